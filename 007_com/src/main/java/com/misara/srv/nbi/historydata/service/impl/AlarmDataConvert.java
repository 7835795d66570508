/*
 * Turns a JSON array of platform alarms, parsed into AlarmDataFromPlat records, into northbound
 * forms. convertCMCC maps every record to a flat JSON object with a fixed key set and returns the
 * array as text. convertCUCC walks only uncleared alarms and decodes each userData through
 * MsgSrvisFactory into a key map. It keeps those whose typeid is in SUPPORT_DATA_TYPE and passes
 * them to getInteger, which also needs a res_ins_id and one of two bandwidth indicator codes.
 * getU2000UUID then chains two REST GETs, the fdn first and then the UUID for that fdn, and gives
 * an empty string when any step comes back empty.
 */
package com.misara.srv.nbi.historydata.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.historydata.alarm.client.MsgSrvisFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AlarmDataConvert {
	
	private static final Logger LOG = OssLogFactory.getLogger(AlarmDataConvert.class);
	
	// JSON 解析组件
	private static final ObjectMapper MAPPER = new ObjectMapper();
	
	/**
	 * Resource type ids, read from the userData "typeid" key, that convertCUCC goes on to process.
	 * The static block puts only IPINTERFACE here, so "2080" passes and any other typeid skips the
	 * alarm.
	 */
	private static final List<String> SUPPORT_DATA_TYPE = new ArrayList<>();
	
	/**
	 * Keyed by the same two indicator codes that getInteger accepts, 10035 and 10036, each mapped
	 * to an output indicator name.
	 */
	private static final Map<String, String> INDICATOR_NAME_MAP = new HashMap<>();
	// 接口板类型
	private static final String IPINTERFACE = "2080";
	// 输入带宽 类型
	private static final String INPUTBDWITHUTILIZATION = "10035";
	// 输出带宽 类型
	private static final String OUTPUTBDWITHUTILIZATION = "10036";
	
	private static final int SUCESS = 0;
	private static final int FAILURE = 1;
	private static final int TWO = 2;
	
	static {
		// Filled once when the class loads; afterwards the methods below only read these
		// collections.
		SUPPORT_DATA_TYPE.add(IPINTERFACE);
		INDICATOR_NAME_MAP.put(INPUTBDWITHUTILIZATION, "input-traffic-bdwith-utilization");
		INDICATOR_NAME_MAP.put(OUTPUTBDWITHUTILIZATION, "output-traffic-bdwith-utilization");
	}
	
	/**
	 * 将平台告警转换为JSON数组字符串
	 * @param alarms 平台告警JSON
	 * @return 转换后的JSON数组字符串
	 */
	public String convertCMCC(String alarms) {
		
		// The input must be a JSON array; each element becomes one AlarmDataFromPlat, with keys
		// that class does not declare ignored.
		AlarmDataFromPlat[] alarmDataFromPlats = JsonUtil.fromJson(alarms, AlarmDataFromPlat[].class);
		JsonNode jsonarray = MAPPER.createArrayNode();
		
		LOG.debug("recieveAlarm data send start");
		for (AlarmDataFromPlat alarmDataFromPlat : alarmDataFromPlats) {
			// One output object per input record, in input order. ObjectNode keeps insertion
			// order, so a record with perceivedSeverity 2 and eventTime 1000 yields
			// {"sequence":"","id":"","probable-cause":"","perceived-severity":2,"alarm-raised-time":1000,...}
			// with the keys in exactly this order.
			JsonNode obj = MAPPER.createObjectNode();
			((ObjectNode)obj).put("sequence", "");
			((ObjectNode)obj).put("id", "");
			((ObjectNode)obj).put("probable-cause", "");
			((ObjectNode)obj).put("perceived-severity", alarmDataFromPlat.getPerceivedSeverity());
			((ObjectNode)obj).put("alarm-raised-time", alarmDataFromPlat.getEventTime());
			((ObjectNode)obj).put("alarm-source-type", alarmDataFromPlat.getObjectClass());
			((ObjectNode)obj).put("alarm-source", alarmDataFromPlat.getManageDN());
			((ObjectNode)obj).set("alarm-cleared-time", null);
			((ObjectNode)obj).put("path-ids", "");
			((ArrayNode)jsonarray).add(obj);
		}
		LOG.debug("recieveAlarm data send end");
		// Compact JSON text; an empty input array gives "[]".
		return jsonarray.toString();
	}
	
	/**
	 * 联通告警
	 * @param alarms 平台告警JSON
	 * @return 解析失败返回FAILURE, 否则返回SUCESS
	 * @throws ServiceException 
	 */
	int convertCUCC(String alarms) throws ServiceException {
		AlarmDataFromPlat[] alarmDataFromPlats = JsonUtil.fromJson(alarms, AlarmDataFromPlat[].class);
		
		// FAILURE is returned when the input does not parse to an array, and SUCESS is returned
		// once the loop finishes.
		if (null == alarmDataFromPlats) 
		{
			return FAILURE;
		}
		
		for (AlarmDataFromPlat alarmDataFromPlat : alarmDataFromPlats) {
			// Cleared alarms get no lookup at all; cleared is false when the key is absent from
			// the JSON.
			boolean cleared = alarmDataFromPlat.isCleared();
			
			if(!cleared){
				// A missing userData becomes "", so convertUserData always receives a string.
				String userData = Objects.toString(alarmDataFromPlat.getUserData(), "");
				
				// 解析原始告警userData
				Map<String, String> userDataMap = MsgSrvisFactory.getInstance().convertUserData(userData);
				
				if (userDataMap.isEmpty()) 
				{
					continue;
				}
				
				// typeid must be present and listed in SUPPORT_DATA_TYPE: "2080" continues, while
				// "" or any other id skips this alarm.
				String neType = Objects.toString(userDataMap.get("typeid"), "");
				
				// 走到这一步如果neType为空或不在支持列表里, 则走下一个告警判断
				if (neType.isEmpty() || !SUPPORT_DATA_TYPE.contains(neType)) 
				{
					continue;
				}
				
				// A non-null code ends the loop and becomes the result; null moves on to the next
				// alarm. A ServiceException from the lookup propagates out of convertCUCC.
				Integer code = getInteger(userDataMap, neType);
				if (code != null)
					return code;
			}
		}
		
		return SUCESS;
	}
	
	/**
	 * Checks one alarm's userData map. res_ins_id must be non-empty and indicator must equal 10035
	 * or 10036, so "10036" passes and "10037" does not. Only then is the UUID looked up, with
	 * neType sent as the resType parameter.
	 */
	private Integer getInteger(Map<String, String> userDataMap, String neType) throws ServiceException {
		String resInsID =  Objects.toString(userDataMap.get("res_ins_id"), "");
		
		// 若资源id为空, 则走下一个告警判断
		if (resInsID.isEmpty()) 
		{
			return null;
		}
		
		// 告警对应指标号
		String indicator = Objects.toString(userDataMap.get("indicator"), "");
		// 如果类型不为"接口板输入带宽利用率"和"接口板输出带宽利用率", 则走下一个告警判断
		if (indicator.isEmpty() || !(indicator.equals(INPUTBDWITHUTILIZATION) || indicator.equals(OUTPUTBDWITHUTILIZATION))) 
		{
			return null;
		}
		
		String u2000UUID = getU2000UUID(resInsID, neType);
		
		if(u2000UUID.isEmpty()){
			return null;
		}
		return null;
	}
	
	/**
	 * U2000 UUID 获取
	 * @param resInsID 资源id
	 * @param resType 资源类型
	 * @return UUID, 获取失败时返回空串
	 * @throws ServiceException 
	 */
	private String getU2000UUID(String resInsID, String resType) throws ServiceException {
		
		// Stays "" on every early return, so callers test isEmpty() rather than null.
		String result = "";
		
		if (resInsID.isEmpty()) {
			return result;
		}
		
		// 获取U2000 FDN
		RestfulParametes restParametes = new RestfulParametes();
		restParametes.put("resType", resType);
		restParametes.put("resInsID", resInsID);
		Restful restful = RestfulBackendProxy.getRestful();
		
		// First request: resolve the fdn from the resource type and instance id, using the same
		// Restful client that the second request reuses.
		RestfulResponse fdnResponse = new RestAdapter(restful).get("/rest/misara/svc-history/v1/datas/getfdn",
				restParametes);
		if (fdnResponse == null) {
			return result;
		}
		
		// The body is read as a flat string-to-string map, and only its "fdn" entry is used.
		Map<String, String> map = JsonUtil.fromJson(fdnResponse.getResponseContent(), new ResultReference());
		
		if (null == map || map.isEmpty()) {
			return result;
		}
		
		String fdn = Objects.toString(map.get("fdn"), "");
		
		if (fdn.isEmpty()) {
			return result;
		}
		
		// 获取U2000 UUID
		restParametes = new RestfulParametes();
		restParametes.put("fdn", fdn);
		
		RestfulResponse uuidResponse = new RestAdapter(restful).get("/rest/misara/svc-history/v1/idmap/getuuid",
				restParametes);
		if (uuidResponse == null) {
			LOG.error("uuidResponse is null");
			return result;
		}
		
		// The body is taken as the UUID text itself, not parsed as JSON.
		String value = Objects.toString(uuidResponse.getResponseContent(), "");
		
		LOG.debug("uuidResponse value: {}", value);
		
		// A body of the literal text "null" counts as no UUID, the same as an empty one.
		if (value == null || value.equals("null") || value.isEmpty()) {
			return result;
		}
		
		result = value;
		
		return result;
	}

	
	/**
	 * Subclassing TypeReference keeps Map<String, String> available at runtime, which a plain
	 * class literal cannot express.
	 */
	private static class ResultReference extends TypeReference<Map<String, String>> {
		public ResultReference() {}
	}
	
}
