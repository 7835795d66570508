/*
 * Request wrapper holding a list of template indicators; the list is null until setTemplates is
 * called, and the getter returns the stored reference.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.json;

import com.misara.srv.sysconfig.emsconfig.model.automonitoring.TemplateIndicator;

import java.util.List;

public class TemplateIndicatorReq {
    private List<TemplateIndicator> templates;

    public List<TemplateIndicator> getTemplates() {
        return templates;
    }

    public void setTemplates(List<TemplateIndicator> templates) {
        this.templates = templates;
    }
}
