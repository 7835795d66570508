/*
 * Turns an ExportRequest into an OlapSelector: QueryUtil fills the base selection, then
 * indicators, group bys, having and statistic formulas are layered on. The request's new-model
 * flag is passed to each indicator and formula.
 */
package com.misara.srv.historydataquery.construct;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.dataquery.history.req.StatFormula;
import com.misara.srv.historydataquery.db.model.ExportRequest;
import com.misara.srv.historydataquery.db.model.OlapSelector;
import com.misara.srv.historydataquery.util.QueryUtil;
import com.misara.srv.historydataquery.util.SQLUtil;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public final class ExportConstruct
{

    private ExportConstruct()
    {
    }

    /**
     * constructExportSelector
     * 
     * @param exportRequest
     *            exportRequest
     * @return OlapSelector
     * @throws ServiceException
     *             ServiceException
     */
    public static OlapSelector constructExportSelector(ExportRequest exportRequest)
        throws ServiceException
    {

        OlapSelector selector = new OlapSelector();
        // The new-model flag is set before the fill step so it is already on the selector when
        // QueryUtil runs.
        selector.setNewModel(exportRequest.isNewModel());
        QueryUtil.prepareFillSelector(exportRequest, selector, false);

        List<String> indLst = exportRequest.getIndicators();
        if (!SQLUtil.isEmpty(indLst))
        {
            for (String ind : indLst)
            {
                selector.addIndicatorUniversal(ind, exportRequest.isNewModel());
            }
        }

        // Group bys and having are passed on as the request holds them.
        selector.setGroupBys(exportRequest.getGroupBy());
        selector.setHaving(exportRequest.getHaving());

        List<StatFormula> statLst = exportRequest.getStat();
        if (CollectionUtils.isNotEmpty(statLst))
        {
            for (StatFormula stat : statLst)
            {
                // A statistic without a formula is skipped; the rest become data columns under the
                // statistic's name.
                if (stat.getFormula() == null)
                {
                    continue;
                }
                selector.addDataCol(stat.getName(), stat.getFormula(), exportRequest.isNewModel());

            }
        }

        return selector;
    }
}
