/*
 * Builds an OLAP query selector from a request. It copies the model flag and the shared request
 * fields, then adds grouping, an optional having clause, one data column per stat formula, a
 * time_id column and the sort orders. It throws ServiceException when the request has no stats.
 */
package com.misara.srv.historydataquery.construct;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.dataquery.history.req.Order;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;
import com.misara.cbb.dataquery.history.req.StatFormula;
import com.misara.srv.historydataquery.db.model.OlapSelector;
import com.misara.srv.historydataquery.util.QueryUtil;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class OlapConstruct
{
    
    private static final Logger LOGGER = OssLogFactory.getLogger(HistoryDatasConstruct.class);
    
    private OlapConstruct()
    {
    }
    
    /**
     * constructOlapSelector
     * 
     * @param request
     *            request
     * @return OlapSelector
     * @throws ServiceException
     *             ServiceException
     */
    public static OlapSelector constructOlapSelector(RequestWithOlap request)
        throws ServiceException
    {
        
        OlapSelector selector = new OlapSelector();
        selector.setNewModel(request.isNewModel());
        QueryUtil.prepareFillSelector(request, selector, false);
        
        selector.setGroupBys(request.getGroupBy());
        // Having values are copied only together with a non-empty having expression, so values
        // sent without an expression are dropped.
        if (StringUtils.isNotEmpty(request.getHaving()))
        {
            selector.setHaving(request.getHaving());
            selector.setHavingValues(request.getHavingValues());
        }
        
        List<StatFormula> statLst = request.getStat();
        // Both a null and an empty stat list are rejected here.
        if (CollectionUtils.isEmpty(statLst))
        {
            LOGGER.error("The request lost stat, it is necessary.");
            throw new ServiceException("The request lost stat, it is necessary.");
        }
        for (StatFormula stat : statLst)
        {
            // Stats without a formula are skipped, so a list holding only such stats passes the
            // check yet adds no stat columns.
            if (stat.getFormula() == null)
            {
                continue;
            }
            selector.addDataCol(stat.getName(), stat.getFormula(), request.isNewModel());
        }
        // When no stat produced a time_id column, it falls back to the latest timestamp via
        // max(__time).
        if (!selector.getColumns().contains("time_id"))
        {
            //add time if not yet 
            selector.addDataCol("time_id", "max(__time)", request.isNewModel());
        }
        
        if (CollectionUtils.isNotEmpty(request.getListOrder()))
        {
            // Orders are added in request order.
            for (Order order : request.getListOrder())
            {
                selector.addOrder(order.getType(), order.getColumn());
            }
        }
        return selector;
    }
}
