/*
 * A REST delegate that hands alarm and mark-info requests to IAlarmReceiverService. Alarm results
 * come back as a JSON object with a "ret" field. recieveAlarm and receiveMarkInfo reject a null
 * context with a ServiceException. recieveAlarmSocket first checks for a license by querying the
 * platform license resource and fails if the required license text is missing. receive forwards
 * the raw message string without any checks.
 */
package com.misara.srv.nbibridgeservice.impl;

import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.srv.nbi.historydata.service.inf.IAlarmReceiverService;
import com.misara.srv.nbibridgeservice.delegate.AlarmReceiverResDelegate;

import java.net.UnknownHostException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlarmReceiverResDelegateImpl implements AlarmReceiverResDelegate {

    private static final Logger LOG = OssLogFactory.getLogger(AlarmReceiverResDelegateImpl.class);

    /**
     * The license resource path that validateLicense fetches with GET.
     */
    private static final String LICENSE_URL = "/rest/plat/license/v2/resources";

    /**
     * The text that must appear somewhere in the license response body for the check to pass.
     */
    private static final String LICENSE_BASIC_NORTH = "NCEIPBasic02";
    /**
     * The error id and HTTP status code placed in the ServiceException thrown when the license
     * check fails.
     */
    private static final String LICENSE_ERROR_ID = "1000004";
    private static final int LICENSE_ERROR_CODE = 403;

    private static final String ALARM_IS_NULL = "recieveAlarm HttpContext is null  ";

    @Autowired
    private IAlarmReceiverService alarmReceiverService;

    @Override
    public String getResUri() {
        return "tutraffic/app-nbi/v1/reciever";
    }

    @Override
    public String recieveAlarm(HttpContext context) throws ServiceException {
        if (null == context) {
            LOG.error(ALARM_IS_NULL);
            throw new ServiceException(ALARM_IS_NULL);
        }
        // The service's return code is passed through unchanged; for example, 0 gives {"ret":0}.
        int ret = alarmReceiverService.recieveAlarm(context);
        JSONObject json = new JSONObject();
        json.put("ret", ret);
        return json.toString();
    }

    @Override
    public void receive(HttpContext context, String alarmMsgs) throws ServiceException {
        // The context is not used and not checked for null; only the message string goes to the
        // service.
        alarmReceiverService.receiveForwardAlarm(alarmMsgs);
    }

    @Override
    public String receiveMarkInfo(HttpContext context) throws ServiceException {
        if (null == context) {
            LOG.error("receiveMarkInfo httpContext is null  ");
            throw new ServiceException("receiveMarkInfo httpContext is null  ");
        }
        try {
            return alarmReceiverService.receiveMarkInfo(context);
        } catch (UnknownHostException e) {
            throw new ServiceException("receiveMarkInfo httpContext is null  ", e);
        }
    }

    @Override
    public String recieveAlarmSocket(HttpContext context) throws ServiceException {
        // The license is checked before the null context, so a null context with no license fails
        // with the license error.
        validateLicense();
        if (null == context) {
            LOG.error(ALARM_IS_NULL);
            throw new ServiceException(ALARM_IS_NULL);
        }

        alarmReceiverService.recieveAlarmSocket(context);
        JSONObject json = new JSONObject();
        // Always reports 0 once the service returns; failures reach the caller only as exceptions.
        json.put("ret", 0);
        return json.toString();
    }

    /**
     * Fails unless the license resources contain the basic north license.
     */
    private void validateLicense() throws ServiceException {
        boolean isValid = false;
        RestfulParametes restfulParametes = new RestfulParametes();
        Restful restful = RestfulBackendProxy.getRestful();
        RestfulResponse restfulResponse = new RestAdapter(restful).get(LICENSE_URL, restfulParametes);
        // Only a 200 status can pass. The body must be non-empty and contain the license text
        // anywhere in it, since this is a plain substring match.
        if (restfulResponse.getStatus() == 200) {
            String responseContent = restfulResponse.getResponseContent();
            isValid = !StringUtils.isEmpty(responseContent) && responseContent.contains(LICENSE_BASIC_NORTH);
        }
        if (!isValid) {
            LOG.error("no license!");
            throw new ServiceException(LICENSE_ERROR_ID, LICENSE_ERROR_CODE);
        }
    }

    public IAlarmReceiverService getAlarmReceiverService() {
        return alarmReceiverService;
    }

    /**
     * Replaces the service that Spring injected; later calls use whatever was set here.
     */
    public void setAlarmReceiverService(IAlarmReceiverService alarmReceiverService) {
        this.alarmReceiverService = alarmReceiverService;
    }
}
