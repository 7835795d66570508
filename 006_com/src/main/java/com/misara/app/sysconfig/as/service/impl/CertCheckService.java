/*
 * Validates the certificate inspection parameters, sends them as JSON to the alarm service over
 * REST, and writes an operation log entry with the requested period, the alarm threshold and the
 * outcome. Reading fetches the current parameters from the same service and maps the JSON reply to
 * a parameter object. An update calls checkParam first, and only valid input reaches the remote
 * service or the log.
 */
package com.misara.app.sysconfig.as.service.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.app.sysconfig.as.service.inf.ICertCheckService;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.pubbean.cert.CertCheckParam;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

/**
 * 证书巡检实现
 */
@Component
public class CertCheckService implements ICertCheckService {

    public CertCheckService() {
    }

    /**
     * 更新证书巡检参数
     */
    @Override
    public boolean updateCertCheckParam(CertCheckParam certCheckParam, HttpServletRequest httpContext) throws ServiceException {
        // 校验参数
        if (!checkParam(certCheckParam)) {
            // Invalid input returns false without calling the remote service and without writing
            // an operation log entry.
            return false;
        }
        // 设置参数
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // The whole parameter object becomes the request body, and the content type header above
        // tells the service to parse it as UTF-8 JSON.
        parametes.setRawData(JsonUtil.toJson(certCheckParam));
        // 更新证书巡检参数
        RestfulResponse response = RestfulProxy.post("/rest/misara/svc-alarm/v1/certcheck/updateParam", parametes);
        // The service is expected to answer with a bare JSON boolean, which becomes the return
        // value and decides the log result.
        Boolean result = JsonUtil.fromJson(response.getResponseContent(), Boolean.class);
        // 记录日志
        StringBuffer detail;
        Locale loc = SysEnvironment.getLocale();
        // Builds the localized detail in the form update(period:7;threshold:30) from the values
        // that were sent, whatever the service answered.
        detail = new StringBuffer()
                .append(ResourceUtil.getMessage("com.misara.app.sysconfig.certCheck.updateParams", loc))
                .append('(')
                .append(ResourceUtil.getMessage("com.misara.app.sysconfig.certCheck.periodLabel", loc))
                .append(':')
                .append(certCheckParam.getPeriod())
                .append(';')
                .append(ResourceUtil.getMessage("com.misara.app.sysconfig.certCheck.alarmThresholdLabel", loc))
                .append(':')
                .append(certCheckParam.getAlarmThreshold())
                .append(')');
        LogResult logResult = result ? LogResult.SUCCESSFUL : LogResult.FAILURE;
        OperationLogUtils.writeLogString(httpContext, LogLevel.WARNING,
                ResourceUtil.getMessage("com.misara.app.sysconfig.certCheck.title", loc),
                ResourceUtil.getMessage("com.misara.app.sysconfig.certCheck", loc),
                ResourceUtil.getMessage("com.misara.app.sysconfig.certCheck.updateParams", loc),
                detail.toString(),
                logResult);

        return result;
    }

    /**
     * 证书巡检参数校验
     *
     */
    private boolean checkParam(CertCheckParam certCheckParam) {
        if (certCheckParam == null) {
            return false;
        }

        Integer period = certCheckParam.getPeriod();
        // Period must lie in 1 to 30 inclusive, so 0 and 31 are rejected, and a null value fails
        // before unboxing.
        if (period == null || period < 1 || period > 30) {
            return false;
        }

        Integer alarmThreshold = certCheckParam.getAlarmThreshold();
        // Alarm threshold must lie in 7 to 180 inclusive, so 6 is rejected and 180 is accepted.
        if (alarmThreshold == null || alarmThreshold < 7
                || alarmThreshold > 180) {
            return false;
        }

        return true;
    }

    /**
     * 获取证书巡检参数
     */
    @Override
    public CertCheckParam getCertCheckParam() throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        // Unlike the update, which goes through RestfulProxy, the read uses a RestAdapter over the
        // backend restful client and sends no query parameters.
        RestAdapter restClient = new RestAdapter(RestfulBackendProxy.getRestful());
        RestfulResponse response = restClient.get("/rest/misara/svc-alarm/v1/certcheck/getParam", parametes);
        return JsonUtil.fromJson(response.getResponseContent(), CertCheckParam.class);
    }

}
