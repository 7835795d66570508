/*
 * Describes the remote calls used for automatic monitoring: creating a template, getting a session
 * ID, sending an instance create or delete request under that session, polling its progress with
 * the same operation type, and requesting a data update for a list of NE IDs.
 */
package com.misara.srv.sysconfig.emsconfig.u2kadapter.service.inf;

import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ProgressResponse;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.Instances;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.TemplateIndicatorReq;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.TemplateIndicatorResp;

import java.util.List;

public interface IU2000RestService {
    public TemplateIndicatorResp createautoMoniTemplate(TemplateIndicatorReq req);

    public String getSession();

    public ProgressResponse handleinstancereq(Instances instanceDetailsBean,
        String sessionID, String operType);

    public ProgressResponse getProgressDetails(String sessionID, String operType);


    /**
     * 请求实时数据收集
     * call u2000 RequestForUpdateNE function
     *
     * @param oRequest
     * @return Integer
     */
    public Integer requestForUpdateNE(List<Integer> oRequest);
}
