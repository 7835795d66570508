/*
 * Caches the latest alarm serial number for each combination of resource type, resource instance
 * and indicator, taken from the comma-separated key=value user data each alarm carries. Alarms
 * arrive either pushed in a request body through pushToTracker, or pulled by resynchSN when
 * getAlarmSN finds no number for an indicator. The pull posts a filter for alarms whose csn is
 * above lastSynchSN and whose cleared field is "0", receives a list of csns, then fetches the
 * alarm details with GET requests of up to 200 csns each. Both paths store through
 * fillSNFromUserData into the nested concurrent map and advance lastSynchSN to the serial number
 * of the last alarm handled.
 */
package com.misara.srv.alarm.common;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.bsp.util.ReaderHelpper;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.generator.common.AlarmInfo;
import com.misara.srv.alarm.generator.service.FaultInfoNew;
import com.misara.srv.alarm.generator.service.alarm.AlarmCsnsList;
import com.misara.srv.alarm.generator.service.alarm.Query;
import com.misara.srv.alarm.model.TrackerInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Thread-safe singleton tracking alarm serial numbers per resource instance indicator
 *
 */
public class AlarmSNTracker {
	/**
	 * Property keys read from the alarm user data after its comma-separated pairs are turned into
	 * lines.
	 */
	private static final String RES_ID = "res_ins_id";
	private static final String INDICATOR = "indicator";
	private static final String RESTYPEID = "typeid";
	private static final int SUCCESS_VALUE = 0;
	private static final int FAILED_VALUE = 1;
	/**
	 * Largest number of csns put into one detail GET request; getAlarmDetails splits longer lists
	 * into batches of this size.
	 */
	private static final int MAX_SIZE = 200;

	private static final Logger LOGGER = OssLogFactory.getLogger(AlarmQProcessor.class);
	/**
	 * Outer key is the resource type id and inner key the resource instance id; each TrackerInfo
	 * holds serial numbers by indicator id. Entries are only added or overwritten here, never
	 * removed.
	 */
	private final ConcurrentHashMap<Integer, ConcurrentHashMap<Long, TrackerInfo>> mapResTypeResInstIdAlarmSN = new ConcurrentHashMap<>();
	/**
	 * Serial number of the last alarm stored by either path; the next resync asks only for csns
	 * strictly greater than it.
	 */
	private long lastSynchSN;

	private AlarmSNTracker() {
	}

	/**
	 * Get singleton instance
	 *
	 * @return AlarmSNTracker
	 */
	public static AlarmSNTracker getInstance() {
		return InstHolder.SNTRACKER;
	}

	// Singleton Holder
	private static class InstHolder {
		public static final AlarmSNTracker SNTRACKER = new AlarmSNTracker();
	}

	/**
	 * Appends two filter entries to the caller's list in place: csn greater than lastAlmSN, and
	 * cleared equal to the string "0". Each entry has name, field, operator and a one-element
	 * values list.
	 */
	private static void makeNewFiler(final long lastAlmSN, List<Map<String, Object>> filterList) {
		List<Long> lastAlmSNValue = new ArrayList<>();
		List<String> mapValue = new ArrayList<>();
		lastAlmSNValue.add(lastAlmSN);
		mapValue.add("0");

		Map<String, Object> mapCsn = new HashMap<String, Object>();
		mapCsn.put("name", "csn");
		mapCsn.put("values", lastAlmSNValue);
		mapCsn.put("operator", ">");
		mapCsn.put("field", "csn");
		filterList.add(mapCsn);
		Map<String, Object> mapclear = new HashMap<String, Object>();
		mapclear.put("name", "cleared");
		mapclear.put("values", mapValue);
		mapclear.put("operator", "=");
		mapclear.put("field", "cleared");
		filterList.add(mapclear);
	}

