/*
 * Gathers SNMP settings and device collection data from EMS servers and turns EMS answers into
 * monitor instance sessions. getCommonParaFromU2K posts one resource id to the EMS and uses
 * getSnmpPara to pick that resource's SNMP v2 or v3 parameters. Community strings and passwords
 * are encrypted with the working key before they enter SnmpPara. sendRequestToEms finds each EMS
 * through getServiceItem, which reads its service entry from the sysconfig REST endpoint, then
 * posts the per-EMS request and collects the parsed replies. prepareOperationStatus maps failures,
 * or a missing response, onto per-resource error entries.
 */
package com.huawei.misara.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.swimap.external.cbb.baseutil.CipherException;
import com.swimap.external.dsf.cbb.serverutil.ExternalUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.ems.adapter.connector.EmsConnectService;
import com.misara.cbb.ems.adapter.model.EmsInfo;
import com.misara.cbb.ems.adapter.util.EmsCommException;
import com.misara.cbb.monitorinstance.model.MonitorInstanceError;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResource;
import com.misara.cbb.monitorinstance.model.MonitorInstanceSession;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.perfinventory.util.LogUtil;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.EMSNECommReq;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.EMSNECommRsp;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.EmsInstanceResponse;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.InstanceResp;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.NECommParam;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.SNMPv2CommParam;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.SNMPv3CommParam;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.SnmpPara;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000.JsonGetResDeviceInfoReq;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000.JsonGetResDeviceInfoRsp;
import com.misara.srv.sysconfig.emsconfig.util.OperationMessageUpdater;
import com.misara.srv.sysconfig.emsconfig.util.TrafficSSLUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;

/**
 * Utility methods for monitor instance management of EMS resources.
 *
 */
public final class MonitorInstanceManagerUtil {
    private static final Logger LOGGER = OssLogFactory.getLog(MonitorInstanceManagerUtil.class);
    /**
     * Sent as the srvID parameter in getServiceItem.
     */
    private static final int SRVID = 2;
    private static final String URL = "/rest/misara/svc-sysconfig/v1/ems/srv";

    private MonitorInstanceManagerUtil() {
        // A private constructor is required for utility class because it has only static methods
    }

    /**
     * This will get the common parameters from Nbi of U2K
     */
    public static Optional<SnmpPara> getCommonParaFromU2K(EmsInfo emsInfo, String dsrcResId) {
        // When no SSL socket factory is available, null is passed to the connection service.
        EmsConnectService connectService = new EmsConnectService(emsInfo,
                TrafficSSLUtil.getSSLConnectionSocketFactory().orElse(null));

        List<String> dsrcList = new ArrayList<>();
        // The request carries a one-element list that holds only the given resource id.
        dsrcList.add(dsrcResId);

        EMSNECommReq req = new EMSNECommReq();
        req.setResourceID(dsrcList);

        EMSNECommRsp result = null;
        String response;
        try {
            LOGGER.warn("[MonitorInstance][Pon] send msg to U2K to get snmp parameters");
            response = connectService.post("/em/resource/commuparam", req);
        } catch (EmsCommException e) {
            LOGGER.error("[MonitorInstance][Pon]Excption when get snmp parameters from U2K", e);
            return Optional.empty();
        }
        // A null or empty reply leaves result null, which ends in Optional.empty below.
        if (response != null && !response.isEmpty()) {
            result = JsonUtil.fromJson(response, EMSNECommRsp.class);
        }

        List<NECommParam> paraList = null;
        if (result != null) {
            paraList = result.getNeCommParamList();
        }
        // Covers both a missing reply and a reply with no parameter list.
        if (CollectionUtils.isEmpty(paraList)) {
            return Optional.empty();
        }

        try {
            // A resource that has neither SNMP v2 nor v3 data throws here, and so does a v3
            // protocol name that is not in the Constants enums; either case becomes
            // Optional.empty.
            return Optional.of(getSnmpPara(dsrcResId, paraList));
        } catch (IllegalArgumentException | NullPointerException e) {
            LOGGER.error("[MonitorInstance][Pon]Invalid snmp parameters received from U2K", e);
            return Optional.empty();
        }
    }

