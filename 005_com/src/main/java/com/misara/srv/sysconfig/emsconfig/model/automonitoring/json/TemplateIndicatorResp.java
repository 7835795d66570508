/*
 * Response wrapper holding a list of TemplateResp results; resultLst is null until set, and the
 * getter hands back the stored list itself.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.json;

import com.misara.srv.sysconfig.emsconfig.model.automonitoring.TemplateResp;

import java.util.List;

public class TemplateIndicatorResp {
    private List<TemplateResp> resultLst;

    public List<TemplateResp> getResultLst() {
        return resultLst;
    }

    public void setResultLst(List<TemplateResp> resultLst) {
        this.resultLst = resultLst;
    }
}
