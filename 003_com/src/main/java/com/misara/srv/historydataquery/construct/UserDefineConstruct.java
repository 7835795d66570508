/*
 * Builds the DataSelector for user-defined history queries. QueryUtil fills it from the base
 * request and the indicators become aggregate columns. The grouping, last-value columns, having
 * and res_ins_id column come from the HistoryDefineQueryReq. Results are always grouped by
 * res_ins_id; when neither group bys nor last columns are given, every inventory column of the
 * filled selector is grouped as well.
 */
package com.misara.srv.historydataquery.construct;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.NameUtil;
import com.misara.cbb.dataquery.history.req.HistoryDefineQueryReq;
import com.misara.cbb.dataquery.history.req.Indicator;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.srv.historydataquery.db.model.DataSelector;
import com.misara.srv.historydataquery.util.QueryUtil;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public final class UserDefineConstruct
{
    private static final Logger LOGGER = OssLogFactory.getLogger(UserDefineConstruct.class);

    private UserDefineConstruct()
    {
    }

    /**
     * constructUserDefineSelector
     *
     * @param historyDefineQueryQueryReq
     *            historyDefineQueryQueryReq
     * @param request
     *            request
     * @return DataSelector
     * @throws ServiceException
     *             ServiceException
     */
    public static DataSelector constructUserDefineSelector(HistoryDefineQueryReq historyDefineQueryQueryReq,
        Request request)
        throws ServiceException
    {
        DataSelector oDataSelector = new DataSelector();
        QueryUtil.prepareFillSelector(request, oDataSelector, false);
        LOGGER.warn("constructDataSelectorExtend start selector = {}", JsonUtil.toJson(oDataSelector));
        List<Indicator> oIndicatorList = historyDefineQueryQueryReq.getIndicators();
        // set measure fomula
        String strType = request.getType();
        // Throws a ServiceException before any grouping when the request has no indicators.
        CommonConstruct.constructSelectorFormula(strType, oIndicatorList, oDataSelector);
        // deal with original column

        if (CollectionUtils.isEmpty(historyDefineQueryQueryReq.getGroupBys())
        		&& CollectionUtils.isEmpty(historyDefineQueryQueryReq.getLastColumns()) )
        {
        	oDataSelector.addGroupBy("res_ins_id");
        	// Grouping by every inventory column lets those non-aggregated columns stay in the
        	// grouped result; with no inventory columns only res_ins_id is grouped.
        	for (String invProperty : oDataSelector.getInvtCols())
            {
        		oDataSelector.addGroupBy(invProperty);
            }
        }
        else
        {
        	// When group bys or last columns are given, only res_ins_id plus the requested group
        	// bys are grouped; with last columns but no group bys that is res_ins_id alone.
        	addGroupBy(historyDefineQueryQueryReq, oDataSelector);
        }
        constructLastColumns(historyDefineQueryQueryReq, oDataSelector);
        // Having is passed on as the request holds it, which may be null.
        oDataSelector.setHaving(historyDefineQueryQueryReq.getHaving());
        // res_ins_id is added last as a plain column, matching its place in every group-by list.
        oDataSelector.addColumn("res_ins_id");
        LOGGER.warn("constructDataSelectorExtend end selector = {}", JsonUtil.toJson(oDataSelector));
        return oDataSelector;
    }

    private static void constructLastColumns(HistoryDefineQueryReq historyDefineQueryQueryReq,
        DataSelector oDataSelector)
    {
        if (CollectionUtils.isNotEmpty(historyDefineQueryQueryReq.getLastColumns()))
        {
            for (String lastColumn : historyDefineQueryQueryReq.getLastColumns())
            {
                // Each name is mapped to its stored column for the selector's type, so
                // last_value(c) as c keeps the stored name.
                String columnName = NameUtil.getInvColName(oDataSelector.getType(), lastColumn);
                oDataSelector.addColumn("last_value(" + columnName + ") as " + columnName);
            }
        }
    }

    private static void addGroupBy(HistoryDefineQueryReq historyDefineQueryQueryReq, DataSelector oDataSelector)
    {
        oDataSelector.addGroupBy("res_ins_id");
        if (CollectionUtils.isNotEmpty(historyDefineQueryQueryReq.getGroupBys()))
        {
            for (String groupBy : historyDefineQueryQueryReq.getGroupBys())
            {
                // Requested group bys are added as given, without lowercasing.
                oDataSelector.addGroupBy(groupBy);
            }
        }

    }

}