    /**
     * Scans for the first entry whose resource id equals dsrcResId, so dsrcResId must not be null.
     * v2 parameters win when present; otherwise v3 is used. If no entry matches, an empty SnmpPara
     * without polling intervals is returned.
     */
    private static SnmpPara getSnmpPara(String dsrcResId, List<NECommParam> paraList) {
        SnmpPara snmpPara = new SnmpPara();
        for (NECommParam param : paraList) {
            String resourceId = param.getResourceID();
            // Get common parameters of this DCSR
            if (dsrcResId.equals(resourceId)) {
                SNMPv2CommParam snmpV2 = param.getSnmPv2CommParam();
                SNMPv3CommParam snmpV3 = param.getSnmPv3CommParam();
                // Only the presence of the v2 object decides the branch; the v3 object is not
                // checked for null before use.
                if (snmpV2 != null) { // SNMP version 2
                    setSnmpParams(snmpPara, snmpV2);
                } else { // SNMP version 3
                    setSnmpParams(snmpPara, snmpV3);
                }
                // Both polling interval are 30 minutes
                snmpPara.setConfPollInterval(1800);
                snmpPara.setStatPollInterval(1800);
                // Stops at the first match, so later entries with the same resource id are
                // ignored.
                break;
            }
        }

        return snmpPara;
    }

    private static void setSnmpParams(SnmpPara snmpPara, SNMPv2CommParam snmpV2) {
        // Matches the SNMP message version field, in which v2c is encoded as 1; the v3 branch
        // stores 3.
        snmpPara.setSnmpVersion(1);
        snmpPara.setMaxRepeatCnt(snmpV2.getRetryTimes());
        snmpPara.setNonRepeatCnt(snmpV2.getTimeOut());
        snmpPara.setPortNum(snmpV2.getPort());

        String data = snmpV2.getWriteCommunity();
        // Each community string is encrypted in its own try block, so a failure on the write
        // community still lets the read community be set. A null or failed value leaves that
        // SnmpPara field unset.
        try {
            if (data != null) {
                char[] plainNew = data.toCharArray();
                data = String.valueOf(ExternalUtil.encryptByWorkingKey(plainNew, "AES/GCM/PKCS5Padding"));
                snmpPara.setSetCommunity(data);
            }
        } catch (CipherException e) {
            LOGGER.error("CipherException for SET community- {}", e.getMessage());
        }
        data = snmpV2.getReadCommunity();
        try {
            if (data != null) {
                char[] plainNew = data.toCharArray();
                data = String.valueOf(ExternalUtil.encryptByWorkingKey(plainNew, "AES/GCM/PKCS5Padding"));
                snmpPara.setGetCommunity(data);
            }
        } catch (CipherException e) {
            LOGGER.error("CipherException for GET community- {}", e.getMessage());
        }
    }

    private static void setSnmpParams(SnmpPara snmpPara, SNMPv3CommParam snmpV3) {
        int snmpVersion = 3;
        snmpPara.setSnmpVersion(snmpVersion);
        snmpPara.setUserName(snmpV3.getSecureUserName());
        snmpPara.setMaxRepeatCnt(snmpV3.getRetryTimes());
        snmpPara.setNonRepeatCnt(snmpV3.getTimeOut());
        snmpPara.setPortNum(snmpV3.getPort());
        String data = snmpV3.getAuthPassword();
        // A CipherException leaves both password fields unset, but the protocols are still mapped
        // below.
        try {
            if (data != null) {
                char[] plainNew = data.toCharArray();
                data = String.valueOf(ExternalUtil.encryptByWorkingKey(plainNew, "AES/GCM/PKCS5Padding"));
                snmpPara.setAuthPswd(data);
                snmpPara.setPrivPswd(data);
            }
        } catch (CipherException e) {
            LOGGER.error("CipherException for setAuthPswd- {}", e.getMessage());
        }
        data = snmpV3.getAuthProtocal();
        // Enum.valueOf needs the exact constant name. An unknown name throws
        // IllegalArgumentException and a null one throws NullPointerException;
        // getCommonParaFromU2K catches both.
        snmpPara.setAuthProtocol(Constants.EnumSNMPAuthProtoColMap.valueOf(data).getValue());

        data = snmpV3.getEncryptProtocal();
        snmpPara.setPrivProtocl(Constants.EnumSNMPPrivProtoColMap.valueOf(data).getIHtipVal());
    }