	/**
	 * Read platform input and store it in local memory
	 *
	 * @param context
	 *            Http Context handle for Platform Input
	 * @return 0 on success, 1 if no alarms were received
	 */
	public int pushToTracker(HttpContext context) {
		// Get the new data from the platform
		String platAlarmInfo = readPlatformAlarms(context);
		// readPlatformAlarms returns an empty string for a body with no lines, and may return an
		// empty or partial string after a read error.
		if (platAlarmInfo.isEmpty()) {
			LOGGER.error("No alarms received");
			return FAILED_VALUE;
		}
		// Removes every occurrence of the marker, not only a leading one, so newAlarm=[{...}]
		// becomes the JSON array [{...}].
		String alarms = platAlarmInfo.replace("newAlarm=", "");
		AlarmInfo[] alarmFromPlat = JsonUtil.fromJson(alarms, AlarmInfo[].class);

		LOGGER.warn("Size of alarms received: {}" , alarmFromPlat.length);
		parseInfoAddToMemory(alarmFromPlat);
		return SUCCESS_VALUE;
	}

	/**
	 * Stores each alarm in array order, so a later alarm for the same type, instance and indicator
	 * overwrites an earlier one; an empty array changes nothing.
	 */
	private void parseInfoAddToMemory(AlarmInfo[] alarmFromPlat) {
		if (alarmFromPlat.length > 0) {
			// Got new infos; Save this new Alarm SNs to local memory
			for (AlarmInfo alarmInfo : alarmFromPlat) {
				// Alarms whose user data lacks a numeric type id, instance id or indicator are
				// skipped inside fillSNFromUserData.
				fillSNFromUserData(alarmInfo.getUserData(), alarmInfo.getAlarmSn());
			}
			// Assuming data always monotonically increasing
			lastSynchSN = alarmFromPlat[alarmFromPlat.length - 1].getAlarmSn();
		}
		LOGGER.info("Size of AlarmSN cached: {}" , mapResTypeResInstIdAlarmSN.size());
	}

