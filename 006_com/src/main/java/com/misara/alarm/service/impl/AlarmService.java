/*
 * Finds a jump link for an alarm. It reads a typeid from the alarm's comma-separated user data and
 * uses it to look up a resource specification from the sysconfig model service. That
 * specification's solution ID selects a list of domain URLs from XMLFileLoader. The alarm is then
 * posted as JSON to each URL in turn until one response carries a non-empty urlLinkofAlarm. Both
 * remote calls go through isRestfulRspOK, so only HTTP 200 counts as success, and failures end in
 * an empty string rather than an exception.
 */
package com.misara.alarm.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.alarm.common.XMLFileLoader;
import com.misara.alarm.service.inf.IAlarmService;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.cbb.sysconfig.model.sdk.ResourceSpecification;
import com.misara.srv.alarm.generator.common.AlarmInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class AlarmService implements IAlarmService {

	private static final Logger LOGGER = OssLogFactory.getLogger(AlarmService.class);
	private static final String RESTYPEID = "typeid";

	/**
	 * Gets the URL link for a specific alarm by asking each domain URL
	 * configured for the alarm's solution.
	 * 
	 * @param oAlarmInfo
	 *            contains the alarm details user can use this info get
	 *            appropriate link
	 * @return JSON response string to be sent to the REST client with the URL
	 */
	@Override
	public String getAlarmLink(AlarmInfo oAlarmInfo) {
		String strURLMap = "";
		// Built once and reused unchanged for every URL posted to in the loop below.
		RestfulParametes oRestfulParametes = new RestfulParametes();
		oRestfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
		oRestfulParametes.setRawData(JsonUtil.toJson(oAlarmInfo));
		
		String userData = oAlarmInfo.getUserData();
		// The comma list is rewritten one entry per line so Properties can parse it, e.g.
		// "typeid=12,x=y" becomes "typeid=12\nx=y" and typeid reads "12". With null user data,
		// split and join yield null, defaultString turns that into "", and typeid ends up null.
		String [] alarmUserData = StringUtils.split(userData, ','); 
		Properties properties = new Properties(); 
		try { 
			properties.load(new StringReader(StringUtils.defaultString(StringUtils.join(alarmUserData, "\n")))); 
		} catch (IOException e) { 
			LOGGER.warn("Could not read to properperties");
		}

		// If user data has no typeid entry, typeid is null and no link is returned.
		String typeid=properties.getProperty(RESTYPEID);
		if (null == typeid) {
			LOGGER.warn("Alarm {} has no typeid in user data.", oAlarmInfo.getAlarmId());
			return strURLMap;
		}
		// A typeid that is not a number makes parseInt throw NumberFormatException out of this
		// method. If the lookup fails, getResourceSpecification returns a freshly constructed
		// object, so the solution ID is that object's default.
		List<String> oURLList = XMLFileLoader.getInstance().getDomainURL(String.valueOf(getResourceSpecification(Integer.parseInt(typeid)).getSolutionID()));

		LOGGER.warn("Alarm jump request --> : ResSpecID = {}, AlarmID = {}", oAlarmInfo.getNeType(),
				oAlarmInfo.getAlarmId());
	
		if (null != oURLList) {
			Map<String, String> oMap = null;
			String strURL = null;
			for (String oRestURL : oURLList) {
				// strURLMap is overwritten on each pass. If no URL yields a link, the method
				// returns the last response read, which may be "" or a body without
				// urlLinkofAlarm.
				strURLMap = restCall(oRestfulParametes, oRestURL);
					if (!strURLMap.isEmpty()) {
						oMap = JsonUtil.fromJson(strURLMap, new ResultReference());
						strURL = oMap.get("urlLinkofAlarm");
						if (null != strURL && !strURL.isEmpty()) {
							break;
						}
					}
			}
			
		} else {
			LOGGER.warn("{} doesn't support alarm jump.", oAlarmInfo.getNeType());
		}

		LOGGER.warn("URL in response is - {}", strURLMap);
		return strURLMap;
	}

	/**
	 * Returns the response body only for status 200. It returns "" for any other status or for a
	 * ServiceException, and the caller reads "" as "try the next URL".
	 */
	private String restCall(RestfulParametes oRestfulParametes, String strRestURL) {
		LOGGER.warn("URL to get alarm jump link : {}", strRestURL);
		String strURL = "";
		try {
			RestfulResponse oResponse = RestfulProxy.post(strRestURL, oRestfulParametes);
			if (isRestfulRspOK(strRestURL, oResponse)) {
				strURL = oResponse.getResponseContent();
				LOGGER.warn("Alarm jump link response : {}", strURL);
			}
		} catch (ServiceException e) {
			LOGGER.error("ServiceException : {}", e.getMessage());
		}

		return strURL;
	}

	/**
	 * The id is appended to the model path, so 12 gives ".../res_spec/12". A non-200 reply is
	 * turned into a ServiceException and caught here, leaving the empty ResourceSpecification
	 * created below as the result.
	 */
	private ResourceSpecification getResourceSpecification(int iResSpecID) {
		LOGGER.info("getResourceSpecifications from model service for ResSpec ID {}", iResSpecID);
		String strURL = "/rest/misaRa/svc-sysconfig/v1/model/res_spec/";
		strURL += iResSpecID;
		RestfulParametes oRestfulParametes = new RestfulParametes();
		ResourceSpecification oResSpecInfo = new ResourceSpecification();
		try {
			RestfulResponse oResponse = new RestAdapter(RestfulBackendProxy.getRestful()).get(strURL,
					oRestfulParametes);

			if (!isRestfulRspOK(strURL, oResponse)) {
				throw new ServiceException(oResponse.getResponseContent());
			}
			oResSpecInfo = JSONParser.parseObject(oResponse.getResponseContent(), ResourceSpecification.class);

		} catch (ServiceException e) {
			LOGGER.error("ServiceException for getResourceSpecifications , {}", e.getMessage());
		}
		return oResSpecInfo;
	}

	/**
	 * Only exactly 200 is accepted; any other status, including other 2xx codes, returns false
	 * after logging the URI, status and body.
	 */
	private boolean isRestfulRspOK(String strURI, RestfulResponse oRsp) {
		boolean bStatus = false;
		if (200 == oRsp.getStatus()) {
			bStatus = true;
		} else {
			LOGGER.error("Invalid input, response is null");
			LOGGER.error("call {} failed , http code: {} response content: {}", strURI, oRsp.getStatus(), oRsp
					.getResponseContent());
		}
		return bStatus;
	}

	/**
	 * JSON Type Reference for a Map of string String.
	 */
	static class ResultReference extends TypeReference<Map<String, String>> {
	}

}