    /**
     * This will form the operational status which will be sent to monitor instance
     * manager cbb interface
     */
    public static MonitorInstanceSession prepareOperationStatus(int resTypeId,
            List<MonitorInstanceResource> resList, EmsInstanceResponse emsResponse) {
        // Keyed by resource id; when the list repeats an id, the first resource is kept.
        Map<String, MonitorInstanceResource> resourceMap = new HashMap<>();
        for (MonitorInstanceResource inputRes : resList) {
            if (!resourceMap.containsKey(inputRes.getResID())) {
                resourceMap.put(inputRes.getResID(), inputRes);
            }
        }
        MonitorInstanceSession obj = new MonitorInstanceSession();
        obj.setResTypeID(resTypeId);
        // Starts empty, so a response with no failures and a success code yields a session with no
        // error details.
        obj.setErrorDetails(new ArrayList<>());
        if (emsResponse != null) {
            // Any failure entries take precedence, and the overall error code is then not
            // consulted.
            if (CollectionUtils.isNotEmpty(emsResponse.getFailure())) {
                for (InstanceResp failure : emsResponse.getFailure()) {
                    MonitorInstanceError moniInst = new MonitorInstanceError();
                    moniInst.setErrorCode(failure.getErrorCode());
                    // A failure whose id is not in the request list still gets an entry, but it
                    // carries only its error code.
                    MonitorInstanceResource resDetails = resourceMap.get(failure.getEmsResId());
                    if (resourceMap.containsKey(failure.getEmsResId())) {
                        moniInst.setResID(failure.getEmsResId());
                        moniInst.setResName(resDetails.getResName());
                        moniInst.setNeIP(resDetails.getNeIP());
                        moniInst.setNeName(resDetails.getNeName());
                        // The reason text is just the numeric error code; for example, code 7
                        // gives "7".
                        String error = Integer.toString(failure.getErrorCode());
                        moniInst.setErrReason(error);
                    }
                    obj.getErrorDetails().add(moniInst);
                }
            } else {
                // If no error is available means request has gone for precreation
                setErrorMesssage(resList, emsResponse, obj);
            }
        } else {
            // No response from the gateway: every resource is reported as failed
            for (Map.Entry<String, MonitorInstanceResource> resId : resourceMap.entrySet()) {
                // Iterates the de-duplicated map, so each resource id is reported once with code
                // 101.
                MonitorInstanceError moniInst = new MonitorInstanceError();
                moniInst.setErrorCode(101);
                MonitorInstanceResource resDetails = resourceMap.get(resId.getKey());
                moniInst.setResID(resId.getKey());
                moniInst.setResName(resDetails.getResName());
                moniInst.setNeIP(resDetails.getNeIP());
                moniInst.setNeName(resDetails.getNeName());
                moniInst.setErrReason("Invalid or no response from Gateway!!");
                obj.getErrorDetails().add(moniInst);
            }
        }

        return obj;
    }

    /**
     * This will set the error message to monitor instance session obj
     */
    private static void setErrorMesssage(List<MonitorInstanceResource> resList,
            EmsInstanceResponse emsResponse, MonitorInstanceSession obj) {
        // Runs only when the failure list is empty. A non-success overall code marks every listed
        // resource as pre-create failed, while success adds nothing. It walks resList rather than
        // the de-duplicated map, so a repeated id is reported once per occurrence.
        if (emsResponse.getErrorCode() != Constants.SUCCESS) {
            for (MonitorInstanceResource resource : resList) {
                MonitorInstanceError moniInst = new MonitorInstanceError();
                moniInst.setErrorCode(Constants.PRE_CREATE_FAILED);
                moniInst.setResID(resource.getResID());
                moniInst.setResName(resource.getResName());
                moniInst.setNeIP(resource.getNeIP());
                moniInst.setNeName(resource.getNeName());
                moniInst.setErrReason("Precreate failed..request is invalid or device doesnt exist!!");
                obj.getErrorDetails().add(moniInst);
            }
        }
    }

