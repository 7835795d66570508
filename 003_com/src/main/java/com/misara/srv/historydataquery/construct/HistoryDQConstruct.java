/*
 * Copies the time window, period, condition, columns, ordering and related settings from a
 * HistoryDQSelector onto a DataSelector, one setter per field.
 */
package com.misara.srv.historydataquery.construct;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.historydataquery.db.model.DataSelector;
import com.misara.srv.historydataquery.db.model.HistoryDQSelector;
import com.misara.srv.historydataquery.util.SQLUtil;

public final class HistoryDQConstruct
{
    private HistoryDQConstruct()
    {
    }
    
    /**
     * constructHistoryDQ2DataSelector
     * 
     * @param selector
     *            selector
     * @param dataSelector
     *            dataSelector
     * @throws ServiceException
     *             ServiceException
     */
    public static void constructHistoryDQ2DataSelector(HistoryDQSelector selector, DataSelector dataSelector)
        throws ServiceException
    {
        // Every field except group bys is passed on as the source holds it, null included.
        dataSelector.setCondition(selector.getCondition());
        dataSelector.setEndTime(selector.getEndTime());
        dataSelector.setPeriod(selector.getPeriod());
        dataSelector.setRange(selector.getRange());
        dataSelector.setStartTime(selector.getStartTime());
        dataSelector.setType(selector.getType());
        dataSelector.setOnlyTimeid(selector.getOnlyTimeid());
        dataSelector.setTimeidOffset(selector.getTimeidOffset());
        dataSelector.setPeriodInMillis(selector.getPeriodInMillis());
        dataSelector.setPeriodTimeLabel(selector.getPeriodTimeLabel());
        dataSelector.setDataCols(selector.getDataCols());
        // Group bys are copied only when the source has some, so an empty source list leaves the
        // target's group bys as they were.
        if(SQLUtil.isNotEmpty(selector.getGroupBys())){
            dataSelector.setGroupBys(selector.getGroupBys());
        }
        // Columns and inventory columns are handed over as whole lists rather than added one by
        // one.
        dataSelector.setColumns(selector.getColumns());
        dataSelector.setInvtCols(selector.getInvtCols());
        dataSelector.setType(selector.getType());
        dataSelector.setOrders(selector.getOrders());
    }
}
