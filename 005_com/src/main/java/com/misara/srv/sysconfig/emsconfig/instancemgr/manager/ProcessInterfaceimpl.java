/*
 * Turns interface requests into EmsInstanceRequest objects and sends them through GatewayMessanger
 * to the instance manager paths. For status tasks it gathers devices and their instances, maps the
 * resource type and indicator IDs through the resource-spec managers, encodes the collect period
 * and builds a URL from the mapped type and the task's command code. For test requests it remaps
 * each device's NE type ID, re-encrypts its SNMP credentials from the shared key to the working
 * key, and posts to the fixed "test" path. Both methods return null when the gateway call or
 * parsing of its reply fails.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.manager;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.TestResponse;
import com.swimap.external.dsf.cbb.serverutil.ExternalUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.controller.DsrcidManager;
import com.misara.srv.sysconfig.emsconfig.controller.ResSpecToIndicatorManager;
import com.misara.srv.sysconfig.emsconfig.controller.ResSpecToResourceTypeManager;
import com.misara.srv.sysconfig.emsconfig.http.GatewayMessanger;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.DeviceInfo;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.EmsInstanceRequest;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.EmsInstanceResponse;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.Instance;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.SnmpPara;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.TestRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * To process the incoming requests from interface and send the request to gateway.
 *
 */
public class ProcessInterfaceimpl {

    private static final Logger LOGGER = OssLogFactory.getLog(ProcessInterfaceimpl.class);
	
	public EmsInstanceResponse sendrequestToInstanceManager(Map<DeviceInfo, List<Instance>> mapNEToResource
            , Constants.MonitorInstanceTaskType taskType, Integer nResType, String indiList, Long period, int instanceType) {

		EmsInstanceRequest request = new EmsInstanceRequest();
		// Instance type is set only when it differs from Constants.ZERO; otherwise the request
		// leaves it at its default.
		if(Constants.ZERO.intValue() != instanceType) {
		    request.setInstanceType(instanceType);
        }
		for (Map.Entry<DeviceInfo, List<Instance>> devInfo : mapNEToResource.entrySet()) {
		    request.getNe().add(devInfo.getKey());
            List<Instance> instanceList = mapNEToResource.get(devInfo.getKey());
            // The first device's list is set as the instance list and later devices' lists are
            // appended, so the request carries the instances of every device in the map.
            if (null == request.getInstance()) {
                request.setInstance(instanceList);
            } else {
                request.getInstance().addAll(instanceList);
            }
        }

        Integer collectorResType = nResType;
		// The first mapped EMS resource type replaces nResType; with no mapping, nResType itself
		// goes into the URL.
		List<String> lstResSpec = ResSpecToResourceTypeManager.getinstance().getEMSResType(nResType.toString());
		if(null != lstResSpec && !lstResSpec.isEmpty()) {
		    collectorResType = Integer.parseInt(lstResSpec.get(0));
        }

        // indiList is comma separated; mapped indicator IDs are sent when the mapping yields any,
        // otherwise the raw tokens are parsed, and a non-numeric token throws
        // NumberFormatException.
        if (StringUtils.isNotEmpty(indiList)) {
            String[] indiListStr = indiList.split(",");
            List<String> collectorIndicators = ResSpecToIndicatorManager.getinstance()
                    .getEMSIndicators(nResType.toString(), Arrays.asList(indiListStr));
            if (null != collectorIndicators && !collectorIndicators.isEmpty()) {
                for (String indi : collectorIndicators) {
                    request.getIndiList().add(Long.valueOf(indi));
                }
            } else {
                for (String indi : indiListStr) {
                    request.getIndiList().add(Long.valueOf(indi));
                }
            }
        }

		LOGGER.warn("Indicator list is: {} for resource type: {}", JsonUtil.toJson(request.getIndiList()), collectorResType);
        /**
         * If collect period >= 1min, then the unit of the collect period is minute, else is second.
         */
        if (60L <= period) {
		    // Periods of 60 or more are sent as minutes, the cast applying before the division, so
		    // 150 becomes 2; -1 passes through unchanged; smaller periods are sent negated as
		    // seconds, so 30 becomes -30.
		    request.setPeriod((int) period.longValue() / 60);
        } else if (-1L == period.longValue()) {
		    request.setPeriod(-1);
        } else {
		    request.setPeriod(-(int) period.longValue());
        }
		// With type 5 and command code c this gives "misara/instance/restype/5/status/c";
		// GatewayMessanger adds the leading slash.
		String url = "misara/instance/restype/" + collectorResType
				+ "/status/" + taskType.getCommandCode();
        GatewayMessanger gateway = new GatewayMessanger();
        // Null here means the gateway call failed or its reply could not be parsed; callers must
        // handle a null result.
        EmsInstanceResponse instanceResponse = gateway.sendCreateRequestToInstanceManager(request, url);
        if (null == instanceResponse) {
            LOGGER.warn("Failed to get response from instance manager");
        }
        return instanceResponse;
	}
	
