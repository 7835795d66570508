/*
 * Builds the DataSelector for analysis queries: QueryUtil first fills it from the base Request,
 * then the analyze request decides its columns and grouping. There are three shapes: grouped by
 * the requested columns, one row per resource instance holding the last value of chosen columns,
 * or plain indicators with no grouping. The first two both replace the filled columns and may
 * narrow rows to the selected resource ids through constructInFilter. They also add max(__time) as
 * time_id and finish with CommonConstruct's aggregate formulas, which throw when no indicators are
 * given.
 */
package com.misara.srv.historydataquery.construct;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.NameUtil;
import com.misara.cbb.common.util.RestTransferUtil;
import com.misara.cbb.dataquery.history.req.AnalyzeRequest;
import com.misara.cbb.dataquery.history.req.Indicator;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.srv.historydataquery.db.model.DataSelector;
import com.misara.srv.historydataquery.db.model.SQLCondition;
import com.misara.srv.historydataquery.util.DataQueryUtil;
import com.misara.srv.historydataquery.util.QueryUtil;
import com.misara.srv.historydataquery.util.SQLUtil;

import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class AnalyzeDataConstruct
{
    
    private static final Logger LOGGER = OssLogFactory.getLogger(AnalyzeDataConstruct.class);
    
    private AnalyzeDataConstruct()
    {
    }
    
    /**
     * constructAnalyzeDataSelector
     * 
     * @param analyzeRequest
     *            analyzeRequest
     * @param request
     *            request
     * @return DataSelector
     * @throws ServiceException
     *             ServiceException
     */
    public static DataSelector constructAnalyzeDataSelector(AnalyzeRequest analyzeRequest, Request request)
        throws ServiceException
    {
        
        DataSelector selector = new DataSelector();
        // Filling comes first because the group-by step below may clear the columns it set.
        QueryUtil.prepareFillSelector(request, selector, false);
        String strType = request.getType();
        constructAnalyzeDataGroupBy(analyzeRequest, strType, selector);
        LOGGER.info("constructAnalyzeDataSelector end selector = {}", RestTransferUtil.tansferRequest(selector));
        return selector;
    }
    
    /**
     * constructAnalyzeDataGroupBy
     * 
     * @param analyzeRequest
     *            analyzeRequest
     * @param strType
     *            strType
     * @param selector
     *            selector
     * @throws ServiceException
     *             ServiceException
     */
    public static void constructAnalyzeDataGroupBy(AnalyzeRequest analyzeRequest, String strType,
        DataSelector selector)
        throws ServiceException
    {
        List<Indicator> indicatorList = analyzeRequest.getIndicators();
        
        List<String> groupBys = analyzeRequest.getGroupBys();
        // Group bys win over last columns; last columns are used only when no group by is given.
        if (SQLUtil.isNotEmpty(groupBys))
        {
            dealWithGroupBy(analyzeRequest, strType, selector, indicatorList, groupBys);
        }
        else if (CollectionUtils.isNotEmpty(analyzeRequest.getLastColumns()))
        {
            dealWithLastColumns(analyzeRequest, strType, selector, indicatorList);
        }
        else
        {
            // Without group bys or last columns, indicators are added as they are and no aggregate
            // formulas are built.
            for (Indicator indicator : indicatorList)
            {
                selector.addIndicator(indicator.getIndicatorId());
            }
        }
    }
    
    private static void dealWithGroupBy(AnalyzeRequest analyzeRequest, String strType, DataSelector selector,
        List<Indicator> indicatorList, List<String> groupBys)
        throws ServiceException
    {
        // Columns from the fill step are dropped so the select list holds only group columns,
        // time_id and aggregates, as a grouped query requires.
        selector.clearColumns();
        for (String groupName : groupBys)
        {
            // Locale.ENGLISH keeps lowercasing independent of the server locale; each name is then
            // both selected and grouped, so "Site" becomes site in both lists.
            groupName = groupName.toLowerCase(Locale.ENGLISH);
            selector.addColumn(groupName);
            selector.addGroupBy(groupName);
        }
        // resId
        List<String> selectObjs = analyzeRequest.getSelectObjs();
        // An empty list adds no resource filter, so all resources stay in scope.
        if (!selectObjs.isEmpty())
        {
            constructInFilter(selectObjs, "res_ins_id", selector);
        }
        // The newest timestamp in each group is returned as time_id.
        selector.addColumn("max(__time) as time_id");
        if (isIncludeResIdInGroupBy(groupBys))
        {
            selector.addColumn("res_ins_id");
        }
        CommonConstruct.constructSelectorFormula(strType, indicatorList, selector);
    }
    
    private static void dealWithLastColumns(AnalyzeRequest analyzeRequest, String strType, DataSelector selector,
        List<Indicator> indicatorList)
        throws ServiceException
    {
        selector.clearColumns();
        // resId
        List<String> selectObjs = analyzeRequest.getSelectObjs();
        if (!selectObjs.isEmpty())
        {
            constructInFilter(selectObjs, "res_ins_id", selector);
        }
        // Each requested column is mapped to its stored name for the selector's type and read as
        // last_value under that same name.
        for (String lastColumn : analyzeRequest.getLastColumns())
        {
            String columnName = NameUtil.getInvColName(selector.getType(), lastColumn);
            selector.addColumn("last_value(" + columnName + ") as " + columnName);
        }
        selector.addColumn("max(__time) as time_id");
        // Grouping by res_ins_id yields one row per resource instance, each with its last values,
        // latest time_id and aggregates.
        selector.addColumn("res_ins_id");
        selector.addGroupBy("res_ins_id");
        CommonConstruct.constructSelectorFormula(strType, indicatorList, selector);
        
    }
    
    /**
     * ComparisonTrend search resque
     * 
     * @param groupBys
     * @return true if groupBys has res_ins_id
     */
    public static boolean isIncludeResIdInGroupBy(List<String> groupBys)
    {
        // Matching ignores case, so RES_INS_ID counts; an empty list gives false.
        for (String group : groupBys)
        {
            if ("res_ins_id".equalsIgnoreCase(group))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * construct the selector.Condition value with resId
     * 
     * @param selectObjs
     *            selectObjs
     * @param columnName
     *            columnName
     * @param selector
     *            selector
     */
    public static void constructInFilter(List<String> selectObjs, String columnName, DataSelector selector)
    {
        SQLCondition condition = selector.getCondition();
        // A selector without a condition gets a new one, which is stored back at the end so the
        // filter is kept.
        if (selector.getCondition() == null)
        {
            condition = new SQLCondition();
        }
        String invtCon = condition.getInvtCondition();
        String inFilter = DataQueryUtil.convertRowidsToInFilter(columnName, selectObjs);
        // The IN filter is ANDed onto any existing condition inside parentheses: an existing "a =
        // 1" with filter F becomes "a = 1 and (F)"; with no existing condition, the condition is F
        // alone.
        if (!StringUtils.isEmpty(invtCon))
        {
            invtCon += " and (" + inFilter + ")";
        }
        else
        {
            invtCon = inFilter;
        }
        
        condition.setInvtCondition(invtCon);
        selector.setCondition(condition);
    }
    
}
