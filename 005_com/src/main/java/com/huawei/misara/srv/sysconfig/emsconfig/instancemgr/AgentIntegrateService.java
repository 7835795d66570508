/*
 * Fetches the communication parameters of one resource from the agent integrate REST service and
 * turns them into an SnmpPara. getSNMPFromAgentIntegrate posts a JSON body holding the single
 * resource ID and hands any response to the parser, which picks the entry whose resource ID
 * matches. getFromMEPara fills the SNMP fields, with SNMP v2c taking precedence over v3. A failed
 * request or a response with no matching entry yields null.
 */
package com.huawei.misara.srv.sysconfig.emsconfig.instancemgr;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.misara.srv.sysconfig.emsconfig.model.MECommuParam;
import com.huawei.misara.srv.sysconfig.emsconfig.model.U2000CommuparamResponse;
import com.huawei.misara.srv.sysconfig.emsconfig.util.PonInstanceMgrServiceUtil;
import com.swimap.external.cbb.baseutil.CipherException;
import com.swimap.external.dsf.cbb.serverutil.ExternalUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.emsconfig.instancemgr.manager.MonitorInstanceManager;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.SnmpPara;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads SNMP parameters of a resource from the agent integrate service
 */
public final class AgentIntegrateService {
    private static final Logger LOGGER = OssLogFactory.getLog(AgentIntegrateService.class);

    /**
     * Private constructor: the class only exposes static methods.
     */
    private AgentIntegrateService() {

    }

    /**
     * get snmp param from agentintegrateservice
     *
     * @param resId res id
     * @return SnmpPara, or null if none was found
     */
    public static SnmpPara getSNMPFromAgentIntegrate(String resId) {
        List<String> neResIdList = Collections.singletonList(resId);
        Map<String, List<String>> requestBody = new HashMap<>();
        // The service expects a list of IDs under "ResourceID", so the single ID is wrapped in a
        // one-element list.
        requestBody.put("ResourceID", neResIdList);
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(requestBody));
        LOGGER.info("restfulParametes to get param from agentintegrate is {}", JsonUtil.toJson(restfulParametes));

        // Stays null when the call throws ServiceException, which is logged rather than
        // propagated, so the caller sees null as in the not-found case.
        RestfulResponse response = null;
        try {
            response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .post("/rest/agentintegrateservice/v1/em/resource/commuparam", restfulParametes);
        } catch (ServiceException e) {
            LOGGER.error("failed to get snmpparam from agentintegrateservice, {}", e.getMessage());
        }
        SnmpPara param = null;
        if (response != null) {
            param = parseSnmpParaFromAgentIntegrate(response, resId);
        }

        return param;
    }

    private static SnmpPara parseSnmpParaFromAgentIntegrate(RestfulResponse response, String resId) {
        SnmpPara param = null;
        List<MECommuParam> meCommuParamList =
                JsonUtil.fromJson(response.getResponseContent(), U2000CommuparamResponse.class).getMeCommuParam();
        // The first entry whose resource ID matches wins; if none matches, null is returned.
        for (MECommuParam meParam : meCommuParamList) {
            if (resId.equals(meParam.getResourceID())) {
                param = getFromMEPara(meParam);
                break;
            }
        }
        return param;
    }

    private static SnmpPara getFromMEPara(MECommuParam meParam) {
        SnmpPara snmpPara = new SnmpPara();
        // Defaults that hold when the response carries neither SNMP version: repeat counts of 0
        // and an interval of 1800 for both config and statistics polling.
        snmpPara.setMaxRepeatCnt(0);
        snmpPara.setNonRepeatCnt(0);
        int pollInterval = 1800;
        snmpPara.setConfPollInterval(pollInterval);
        snmpPara.setStatPollInterval(pollInterval);
        if (meParam.getSnmPv2CommParam() != null) {
            try {
                // The read and write communities are encrypted with the working key before being
                // stored; if encryption throws, they stay unset but version, port and retry count
                // are still filled in.
                snmpPara.setGetCommunity(String.valueOf(ExternalUtil.encryptByWorkingKey(meParam.getSnmPv2CommParam()
                        .getReadCommunity().toCharArray(), "AES/GCM/PKCS5Padding")));
                snmpPara.setSetCommunity(String.valueOf(ExternalUtil.encryptByWorkingKey(meParam.getSnmPv2CommParam()
                        .getWriteCommunity().toCharArray(), "AES/GCM/PKCS5Padding")));
            } catch (CipherException e) {
                LOGGER.error("failed to encrypt read or write community get from agent integrate");
            }
            snmpPara.setSnmpVersion(MonitorInstanceManager.SNMP_VERSION.get("SNMP_VERSION_V2C"));
            snmpPara.setPortNum(meParam.getSnmPv2CommParam().getPort());
            // The v2c retry count replaces the default 0 as the max repeat count.
            snmpPara.setMaxRepeatCnt(meParam.getSnmPv2CommParam().getRetryTimes());

            snmpPara.setStatPollInterval(pollInterval);
        } else if (meParam.getSnmPv3CommParam() != null){
            snmpPara.setSnmpVersion(MonitorInstanceManager.SNMP_VERSION.get("SNMP_VERSION_V3"));
            snmpPara.setPortNum(meParam.getSnmPv3CommParam().getPort());
            // The protocol fields arrive as text; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            snmpPara.setAuthProtocol(Integer.parseInt(meParam.getSnmPv3CommParam().getAuthProtocal()));
            // The v3 passwords pass through decryptAndEncrypt before being stored.
            snmpPara.setAuthPswd(PonInstanceMgrServiceUtil.decryptAndEncrypt(
                    String.valueOf(meParam.getSnmPv3CommParam().getAuthPassword())));
            snmpPara.setPrivProtocl(Integer.parseInt(meParam.getSnmPv3CommParam().getEncryptProtocal()));
            snmpPara.setPrivPswd(PonInstanceMgrServiceUtil.decryptAndEncrypt(
                    String.valueOf(meParam.getSnmPv3CommParam().getEncryptPassword())));
            snmpPara.setUserName(meParam.getSnmPv3CommParam().getSecureUserName());
        } else {
            // Unlike the failed-request case, this path still returns a non-null SnmpPara holding
            // only the defaults.
            LOGGER.error("failed to get snmp param from agentintegrate, response has no snmp param for ne {}",
                    meParam.getResourceID());
        }
        return snmpPara;
    }
}
