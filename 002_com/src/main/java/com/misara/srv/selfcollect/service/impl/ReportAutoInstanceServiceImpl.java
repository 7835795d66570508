/*
 * Queries the REST service for the list of started auto-monitor instance IDs and sends one Kafka
 * record per ID, each carrying the indicator value 1 with the given time and period. collect runs
 * on its own executor and catches ServiceException from the query or the send; reportAutoInstance
 * builds the records from the IDs returned by doRequestQuery.
 */
package com.misara.srv.selfcollect.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.selfcollect.producer.OdaeProducerProxy;
import com.misara.srv.selfcollect.service.inf.SelfCollectService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 上报已启动的自动监控实例
 */
@Service("reportAutoInstanceService")
public class ReportAutoInstanceServiceImpl implements SelfCollectService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
        .getLogger(ReportAutoInstanceServiceImpl.class);

    /**
     * Passed to setRestTimeout for the instance query.
     */
    private static final int TIMEOUT = 180000;

    /**
     * Works out to "topic_collect_u2kpms_10013030"; the indicator key below is "r10013030_i10003".
     */
    private static final String TOPIC = "topic_collect_u2kpms_" + "10013030";

    private static final String INDICATOR_ID = "r" + "10013030" + "_i" + "10003";

    private static final int INDICATOR_VAL = 1;

    /**
     * Appended to each instance ID to form the resource instance ID, so "abc" is sent as
     * "abc_conn".
     */
    private static final String R13030_P1001_POST = "_conn";

    private static final String QUERY_STARTED_INSTANCE_URL =
        "/rest/analyzerleasedlineservice/v1/otnautomonitor/queryStartedInstanceList";
    @Override
    @Async("reportAutoInstanceExecutor")
    public void collect(long timeId, int period) {
        try {
            LOGGER.warn("reportAutoInstance begin.");
            reportAutoInstance(timeId, period);
        }
        catch (ServiceException e) {
            LOGGER.error("reportAutoInstance failed.", e);
        }
        finally {
            LOGGER.warn("reportAutoInstance over.");
        }
    }


    /**
     * An empty or null ID list returns without sending anything. Otherwise all records go out in
     * one send, one map per ID with four entries: indicator, resource instance ID, time ID and
     * period.
     */
    private void reportAutoInstance(long timeId, int period) throws ServiceException {
        LOGGER.info("reportAutoInstance timeId= {}, period = {}",timeId,period);
        List<String> serviceIdList = doRequestQuery();
        if (CollectionUtils.isEmpty(serviceIdList)) {
            LOGGER.warn("serivceIdList is null ");
            return;
        }
        List<Map<String, Object>> perfData = new ArrayList<>(serviceIdList.size());
        for (String serviceId : serviceIdList) {
            Map<String, Object> singleConnPerf = new HashMap<>();
            singleConnPerf.put(INDICATOR_ID, INDICATOR_VAL);
            singleConnPerf.put(DataField.RES_INS_ID.getValue(), serviceId + R13030_P1001_POST);
            singleConnPerf.put(DataField.TIME_ID.getValue(), timeId);
            singleConnPerf.put(DataField.PERIOD.getValue(), period);
            perfData.add(singleConnPerf);
        }
        LOGGER.info("perfData = {}",perfData.toString());
        LOGGER.warn("perfData size = {}",perfData.size());
        // send data to kafka
        OdaeProducerProxy.getStreamProducer().send(TOPIC, perfData);
    }



    /**
     * 查询已启动的实例列表
     *
     * @return 实例ID列表
     * @throws ServiceException 异常
     */
    private List<String> doRequestQuery() throws ServiceException {
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TIMEOUT);
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        RestfulResponse response =
            SecurityRestfulProxy.get(QUERY_STARTED_INSTANCE_URL, parametes, options);

        // The response content is read as a list of plain strings, each taken as one instance ID.
        return RestRspUtil.getContentList(response, String.class);
    }


}
