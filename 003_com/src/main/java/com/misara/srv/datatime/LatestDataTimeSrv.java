/*
 * Answers latest-data-time requests by turning a resource type, a period and an optional JSON
 * filter into a DataSelector and asking MaxTimeidmgr for the largest time id. The old-model path
 * first checks the period, then lets QueryUtil fill the selector from the filter, then fixes the
 * type and period on it. The new-model path passes a ready table name straight through. As
 * MaxTimeidmgr shows, both paths give -1 when the query fails with an UncategorizedSQLException
 * and 0 when the dataset has no data.
 */
package com.misara.srv.datatime;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.req.Filter;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.srv.historydataquery.db.model.DataSelector;
import com.misara.srv.historydataquery.util.QueryUtil;
import com.misara.srv.historydataquery.util.SQLUtil;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * latestdatatime query service rest method implements.
 */
@Component
public class LatestDataTimeSrv
{
    
    private static final Logger LOGGER = OssLogFactory.getLog(LatestDataTimeSrv.class);
    
    private static final String SPLIT_UNINT = "_";
    
    private static final String PRE_TABLENAME = "tbl_data_res_";
    
    @Autowired
    private MaxTimeidmgr maxTimeidmgr;
    
    /**
     * Rest service to get latest time
     * 
     * @param iResSpecID
     *            IResSpecID
     * @param periodName
     *            periodName
     * @param request
     *            request
     * @return long
     * 
     * @throws ServiceException
     *             ServiceException
     */
    public long getLatestDataTime(int iResSpecID, String periodName, String request)
        throws ServiceException
    {
        // A rejected period stops the call before any selector is built, with a ServiceException
        // carrying HTTP 400 so the caller sees a client error.
        if (!SQLUtil.checkPeriod(periodName))
        {
            String err = String.format(Locale.ENGLISH,
                "The %s (%s) is illegal, it must be number",
                "period",
                periodName);
            ServiceException exception = new ServiceException(err);
            exception.setHttpCode(400);
            throw exception;
        }
        
        DataSelector dataSelector = new DataSelector();
        // The filter is optional; with a null or empty request string the selector carries only
        // the type and period.
        if (!StringUtils.isEmpty(request))
        {
            LOGGER.warn("query filter is {}", request);
            handleFilter(request, dataSelector, String.valueOf(iResSpecID));
        }
        // Type and period are set after the filter step, so these values take precedence over any
        // that the fill step put on the selector.
        dataSelector.setType(String.valueOf(iResSpecID));
        dataSelector.setPeriod(periodName);
        // For type 12 and period "300" this gives tbl_data_res_12_300; on this path MaxTimeidmgr
        // queries through the selector and uses the name only in its log messages.
        String tablename = PRE_TABLENAME + iResSpecID + SPLIT_UNINT + periodName;
        return maxTimeidmgr.getMaxTimeID(tablename, false, dataSelector);
        
    }
    
    /**
     * Rest service to get Latest Data Time of new model
     * 
     * @param tableName
     * @return time
     */
    public Long getNewModelLatestDataTime(String tableName)
    {
        return maxTimeidmgr.getMaxTimeID(tableName, true);
    }
    
    private void handleFilter(String request, DataSelector dataSelector, String resType)
        throws ServiceException
    {
        Filter req = JsonUtil.fromJson(request, Filter.class);
        Request result = new Request();
        result.setType(resType);
        result.setFilter(req);
        // The filter is wrapped in a Request of the given type and marked old-model before
        // QueryUtil reads it into the selector.
        dataSelector.setNewModel(false);
        try
        {
            QueryUtil.prepareFillSelector(result, dataSelector, false);
        }
        catch (ServiceException e)
        {
            LOGGER.error("selector error, reason is {}", e.getMessage());
            throw e;
        }
    }
    
}
