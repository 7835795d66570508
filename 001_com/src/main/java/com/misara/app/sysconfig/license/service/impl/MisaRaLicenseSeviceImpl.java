/*
 * Reads and updates an application's license domain selection and lists license resource keys,
 * each through one REST call made by RestAdapter over the shared RestfulBackendProxy client; the
 * supported-domain list comes from DomainInfoUtil with no REST call. getSelectDomainlist depends
 * on getCheckedDomainsByAppId for a comma-separated string. updateDomainByMap posts the selection
 * as JSON and writes a localized operation log on success or failure. Each remote failure,
 * including a non-200 status, is logged and rethrown as a new ServiceException that carries the
 * original id and cause.
 */
package com.misara.app.sysconfig.license.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.app.sysconfig.license.service.inf.IUTrafficLicense;
import com.misara.cbb.common.domain.util.DomainInfoUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.srv.sysconfig.license.appdomainmodel.CheckedDomainsInfo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

/**
 * get license domains list / support domains list / update domain
 * 
 */
@Component
public class MisaRaLicenseSeviceImpl implements IUTrafficLicense {
    /**
     * MisaRaLogger, You can printf your log.
     */
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
            .getLogger(MisaRaLicenseSeviceImpl.class);
    
    /**
     * Splits the string from getCheckedDomainsByAppId on commas without trimming, so "a,b" gives
     * [a, b] and "a, b" gives [a, " b"]. String.split drops trailing empty pieces, so "a,b," still
     * gives two entries, and an empty string gives an empty list.
     */
    @Override
    public List<String> getSelectDomainlist(HttpServletRequest httpServletRequest, String appId) throws ServiceException {
        LOGGER.warn("[Commoninfo]: enter getSelectDomainlist {}", appId);
        List<String> checkedDomainsList = new ArrayList<>();
        String checkedDomains = getCheckedDomainsByAppId(appId);
        if (!checkedDomains.isEmpty()) {
            String[] arr = checkedDomains.split(",");
            for (String ele: arr) {
                checkedDomainsList.add(ele);
            }
        } else {
            LOGGER.info("[], getCheckedDomainsByAppId from service is empty string");
        }

        return checkedDomainsList;
    }

    /**
     * get selected domains
     * 
     * @return selected domains
     * @throws ServiceException unexpected exception
     */
    @SuppressWarnings("unchecked")
    public String getCheckedDomainsByAppId(String appId) throws ServiceException {
        String checkedDomains = "";
        RestfulParametes restParam = new RestfulParametes();
        // The appId is the only query parameter of the GET.
        restParam.put("appId", appId);
        try {
            RestfulResponse res = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get("/rest/misaRa/svc-sysconfig/v1/license/domain/query", restParam);
            // A non-200 status is thrown inside the try, so it goes through the same
            // log-and-rewrap path as a transport failure.
            if (HttpURLConnection.HTTP_OK != res.getStatus()) {
                throw new ServiceException(
                        "MisaRaLicenseSeviceImpl#getCheckedDomainsByAppId is null, srv error");
            }
            // The body is returned unparsed; getSelectDomainlist is the method that splits it on
            // commas.
            checkedDomains = res.getResponseContent();
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: getCheckedDomainsByAppId failed, {}", e.toString());
            // The rethrown exception keeps the caught exception's id and uses it as cause, so
            // callers always get a ServiceException whatever the origin.
            throw new ServiceException(e.getId(), e);
        }
        return checkedDomains;
    }

    /**
     * Serializes the whole CheckedDomainsInfo as the JSON body of a POST. Only a 200 status leads
     * to the MINOR, SUCCESSFUL operation log. Any ServiceException, from the call or from the
     * status check, leads to a WARNING, FAILURE log whose detail is the domains info's toString,
     * and then the exception is rewrapped and rethrown. All log texts are resolved for the current
     * SysEnvironment locale.
     */
    @Override
    public void updateDomainByMap(HttpServletRequest httpServletRequest, CheckedDomainsInfo oCheckedDomainsInfo)
            throws ServiceException {
        try {
            RestfulParametes restParam = new RestfulParametes();
            restParam.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            restParam.setRawData(JsonUtil.toJson(oCheckedDomainsInfo));
            RestfulResponse res = new RestAdapter(RestfulBackendProxy.getRestful())
                    .post("/rest/misaRa/svc-sysconfig/v1/license/domain/update", restParam);
            if (HttpURLConnection.HTTP_OK != res.getStatus()) {
                throw new ServiceException(
                        "MisaRaLicenseSeviceImpl#updateFeatureBySolutionTypeID have error , srv error");
            }
            // add opration log
            Locale loc = SysEnvironment.getLocale();
            OperationLogUtils.writeLogString(httpServletRequest, // NOSONAR
                     LogLevel.MINOR, ResourceUtil.getMessage("com.misara.app.sysconfig.license.service.impl.domain", loc), ResourceUtil.getMessage("com.misara.app.sysconfig.license.service.impl", loc),
                    ResourceUtil.getMessage("com.misara.app.sysconfig.license.service.impl.update", loc), ResourceUtil.getMessage("com.misara.app.sysconfig.license.service.impl.update", loc), LogResult.SUCCESSFUL);
        } catch (ServiceException e) {
            Locale loc = SysEnvironment.getLocale();
            OperationLogUtils.writeLogString(httpServletRequest, // NOSONAR
                     LogLevel.WARNING, ResourceUtil.getMessage("com.misara.app.sysconfig.license.service.impl.domain", loc), ResourceUtil.getMessage("com.misara.app.sysconfig.license.service.impl", loc),
                    ResourceUtil.getMessage("com.misara.app.sysconfig.license.service.impl.update", loc), oCheckedDomainsInfo.toString(), LogResult.FAILURE);
            LOGGER.error("[ServiceException]: updateDomainByMap failed, {}", e.toString());
            throw new ServiceException(e.getId(), e);
        }
    }

    /**
     * Answers from DomainInfoUtil, without the REST round trip that the other methods make.
     */
    @Override
    public List<String> getSupportDomainlist(String appId) throws ServiceException {
        return DomainInfoUtil.getAllDomainsByAppId(appId);
    }
    
    /**
     * call license service to get all resource key
     * @return list which contain all resourcekeys
     * @throws ServiceException unexpectedexception
     */
    @Override
    public List<String> getResourceKeys() throws ServiceException {
        LOGGER.warn("Enter MisaRaLicenseSeviceImpl#getResourceKeys");
        List<String> resources = new ArrayList<>();
        try {
            RestfulParametes parametes = new RestfulParametes();
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get("/rest/plat/license/v2/resources", parametes);
            if (response.getStatus() != 200) {
                throw new ServiceException("MisaRaLicenseSeviceImpl#getResourceKeys error");
            }
            // Logs the whole response object serialized by fastjson, not just its body.
            LOGGER.warn("response is {}", JSON.toJSONString(response));
            // The body is read as a JSON object, and only its top-level keys are kept. For
            // example, {"k1":..,"k2":..} gives [k1, k2], and an empty object gives an empty list.
            Map<String, Object> result = JsonUtil.fromJson(response.getResponseContent(), Map.class);
            for (String resource : result.keySet()) {
                // Null keys are left out of the result.
                if (resource != null) {
                    resources.add(resource);
                }
            }
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: get all resourcekey fail, error message:{}", e.getMessage()); // NOSONAR
            // Uses the same rewrap as the other methods: the original id, with the caught
            // exception as cause.
            throw new ServiceException(e.getId(), e);
        }
        LOGGER.warn("Exit MisaRaLicenseSeviceImpl#getResourceKeys");
        return resources;
    }
}
