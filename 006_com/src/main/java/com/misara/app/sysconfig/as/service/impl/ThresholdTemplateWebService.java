/*
 * Checks a new threshold template's name and asks the backend alarm service whether it is already
 * in use. The JSON must hold at least one template, and the first template's name must avoid a set
 * of forbidden characters. Otherwise an operation log entry is written and a ServiceException is
 * thrown. The full array is then posted with the threshold type and resource type id as
 * parameters, and a failed post is logged and rethrown.
 */
package com.misara.app.sysconfig.as.service.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.app.sysconfig.as.logger.LogUtil;
import com.misara.app.sysconfig.as.model.LogUtilData;
import com.misara.app.sysconfig.as.service.inf.IThresoldTemplateService;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.pubbean.threshold.ThresholdTemplate;

import org.springframework.stereotype.Component;

/**
 * 阈值模板web逻辑实现<br/>
 *
 */
@Component
public class ThresholdTemplateWebService implements IThresoldTemplateService {
    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdTemplateWebService.class);
    
    /**
     * Whole-name match that rejects CR, LF, double and single quotes, semicolon, caret, pipe,
     * ampersand, angle brackets, square brackets and parentheses; e.g. "tmpl_A 1" passes, "a;b"
     * fails, and "" passes.
     */
    private static final String INPUTFORBIDDENSTR = "^[^\\r\\n\"';\\^\\|\\&><\\[\\]\\(\\)]*$";
    
    
    /**
     * 检查重名
     *
     * @param json 模板信息绑定帮助类转换成的json字符串
     *
     * @return String
     */
    @Override
    public String selectThresholdTemplateByName(Integer thresholdType,String json,String resTypeId,HttpContext httpContext) throws ServiceException {
        LOGGER.warn("checkTempName, json = {}", json);
        ThresholdTemplate[] thresholdTemplates =
            JsonUtil.fromJson(json, ThresholdTemplate[].class);
        // A null parse result or an empty array is rejected before any name check.
        if (null == thresholdTemplates || 0 == thresholdTemplates.length) {
            LOGGER.error("empty value.");
            throw new ServiceException("empty value.");
        }
        // Only the first template's name is checked; a null name there throws
        // NullPointerException.
        if (!thresholdTemplates[0].getTemplateName().matches(INPUTFORBIDDENSTR)) {
            LOGGER.error("parameter illegal.");

            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.templateInsert",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp",
                ResourceUtil.getMessage("com.misara.ui.threshold.parameter.illegal"),false);
			LogUtil.logWarning(httpContext, log);

            throw new ServiceException("parameter illegal.");
        }
        RestfulResponse response = null;
        try {
            RestfulParametes params = new RestfulParametes();
            params.putHttpContextHeader("Content-Type",
                "application/json;charset=UTF-8");
            params.setRawData(JsonUtil.toJson(thresholdTemplates));
            // thresholdType is JSON-serialized, while resTypeId is passed as given.
            params.put("thresholdType",JsonUtil.toJson(thresholdType));
            params.put("resTypeId",resTypeId);
            response = new RestAdapter(RestfulBackendProxy.getRestful())
                .post("/rest/misara/svc-alarm/v1/thresholdtemplate/checktempname", params);
        }
        catch (ServiceException e) {
            LOGGER.warn("checkTempName failed");
            LogUtilData log = new LogUtilData("com.misara.ui.sysconfig.templateInsert",
                "com.misara.ui.sysconfig.Template", "com.misara.ui.sysconfig.manageTemp",
                ResourceUtil.getMessage("com.misara.ui.sysconfig.manageTemp"),true);
			LogUtil.logWarning(httpContext, log);
            throw e;
        }
        
        // Reached only after a successful post, since the catch block always rethrows, so response
        // is set here.
        return response.getResponseContent();
    }
    
 
   
}