	public TestResponse sendRequestToInstanceManager(TestRequest oTestRequest, int iResSpecID) {
		LOGGER.info("Inside ProcessInterfaceimpl : sendRequestForTest, Sending request to instance manager");

        EmsInstanceRequest oEmsInstanceRequest = new EmsInstanceRequest();

        for (DeviceInfo devInfo : oTestRequest.getDeviceInfoList()) {
			// If the mapped value is not an integer, the device keeps its original NE type ID,
			// although the log below then reports 1.
			String strEmsId = DsrcidManager.getInstance().getDsrcFromDsrcid(String.valueOf(devInfo.getNeTypeID()));
			int nEmsId = 1;
			try {
				nEmsId = Integer.parseInt(strEmsId);
				devInfo.setNeTypeID(nEmsId);
			} catch (NumberFormatException exp) {
				LOGGER.warn("Invalid emsid {}..using default 1", strEmsId);
			}
			LOGGER.warn("New emsid is :{}",nEmsId);
			// Credentials are re-encrypted in place before the device is added to the request.
			encryptParameters(devInfo);
			oEmsInstanceRequest.getNe().add(devInfo);
		}
        oEmsInstanceRequest.setResourceList(oTestRequest.getResourcelist());

            // Unlike status tasks, the path ends in the fixed command "test" and uses the resource
            // spec ID without mapping.
            String url = "misara/instance/restype/" + iResSpecID
                    + "/status/" + "test";

        GatewayMessanger gateway = new GatewayMessanger();
        TestResponse oEmsInstanceResponse = gateway.sendTestRequestToInstanceManager(oEmsInstanceRequest, url);

        if (null == oEmsInstanceResponse) {
            LOGGER.warn("Failed to get response from instance manager");
        }
        return oEmsInstanceResponse;
	}

	private void encryptParameters(DeviceInfo oDeviceInfo) {
		SnmpPara oSnmpPara = oDeviceInfo.getSnmpPara();
		if (oSnmpPara != null) {
            oSnmpPara.setUserName(cipherConvert(oSnmpPara.getUserName()));
            oSnmpPara.setGetCommunity(cipherConvert(oSnmpPara.getGetCommunity()));
            oSnmpPara.setSetCommunity(cipherConvert(oSnmpPara.getSetCommunity()));
            oSnmpPara.setAuthPswd(cipherConvert(oSnmpPara.getAuthPswd()));
            oSnmpPara.setPrivPswd(cipherConvert(oSnmpPara.getPrivPswd()));
			oDeviceInfo.setSnmpPara(oSnmpPara);
		}
	}

	// Re-encrypts a shared-key ciphertext with the working key; returns the input unchanged on failure.
	private String cipherConvert(String str) {
        try {
            CipherManager oCipher = CipherManager.getInstance();
            // Null or empty values are returned unchanged without touching the cipher.
            if (!StringUtils.isNotEmpty(str)) {
                return str;
            }
            // Decrypts with the shared key named "common_shared", then encrypts with the working
            // key using AES/GCM; if either step throws, str keeps its shared-key form.
            char[] plainNew = oCipher.decrypt(str.toCharArray(), KeyType.SHARE, "common_shared");
            str = String.valueOf(ExternalUtil.encryptByWorkingKey(plainNew, "AES/GCM/PKCS5Padding"));
        } catch (CipherException | com.swimap.external.cbb.baseutil.CipherException e) {
            LOGGER.warn("CipherException for SET community");
        }
		return str;
	}
}
