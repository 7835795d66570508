/*
 * Base for the data query services. Subclasses supply queryData and preQueryData, and this class
 * provides the shared path to the OLAP backend and the alarm threshold lookup. getOriginalData
 * checks the request (no relations, exactly one resource), completes it through
 * DataQueryRequestUtil, converts it to a LeasedLineRequest, and copies the total and result set
 * from OlapQryService into a new Response. commonQueryData wraps that call and turns a
 * ServiceException into an empty Response with total 0. getIndicatorThresholds fetches thresholds
 * for the first resource's type over REST and lets failures propagate.
 */
package com.misara.srv.dataquery.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Resource;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.huawei.utraffic.srv.dataquery.util.DataQueryRequestUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.alarm.model.IndicatorThreshold;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.misara.mbbcbb.qryolap.service.OlapQryService;
import com.misara.srv.dataquery.model.PreQueryTemplate;
import com.misara.srv.dataquery.service.inf.DataQueryService;
import com.misara.srv.dataquery.settings.SlaConfig;
import com.misara.srv.dataquery.util.DataQueryCommonFunc;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public abstract class AbstractDataQueryServiceImpl<D, R> implements DataQueryService<D, R> {
    private static final Logger LOGGER = OssLogFactory.getLogger(AbstractDataQueryServiceImpl.class);
    /**
     * Three minutes in milliseconds, used as the REST timeout for threshold requests.
     */
    private static final int QUERY_THRESHOLD_TIMEOUT = 3 * 60 * 1000;
    /**
     * Query name, compared ignoring case, for which the SLA inventory columns are added to the
     * resource.
     */
    private static final String OTN_LEASEDLINE_TABLE = "otnLeasedlineTable";

    @Override
    public abstract R queryData(D queryCondition, String queryName, String priority) throws ServiceException;

    @Override
    public abstract R preQueryData(long endTime, PreQueryTemplate template) throws ServiceException;

    protected Response commonQueryData(DataQueryDto dataQueryDto, String queryName) {
        Response resp = new Response();
        LOGGER.warn("[CommonInfo]:queryName is {}, queryCondition is {}", queryName, JsonUtil.toJson(dataQueryDto));
        try {
            Response respTemp = getOriginalData(dataQueryDto, queryName);
            // A null backend total becomes 0, so on both paths of this method the caller gets a
            // numeric total; only ServiceException is caught here, and any other exception
            // propagates.
            resp.setTotal(respTemp.getTotal() == null ? 0L : respTemp.getTotal());
            resp.getResultSet().addAll(respTemp.getResultSet());
        } catch (ServiceException e) {
            LOGGER.error("[CommonError] : the error message is {}", "get data from perfOLAP failed, no dataset");
            resp.setTotal(0L);
        }
        return resp;
    }

    protected List<IndicatorThreshold> getIndicatorThresholds(DataQueryDto dataQueryDto) throws ServiceException {
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(QUERY_THRESHOLD_TIMEOUT);

        RestfulParametes parameters = new RestfulParametes();
        // Reads only the first resource, so the list must be non-empty; getThresholds in the
        // subclass checks this before calling.
        parameters.put("type", dataQueryDto.getResources().get(0).getResTypeId());

        RestfulResponse response = SecurityRestfulProxy.get("/rest/misara/svc-alarm/v1/threshold", parameters, options);

        return RestRspUtil.getContentList(response, IndicatorThreshold.class);
    }

    protected Response getOriginalData(DataQueryDto dataQueryDto, String queryName) throws ServiceException {
        LOGGER.warn("queryName: {}, begin dataQueryDto is {}", queryName, JsonUtil.toJson(dataQueryDto));

        List<String> relations = dataQueryDto.getRelations();
        // Any non-empty relations list is rejected with code 1000006 and status 400.
        if (!CollectionUtils.isEmpty(relations)) {
            LOGGER.error("[ServiceException] The relations don't support now.");
            throw new ServiceException("1000006", 400);
        }
        List<Resource> resources = dataQueryDto.getResources();
        // A null or empty resource list, or one with more than one resource, fails in the same
        // way.
        if (!CollectionUtils.isNotEmpty(resources) || resources.size() != 1) {
            LOGGER.error("[ServiceException]The resources param is illegal, it must have one resource.");
            throw new ServiceException("1000006", 400);
        }

        // fillOmittedProps runs before the SLA columns are added and before getLinkList, so the
        // later steps see the completed request.
        DataQueryRequestUtil.fillOmittedProps(dataQueryDto);
        if (OTN_LEASEDLINE_TABLE.equalsIgnoreCase(queryName)) {
            Resource res = dataQueryDto.getResources().get(0);
            // Appends the inventory id of each SlaConfig value to the single resource's pcolumn,
            // in enum order.
            Arrays.stream(SlaConfig.values()).forEach(slaConfig -> res.getPcolumn().add(slaConfig.getInventoryId()));
        }

        LOGGER.warn("queryName: {}, then dataQueryDto is {}", queryName, JsonUtil.toJson(dataQueryDto));
        // getLinkList reads the request, and fillQueryDto then writes those links back into it;
        // the logs around these calls record the request at each stage.
        List<String> linkList = DataQueryRequestUtil.getLinkList(dataQueryDto);
        LOGGER.warn("queryName: {}, after dataQueryDto is {}", queryName, JsonUtil.toJson(dataQueryDto));
        DataQueryRequestUtil.fillQueryDto(dataQueryDto, linkList);
        Response resp = new Response();
        LOGGER.warn("queryName: {}, final dataQueryDto is {}", queryName, JsonUtil.toJson(dataQueryDto));

        LeasedLineRequest req = DataQueryCommonFunc.convertMapDataReq(dataQueryDto, queryName);
        Response data = OlapQryService.qryOlap(req);

        // Unlike commonQueryData, this passes a null total through unchanged.
        resp.setTotal(data.getTotal());
        resp.getResultSet().addAll(data.getResultSet());

        return resp;
    }
}
