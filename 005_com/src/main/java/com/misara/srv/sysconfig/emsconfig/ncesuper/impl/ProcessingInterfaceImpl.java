/*
 * Helpers that call other services over REST. One fetches the full EMS list, and one resolves a
 * uuid to an FDN through the history idmap service. A uuid containing ':' is first tried as a
 * virtual uuid through the ID generation service. Both response checks count only HTTP 200 as
 * success and log the status and body otherwise.
 */
package com.misara.srv.sysconfig.emsconfig.ncesuper.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.misara.util.LogMaskUtil;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.sysconfig.emsconfig.ncesuper.model.IDMapV3;
import com.misara.srv.sysconfig.emsconfig.ncesuper.model.IDV3Pojo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ProcessingInterfaceImpl {

    private static final String GET_UNIQUE_ID = "/rest/svc/idgen/v3/data/ids";
    private static final Logger LOGGER = OssLogFactory.getLog(ProcessingInterfaceImpl.class);
	private static final int RESP_OK = 200;
	private static final String GET_FDN_URI ="/rest/misara/svc-history/v1/idmap/getfdn/";
    /**
     * The result is null, not an empty list, when the call throws ServiceException or the status
     * is not 200. Otherwise it holds the response JSON parsed into ServiceItem objects.
     * NCESuperUtils.getEmsDetails treats null as "no EMS found".
     */
    public static List<ServiceItem> getEmsList() {
        List<ServiceItem> oList = null;
        RestfulParametes restfulParametes = new RestfulParametes();
        try {
            RestfulResponse restRsp;
            RestAdapter restAdapter = new RestAdapter(RestfulBackendProxy.getRestful());;
            String URL = "/rest/misara/svc-sysconfig/v1/ems/alldetail";
            restRsp = restAdapter.get(URL, restfulParametes);
            // The whole response body is logged at info level, including on failure.
            LOGGER.info("getEms4All from service: {}", restRsp.getResponseContent());
            if (httpRspOK(URL, restRsp)) {
                oList =JSONParser.create().readValue(restRsp.getResponseContent(), new TypeReference<List<ServiceItem>>(){});
            }
        } catch (ServiceException e) {
            LOGGER.error("Service exception for getting EMS info list...");
            LOGGER.error(e.getMessage());
        }
        return oList;
    }
	  
    /**
     * A uuid containing ':' goes to the virtual lookup first. A blank or null result from it falls
     * through to the normal lookup, which also runs for every other uuid. The normal path returns
     * the raw response body as the FDN, or "" on a non-200 status or a ServiceException. A null
     * uuid fails at contains().
     */
    public static String getFDNbyUuid(String uuid) {
		/*
		 * 含":"的虚拟uuid先尝试转换为fdn
		 */
		if(uuid.contains(":")){
			String fdn = getFDNbyVirtualUuid(uuid);
			LOGGER.warn("virtual uuid {} and fdn {} ", uuid, fdn);
			if(StringUtils.isNotBlank(fdn)){
				return fdn;
			}
		}
		try {
			RestfulParametes params = new RestfulParametes();
			// The uuid is appended to the path as it stands.
			RestfulResponse restfulResponse = RestfulProxy.get(GET_FDN_URI + uuid, params);
			if (!httpRspOK(GET_FDN_URI, restfulResponse)) {
				return "";
			}
			return restfulResponse.getResponseContent();
		} catch (ServiceException e) {
			LOGGER.error("Service exception while query inventory for :{}", uuid);
			LOGGER.error(e.getMessage());
		}
		return "";
	}

	/**
	 * The request body holds four lists, and only "u2000uuids" has an entry, the one uuid. The FDN
	 * of the first returned id is the result. Null is returned when the post throws, the status is
	 * not 200, the body is blank, the JSON does not parse to an object, or the ids list is empty.
	 */
	private static  String  getFDNbyVirtualUuid(String virtualUuid){
		/*获取虚拟uuid和fdn的映射关系*/
		String responseJson = null;
		RestfulParametes restfulParametes=new RestfulParametes();
		restfulParametes.putHttpContextHeader("Content-Type", "application/json");

		Map<String,List<String>> content = new HashMap<>();
		content.put("longids", new ArrayList<>());
		content.put("uuids",new ArrayList<>());
		content.put("u2000uuids", Arrays.asList(virtualUuid));
		content.put("fdn", new ArrayList<>());
		String data= JsonUtil.toJson(content);
		// The body is passed through LogMaskUtil.filterHiddernField before it is logged.
		LOGGER.warn("uuid request : {}",LogMaskUtil.filterHiddernField(data));
		restfulParametes.setRawData(data);
		RestfulResponse response = null;
		try {
			// If this throws, response stays null and the method returns null below.
			response = new RestAdapter(RestfulBackendProxy.getRestful()).post(GET_UNIQUE_ID, restfulParametes);
		} catch (ServiceException e) {
			LOGGER.error("Exception while calling the URL :{}, Excepton:{}", GET_UNIQUE_ID,e.getMessage());
		}
		if (null != response && isRestfulRspOK(GET_UNIQUE_ID, response)) {
			responseJson = response.getResponseContent();
		}
		if (StringUtils.isBlank(responseJson)) {
			return null;
		}
		IDV3Pojo oIDV3Pojo = JsonUtil.fromJson(responseJson, IDV3Pojo.class);
		if (null == oIDV3Pojo || CollectionUtils.isEmpty(oIDV3Pojo.getIds())) {
			return null;
		}
		return oIDV3Pojo.getIds().get(0).getFdn();
	}

	/**
	 * Only status 200 counts as success, so 201 or 204 are logged and treated as failures.
	 */
	private static boolean isRestfulRspOK(String uri, RestfulResponse rsp) {
		if (null == rsp) {
			LOGGER.error("Invalid arg input, rsp is null.");
			return false;
		} else if (RESP_OK == rsp.getStatus()) {
			return true;
		} else {
			LOGGER.error("call {},failed http code:{},response content: {}", uri, rsp.getStatus(), rsp.getResponseContent());
			return false;
		}
	}

	/**
	 * Same rule as isRestfulRspOK: a null response or any status other than 200 gives false.
	 */
	public static  boolean httpRspOK(String uri, RestfulResponse rsp) {
		if (null == rsp) {
			LOGGER.error("Invalid arg input, rsp is null");
			return false;
		}
		if (RESP_OK == rsp.getStatus()) {
			return true;
		} else {
			LOGGER.error("call {},failed. http code: {},response content: {}", uri, rsp.getStatus(), rsp.getResponseContent());
			return false;
		}
	}

}
