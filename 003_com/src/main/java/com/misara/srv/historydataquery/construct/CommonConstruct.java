/*
 * Adds one aggregate select column per indicator, aliased to the indicator's data column name so
 * results keep that name; an empty indicator list is rejected with a ServiceException.
 */
package com.misara.srv.historydataquery.construct;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.NameUtil;
import com.misara.cbb.dataquery.history.req.Indicator;
import com.misara.srv.historydataquery.db.model.DataSelector;
import com.misara.srv.historydataquery.util.DataQueryUtil;
import com.misara.srv.historydataquery.util.SQLUtil;

import java.util.List;

public final class CommonConstruct
{
    // DRUID: -1879048191 is DRUID null value
    private static final Logger LOGGER = OssLogFactory.getLogger(CommonConstruct.class);
    
    private CommonConstruct()
    {
    }
    
    /**
     * constructSelectorFormula
     * 
     * @param strType
     *            strType
     * @param oIndicatorList
     *            oIndicatorList
     * @param oDataSelector
     *            oDataSelector
     * @throws ServiceException
     *             ServiceException
     */
    public static void constructSelectorFormula(String strType, List<Indicator> oIndicatorList,
        DataSelector oDataSelector)
        throws ServiceException
    {
        if (SQLUtil.isEmpty(oIndicatorList))
        {
            String errorMes = "The request lost indicators, it is necessary.";
            LOGGER.error(errorMes);
            throw new ServiceException(errorMes);
        }
        // For SUM over column c the column reads "SUM ( c ) as c"; the function name goes into the
        // SQL exactly as returned, while the AVG check below ignores case.
        for (Indicator indicator : oIndicatorList)
        {
            // AggregationType
            String strFuc = DataQueryUtil.aggregationValue2aggregationType(indicator.getAggregationType());
            String name = NameUtil.getDataColName(strType, indicator.getIndicatorId());
            // AVG
            if ("AVG".equalsIgnoreCase(strFuc))
            {
                // AVG SQL ADJUST

                oDataSelector.addColumn(strFuc + " ( " + name + " ) filter(where " + name + " > -1879048191) as "
                    + name);
            }
            else
            {
                oDataSelector.addColumn(strFuc + " ( " + name + " ) as " + name);
            }
        }
    }
}
