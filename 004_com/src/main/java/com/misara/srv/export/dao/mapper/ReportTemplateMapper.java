package com.misara.srv.export.dao.mapper;

import com.misara.srv.export.model.ReportTemplate;

/**
 * Report template related data mapper XML
 */
public interface ReportTemplateMapper {
    /**
     * Get report template by id
     *
     * @param id report template id
     * @return Report template
     */
    ReportTemplate getReportTemplateById(String id);
}
