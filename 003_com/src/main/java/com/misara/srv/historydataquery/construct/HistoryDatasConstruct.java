/*
 * Builds a HistoryDataSelector for raw history reads. QueryUtil fills it from the request, the
 * time id offset is derived from the start time and period, and every requested indicator is
 * added. A start iterator string then supplies the insert time, collect time and unique id.
 */
package com.misara.srv.historydataquery.construct;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.srv.historydataquery.db.model.HistoryDataSelector;
import com.misara.srv.historydataquery.db.model.Period;
import com.misara.srv.historydataquery.util.QueryUtil;
import com.misara.srv.historydataquery.util.SQLUtil;

import java.util.List;

public final class HistoryDatasConstruct
{
    
    private static final Logger LOGGER = OssLogFactory.getLogger(HistoryDatasConstruct.class);
    
    private HistoryDatasConstruct()
    {
    }
    
    /**
     * constructHistoryDataSelector
     * 
     * @param request
     *            request
     * @return HistoryDataSelector
     * @throws ServiceException
     *             ServiceException
     */
    public static HistoryDataSelector constructHistoryDataSelector(Request request)
        throws ServiceException
    {
        
        // build the dataSelector
        HistoryDataSelector selector = new HistoryDataSelector();
        QueryUtil.prepareFillSelector(request, selector, false);
        // Period.valueOf needs the request's period to be the name of a Period constant and throws
        // IllegalArgumentException for an unknown name. The offset uses the request's start time,
        // before any override below.
        selector.setTimeidOffset(QueryUtil.offsetPeriod(request.getStartTime(),
            Period.valueOf(request.getPeriod()),
            ""));
        
        List<String> indLst = request.getIndicators();
        // Indicators are required; an empty list fails with a ServiceException before the iterator
        // fields are set.
        if (SQLUtil.isEmpty(indLst))
        {
            LOGGER.error("The request lost indicators, it is necessary.");
            throw new ServiceException("The request lost indicators, it is necessary.");
        }
        
        for (String ind : indLst)
        {
            selector.addIndicator(ind);
        }
        
        String strStartItr = request.getStartItr();
        // SQLUtil.getID reads the iterator's fields by index 0, 1 and 2, giving the insert time,
        // collect time and unique id.
        long insertTime = SQLUtil.getID(strStartItr, 0);
        long collectTime = SQLUtil.getID(strStartItr, 1);
        long uniqueId = SQLUtil.getID(strStartItr, 2);
        selector.setInsertTine(insertTime);
        selector.setCollectTime(collectTime);
        selector.setUniqueid(uniqueId);
        // Only a positive collect time replaces the start time; 0 or less keeps the start time
        // from the fill step.
        if (0 < collectTime)
        {
            selector.setStartTime(collectTime);
        }
        return selector;
    }
}
