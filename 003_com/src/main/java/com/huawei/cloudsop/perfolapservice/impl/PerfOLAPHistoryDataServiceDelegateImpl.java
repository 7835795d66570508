/*
 * Answers performance-analyzer history queries. When both times are zero, a window covering the
 * latest period is computed from the newest time ID in the resource type's table. The request is
 * then checked for negative times, order and a range that fits the page size, each failure giving
 * error code 1001. The history service's result is copied into the API response through a JSON
 * round trip. A separate method returns the latest data time for a given table.
 */
package com.huawei.cloudsop.perfolapservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPHistoryDataServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.HistoryDQRequest;
import com.huawei.cloudsop.perfolapservice.model.HistoryDQResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.resp.ResponseExt;
import com.misara.srv.datatime.LatestDataTimeSrv;
import com.misara.srv.historydataquery.db.druid.DruidDataTimeMapper;
import com.misara.srv.historydataquery.db.model.Period;
import com.misara.srv.historydataquery.service.inf.DruidIHPService;
import com.misara.srv.historydataquery.util.SQLUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <性能分析器历史数据查询>
 */
@Component
public class PerfOLAPHistoryDataServiceDelegateImpl implements PerfOLAPHistoryDataServiceDelegate {
    private static final Logger LOGGER = OssLogFactory.getLogger(PerfOLAPHistoryDataServiceDelegateImpl.class);

    private static final String SPLIT_VALUE = "_";

    private static final String PRE_TABLENAME = "tbl_data_res_";

    /**
     * The single error code used for every validation failure in getHistoryData.
     */
    private static final long INVALID_REQ = 1001;

    @Autowired
    private DruidIHPService hisDataService;

    @Autowired
    private LatestDataTimeSrv latestDataTimeSrv;

    @Autowired
    private DruidDataTimeMapper mapper;

    @Override
    public HistoryDQResponse getHistoryData(HttpContext context, HistoryDQRequest request)
            throws ServiceException {
        HistoryDQResponse resp = new HistoryDQResponse();
        // A null request gets an empty response with no error code set.
        if (null == request) {
            LOGGER.error("get History Data request is null ");
            return resp;
        }
        // Only both times being zero selects the latest window; a single zero time is kept as
        // given.
        if (0 == request.getStartTime() && 0 == request.getEndTime()) {
            LOGGER.info("start time and end time is zero");
            judgeLatestStartEndTime(request);
        }
        long startTime = request.getStartTime();
        long endTime = request.getEndTime();
        LOGGER.info("getHistoryData request : {}", JsonUtil.toJson((request)));
        // Checked after the optional latest-window fill, so a computed window is validated too.
        if (0 > startTime || 0 > endTime) {
            LOGGER.error("The time is not right. it should be greater than 0.");
            resp.setErrorCode(INVALID_REQ);
            resp.setErrorMsg("Start time or End time can't be null");
            return resp;
        }

        // Equal start and end times pass this check.
        if (startTime > endTime) {
            LOGGER.error("The time is not right. the end time should be greater than start time.");
            resp.setErrorCode(INVALID_REQ);
            resp.setErrorMsg("Start time > End Time ");
            return resp;
        }

        if (!SQLUtil.validateRange(request)) {
            LOGGER.error("The start and end time range and page size doesnt match");
            resp.setErrorCode(INVALID_REQ);
            resp.setErrorMsg("pageSize and start and end time range doesnt match");
            return resp;
        }
        ResponseExt response = hisDataService.getHistoryData(request);
        // A null result leaves resp as the empty object. Otherwise the round trip copies the
        // matching JSON properties of ResponseExt into HistoryDQResponse.
        if (null != response) {
            resp = JsonUtil.fromJson(JsonUtil.toJson(response), HistoryDQResponse.class);
        }

        LOGGER.info("complete to process doGetDatas");
        return resp;
    }

    /**
     * judge latest start time and endtime
     *
     * @param request
     * @throws ServiceException
     */
    private void judgeLatestStartEndTime(HistoryDQRequest request) throws ServiceException {
        // resSpecType is concatenated into a table name, so it must be an integer. Otherwise an
        // HTTP 400 ServiceException propagates out of getHistoryData.
        if (!SQLUtil.isIntNum(request.getResSpecType())) {

            String err = String.format("The %s (%s) is illegal, it must be number", "type id",
                    request.getResSpecType());
            LOGGER.error(err);
            ServiceException exception = new ServiceException(err);
            exception.setHttpCode(400);
            throw exception;
        }
        double period = request.getPeriod();
        Period periodObj = Period.valueOf(period);
        // For example, type "123" gives "tbl_data_res_123_" followed by the period's name.
        String tablename = PRE_TABLENAME + request.getResSpecType() + SPLIT_VALUE + periodObj.getPeriodName();
        long maxTime = mapper.getMAXTimeID(tablename);
        final int thousand = 1000;
        // The period value is multiplied by 1000 to give milliseconds. For example, a value of 300
        // with maxTime 1,000,000 gives start 700,000 and end 999,000: one period ending one second
        // before the newest time ID.
        long periodInMilliSec = periodObj.getValue() * thousand;
        long startTime = maxTime - periodInMilliSec;
        long endTime = maxTime - thousand;
        LOGGER.info("Latest start time : {} , endtime :{} for tablename :{} ", startTime, endTime, tablename);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
    }

    /**
     * <获取新模型的最新时间>
     *
     * @param tablename
     * @return Long
     */
    public Long getNewModelLatestTime(HttpContext context, String tablename)
            throws ServiceException {
        // The table name is passed to the latest-time service as given.
        LOGGER.info("getNewModelLatestTime request : {}", tablename);
        return latestDataTimeSrv.getNewModelLatestDataTime(tablename);
    }

}