    /**
     * This will send the request to EMS
     */
    public static List<JsonGetResDeviceInfoRsp> sendRequestToEms(
            Map<Integer, JsonGetResDeviceInfoReq> mapEmsIdToResourceRequest) {
        // Replies are collected in map iteration order and keep no link to their EMS id beyond
        // what each reply carries.
        List<JsonGetResDeviceInfoRsp> responseList = new ArrayList<>();
        // Makes one EMS call per map entry. An EMS whose service item cannot be loaded is skipped,
        // and the loop goes on.
        for (Map.Entry<Integer, JsonGetResDeviceInfoReq> emsId : mapEmsIdToResourceRequest.entrySet()) {
            ServiceItem serviceitem = getServiceItem(emsId.getKey());
            if (serviceitem == null) {
                LOGGER.info("Failed to get the service details of ems..{}", emsId.getKey());
                continue;
            }
            EmsInfo emsInfo = Constants.getEmsInfo(serviceitem);
            try {
                JsonGetResDeviceInfoReq requestInfo = mapEmsIdToResourceRequest.get(emsId.getKey());
                LOGGER.info("Request info: {}", LogUtil.reduceLogLength(JsonUtil.toJson(requestInfo)));
                EmsConnectService connectService = new EmsConnectService(emsInfo,
                        TrafficSSLUtil.getSSLConnectionSocketFactory().orElse(null));
                String response = connectService.post("/u2000/pms/getResCollectionInfo", requestInfo);
                LOGGER.warn("Response received from U2000");
                // A null reply adds nothing, so the returned list can be shorter than the input
                // map, or empty.
                if (response != null) {
                    JsonGetResDeviceInfoRsp jsonGetResDeviceInfoRsp = JSONParser.parseObject(response,
                            JsonGetResDeviceInfoRsp.class);
                    // A reply that carries an error response is logged and still added to the
                    // list.
                    LOGGER.warn("Request id: {}, error response: {}", jsonGetResDeviceInfoRsp.getIRequestId(),
                            JsonUtil.toJson(jsonGetResDeviceInfoRsp.getErrorResponse()));
                    responseList.add(jsonGetResDeviceInfoRsp);
                }
            } catch (EmsCommException | ServiceException | UnsupportedOperationException
                     | ClassCastException | IllegalArgumentException | IndexOutOfBoundsException exp) {
                // Exceptions are logged per EMS and do not stop the remaining requests.
                LOGGER.error("Exception while getting PTN Qx Param from U2000", exp);
            }
        }
        return responseList;
    }

    /**
     * This will get the service details of ems
     */
    public static ServiceItem getServiceItem(int emsid) {
        LOGGER.info("Loading app inventory...");
        RestfulParametes restfulParametes = new RestfulParametes();
        // Both values go out as their JSON text: the EMS id and the constant SRVID.
        restfulParametes.put("emsID", JsonUtil.toJson(emsid));
        restfulParametes.put("srvID", JsonUtil.toJson(SRVID));
        RestfulResponse response;
        try {
            LOGGER.info("Calling app interface..");
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(URL, restfulParametes);
            // Null is this method's only failure signal; a rejected response, a parse IOException
            // and a ServiceException all end in null.
            if (!OperationMessageUpdater.isRestfulRspOK(URL, response)) {
                LOGGER.info("response is null while calling getServiceItem");
                return null;
            }
            LOGGER.info("Response got from ems service..");
            ObjectMapper om = new ObjectMapper();
            // Keeps Jackson's polymorphic default typing off, so type information in the body
            // cannot choose the class that is built.
            om.deactivateDefaultTyping();
            ServiceItem tempObj = new ServiceItem();
            try {
                // tempObj.getClass() is ServiceItem.class here, so the body is bound straight to
                // ServiceItem.
                tempObj = (ServiceItem) om.readValue(response.getResponseContent(), tempObj.getClass());
                if (tempObj != null) {
                    return tempObj;
                } else {
                    LOGGER.warn("Failed to convert the ems details!!");
                    return null;
                }
            } catch (IOException e) {
                // After an IOException, control falls through to the final return null.
                LOGGER.error("IOException in getServiceItem : {}", e);
            }
        } catch (ServiceException e) {
            LOGGER.warn("ServiceException occured while getting responce from ems server");
            return null;
        }
        return null;
    }

    /**
     * split the res obtained based on format "PTP=xx,NE=xx"
     */
    public static long getNeIdFromRes(String srcId) {
        // For example, "PTP=3,NE=42" splits into "PTP=3" and "NE=42"; only the second fully
        // matches, giving 42. Each piece must match whole, so " NE=42" with a leading space is
        // ignored.
        String[] splitId = srcId.split(",");
        Pattern patternNeId = Pattern.compile("NE=(\\d+)");
        // 0 is returned when no piece matches; if several pieces match, the last one wins.
        long neId = 0L;
        for (String item : splitId) {
            Matcher matcherNeId = patternNeId.matcher(item);
            if (matcherNeId.matches()) {
                String neIdStr = matcherNeId.group(1);
                // More digits than a long can hold make parseLong throw NumberFormatException,
                // which is not caught here.
                neId = Long.parseLong(neIdStr);
            }
        }
        return neId;
    }
}