	/**
	 * Reads the body line by line, URL-decodes each line as UTF-8 and joins the lines without
	 * separators.
	 */
	private String readPlatformAlarms(HttpContext context) {
		HttpServletRequest request = context.getHttpServletRequest();
		StringBuffer tempDataBuf = new StringBuffer("");

		try (InputStream input = request.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(input, "utf-8"))) {

			ReaderHelpper rHelpper = new ReaderHelpper(reader);
			String line = rHelpper.getLine();
			while (line != null) {
				tempDataBuf.append(URLDecoder.decode(line, "UTF-8"));
				line = rHelpper.getLine();
			}
		} catch (IOException e) {
			LOGGER.error("read data exception");
		}
		return tempDataBuf.toString();
	}

	/**
	 * Get alarm sequence number for the resource instance indicator
	 * @param resTypeId resource type id
	 * @param resInstId resource instance id
	 * @param indiId indicator id
	 * @param secondTry flag to indicate second try or not
	 * @return alam Serial number
	 */
	public Long getAlarmSN(final int resTypeId, final long resInstId, final int indiId, boolean secondTry) {
		// An unknown resource type or instance returns 0 at once without a resync; only a known
		// instance with no number for the indicator triggers one.
		ConcurrentHashMap<Long, TrackerInfo> mapInstances = mapResTypeResInstIdAlarmSN.get(resTypeId);
		if (mapInstances == null) {
			return 0L;
		}
		TrackerInfo indiInfoSN = mapInstances.get(resInstId);
		if (indiInfoSN == null) {
			return 0L;
		}
		Long alarmSn = indiInfoSN.getSNInfo(indiId);
		// On the first miss, pulls newer alarms from the fault service and retries once with
		// secondTry set, so recursion is at most one level deep and a second miss yields 0.
		if (alarmSn == null && !secondTry) {
			resynchSN();
			alarmSn = getAlarmSN(resTypeId, resInstId, indiId, true);
		}
		return alarmSn != null ? alarmSn : 0L;
	}

	/**
	 * For user data "typeid=3,res_ins_id=42,indicator=7" the pieces become three property lines
	 * and alarmSn is stored for type 3, instance 42, indicator 7.
	 */
	private void fillSNFromUserData(String userData, long alarmSn) {
		if (userData == null || userData.isEmpty()) {
			return;
		}

		String[] alarmKeyInfo = StringUtils.split(userData, ',');
		if (alarmKeyInfo == null) {
			return;
		}
		Properties properties = new Properties();
		try {
			// Properties accepts "=" or ":" as separator; keys absent from the user data come back
			// as null.
			properties.load(new StringReader(StringUtils.join(alarmKeyInfo, "\n")));
		} catch (IOException e) {
			LOGGER.warn("Could not read to properperties");
		}
		String resTypeId = properties.getProperty(RESTYPEID);
		String resInsId = properties.getProperty(RES_ID);
		String indiId = properties.getProperty(INDICATOR);
		
		try {
			// A null or non-numeric type id, instance id or indicator throws
			// NumberFormatException, which is logged and ends the method; an inner map already
			// created for the type stays in place.
			ConcurrentHashMap<Long, TrackerInfo> mapInstances = mapResTypeResInstIdAlarmSN
					.get(Integer.parseInt(resTypeId));
			if (mapInstances == null) {
				mapInstances = new ConcurrentHashMap<Long, TrackerInfo>();
				// If another thread inserted a map for this type first, putIfAbsent returns it and
				// that map is used instead of the new one.
				final ConcurrentHashMap<Long, TrackerInfo> mapInstance = mapResTypeResInstIdAlarmSN
						.putIfAbsent(Integer.parseInt(resTypeId), mapInstances);
				
				if (mapInstance != null) {
					mapInstances = mapInstance;
				}
			}
			
			if(null != resInsId) {
				TrackerInfo indiInfoSN = mapInstances.get(Long.valueOf(resInsId));
				if (indiInfoSN == null) {
					indiInfoSN = new TrackerInfo();
					indiInfoSN.setSNInfo(Integer.parseInt(indiId), alarmSn);
					mapInstances.putIfAbsent(Long.valueOf(resInsId), indiInfoSN);
				} else {
					indiInfoSN.setSNInfo(Integer.parseInt(indiId), alarmSn);
				}
			}			
		} catch (NumberFormatException e) {
			LOGGER.warn("Caught number format exception: {}" , e.getMessage());
		}
	}

	/**
	 * Pulls alarms in rounds, storing each round and moving lastSynchSN to the csn of its last
	 * alarm so the next round's filter starts after it.
	 */
	private void resynchSN() {
		List<FaultInfoNew> alarmLst = null;
		do {
			alarmLst = syncAlarmList();

			// Stops when a round returns nothing; syncAlarmList also gives an empty list after a
			// failed or non-200 request.
			if (alarmLst == null || alarmLst.isEmpty()) {
				break;
			}

			// Save this new Alarm SNs to local memory
			for (FaultInfoNew tmpAlarm : alarmLst) {
				fillSNFromUserData(tmpAlarm.getUserData(), tmpAlarm.getCsn());
			}
			// The last list element is taken as the highest csn, so the order returned by the
			// service decides where the next round begins; another round runs only when exactly 90
			// alarms came back.
			this.lastSynchSN = alarmLst.get(alarmLst.size() - 1).getCsn();
		} while (90 == alarmLst.size());
	}

	/**
	 * Posts {"query": {filters}} to the csn endpoint and resolves the returned csns to alarm
	 * details; returns null when getAlarmDetails does, otherwise a possibly empty list.
	 */
	private List<FaultInfoNew> syncAlarmList() {
		List<FaultInfoNew> alarmLst = new ArrayList<>();
		List<Map<String, Object>> filterList = new ArrayList<>();
		makeNewFiler(this.lastSynchSN, filterList);

		RestfulParametes restfulParametes = new RestfulParametes();
		// The raw body is the query of the filter list built above.
		Query query = new Query();
		query.setFilters(filterList);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("query", query);
		restfulParametes.setRawData(JsonUtil.toJson(body));
		restfulParametes.putHttpContextHeader("Content-Type", "application/json");
		
		String url = "/rest/fault/v1/current-alarms/csns";
		try {
			RestfulResponse restResponse = RestfulProxy.post(url, restfulParametes);
			LOGGER.error("url : {},restfulParametes : {},restResponse:{}", url, JsonUtil.toJson(restfulParametes),
					restResponse.getStatus());
			if (restResponse.getStatus() == 200) {
				ObjectMapper mapper = new ObjectMapper();
				AlarmCsnsList alarms = mapper.readValue(restResponse.getResponseContent(), AlarmCsnsList.class);
				alarmLst = this.getAlarmDetails(alarms);
				if (alarmLst != null) {
					LOGGER.info("success to get alarms....size is: {}", alarmLst.size());
				} else {
					LOGGER.error("alarmLst is null");
				}
			} else {
				LOGGER.error("the Rsp: {}", restResponse.getResponseContent());
			}
		} catch (ServiceException | IOException e) {
			LOGGER.error("Failed to get alarms,when call the rest: {}", url);
		}

		return alarmLst;
	}

	/**
	 * Named TypeReference subclass that keeps the generic type List<FaultInfoNew> for Jackson when
	 * reading the detail responses.
	 */
	static class ResultReference extends TypeReference<List<FaultInfoNew>> {
	}

	/**
	 * Sends one GET per batch with each csn as a repeated csns query parameter and collects the
	 * alarms in batch order. For 450 csns, 450 / 200 is 2 with remainder 50, so three requests
	 * cover 200, 200 and 50 csns.
	 */
	private List<FaultInfoNew> getAlarmDetails(AlarmCsnsList csnsList) {
		LOGGER.info("getAlarmDetails, csnsList :{}", JsonUtil.toJson(csnsList));
		if (csnsList == null) {
			return null;
		}

		List<Long> csns = csnsList.getCsns();
		if (csns == null || csns.isEmpty()) {
			LOGGER.error("Invalid csns list");
			return null;
		}

		RestfulParametes restfulParametes = new RestfulParametes();
		int csnsSize = csns.size();
		int indexCount = csnsSize / MAX_SIZE;
		if (0 != csnsSize % MAX_SIZE) {
			indexCount++;
		}
		List<FaultInfoNew> alarmLst = new ArrayList<>();
		for (int index = 0; index < indexCount; index++) {
			String maxCnsList = getCnsListRquest(csns, index);
			// drop the trailing '&'
			maxCnsList = maxCnsList.substring(0, maxCnsList.length() - 1);
			String url = "/rest/fault/v1/current-alarms?" + maxCnsList;
			// A failed batch is logged and skipped while later batches are still requested, so the
			// result may lack that batch's alarms.
			try {

				RestfulResponse restResponse = RestfulProxy.get(url, restfulParametes);
				LOGGER.error("url : {},restfulParametes : {},restResponse:{}", url, JsonUtil.toJson(restfulParametes),
						restResponse.getStatus());
				if (restResponse.getStatus() == 200) {
					ObjectMapper mapper = new ObjectMapper();
					List<FaultInfoNew> faultInfoList = mapper.readValue(restResponse.getResponseContent(),
							new ResultReference());
					alarmLst.addAll(faultInfoList);
					LOGGER.info("success to get alarms....size is: {}", alarmLst.size());
				} else {
					LOGGER.error("the Rsp: {}", restResponse.getResponseContent());
				}
			} catch (ServiceException | IOException e) {
				LOGGER.error("Failed to get alarms,when call the rest: {}", url);
			}

		}
		return alarmLst;
	}

	/**
	 * Builds "csns=a&csns=b&...&" for positions MAX_SIZE * indexCount through the next MAX_SIZE -
	 * 1, capped at the last index; with 450 csns and indexCount 2 that is positions 400 to 449.
	 * The caller removes the trailing "&".
	 */
	private String getCnsListRquest(List<Long> csns, int indexCount) {
		StringBuilder cnsListStr = new StringBuilder();

		int min = MAX_SIZE * indexCount;
		int max = min + MAX_SIZE - 1;
		int lastIndex = csns.size() - 1;
		max = max > lastIndex ? lastIndex : max;
		for (int i = min; i <= max; i++) {
			cnsListStr.append("csns=").append(csns.get(i)).append('&');
		}

		return cnsListStr.toString();
	}

}
