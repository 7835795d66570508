/*
 * Loads linkage rules once, when INSTANCE is first used, from mapping_alarm_linkage.json in the
 * alarm module's config folder, mapping each entry's source string to an array of sink strings.
 * Source keys are read as type.indicator: getAalarmType and getAalarmIndicator split at the first
 * dot, and getSuportAalarmType collects the distinct types. A missing, empty or unreadable file
 * leaves the map empty.
 */
package com.misara.alarm.common;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public enum AlarmLinkageMapper {
	
	/**
	 *单例 
	 */
	INSTANCE;
	private Map<String, String[]> alarmLinkages;

	AlarmLinkageMapper() {

		Logger logger = OssLogFactory.getLogger(AlarmLinkageMapper.class);
		String jsonFile = 
			    DefaultEnvUtil.getAppRoot() + File.separator + "module" + File.separator + "alarm"
			        + File.separator + "com.misara.srv.alarm" + File.separator + "config"
			        + File.separator + "mapping_alarm_linkage.json";

			File config = FileUtils.getFile(jsonFile);
		if (config == null) {
			alarmLinkages = Collections.emptyMap();
			logger.error("The path mapping_alarm_linkage.json is not exist");
			return;
		}
		try {
			try (InputStream filestream = FileUtils.openInputStream(config)) {
				List<Map<String, Object>> list = JSONObject.parseObject(filestream,
						new ResultReference().getType());
				if (CollectionUtils.isEmpty(list)) {
					alarmLinkages = Collections.emptyMap();
					logger.error("The path mapping_alarm_linkage.json is empty");
					return;
				}

				alarmLinkages = new HashMap<>(list.size());
				for (Map<String, Object> map : list) {
					// A missing source throws NullPointerException, which the catch below does not
					// handle. A repeated source replaces the earlier entry.
					String metric = map.get("source").toString();
					Object  obj  =  map.get("sink") ;
					List<String> listTmp = castList(obj, String.class);
					String itemTemp  = StringUtils.join(listTmp.toArray(), ',');
					
					// Joining and then splitting turns a sink element that contains commas into
					// several entries, so ["x","y,z"] gives {x, y, z}. Trailing empty elements are
					// dropped. A sink that is not a list gives an array holding one empty string.
					String[] item =  itemTemp.split(",");

					alarmLinkages.put(metric, item );
				}
			}
		} catch (IOException | ClassCastException exception) {
			// On failure the map is left empty.
			alarmLinkages = Collections.emptyMap();
			logger.error("parse AlarmUserDataMap error");
		}
	}
	
	
	/**
	 * Copies each element of obj into a new list through clazz.cast. A null element passes
	 * through, a wrongly typed element throws ClassCastException, and an obj that is not a list
	 * gives an empty list.
	 */
	public static <T> List<T> castList(Object obj, Class<T> clazz)
	{
	    List<T> result = new ArrayList<T>();
	    if(obj instanceof List<?>)
	    {
	        for (Object o : (List<?>) obj)
	        {
	            result.add(clazz.cast(o));
	        }
	        return result;
	    }
	    return result;
	}

	/**
	 * 获取所有的指标与 联动
	 *
	 * @return key ：指标， value ： 联动
	 */
	public Map<String, String[]> getAlarmAllcfg() {
		return alarmLinkages;
	}

	/**
	 * 判断 source 是否存在
	 *
	 * @param metric
	 * @return true 存在， false不存在
	 */
	public boolean containsSoure(String metric) {
		return alarmLinkages.containsKey(metric);
	}

	/**
	 * 获取指定指标的 联动列表
	 *
	 * @param metric 指标
	 * @return 联动列表
	 */
	public String[] getAalarmSink(String metric) {
		return alarmLinkages.get(metric);
	}
	
	/**
	 * 获取指定指标的 告警类型
	 *
	 * @param metric 指标
	 * @return 第一个 "." 之前的部分，没有时返回 null
	 */
	public String getAalarmType(String metric) {
		int number = metric.indexOf('.');
		// The test number < 1 catches both a missing dot (-1) and a leading dot (0). So "x" and
		// ".x" give null, while "a.b.c" gives "a".
		if(number < 1){
			return null;
		}
		
		return metric.substring(0, number);
	}
	
	/**
	 * 获取指定指标的 指标名
	 *
	 * @param metric 指标
	 * @return 第一个 "." 之后的部分，没有时返回 null
	 */
	public String getAalarmIndicator(String metric) {
		int number = metric.indexOf('.');
		if(number < 1){
			return null;
		}
		
		// Keeps everything after the first dot: "a.b.c" gives "b.c", and "a." gives an empty
		// string.
		return metric.substring(number+1, metric.length());
	}

	/**
	 * 获取全部支持的告警类型
	 *
	 * @return List<String>: alarmType
	 */
	public List<String> getSuportAalarmType() {
		Set<String> temSet = new HashSet<>();
		for (String key : alarmLinkages.keySet()) {
			// A key without a usable dot adds null to the set. The order of the returned list
			// follows the HashSet and is not fixed.
			temSet.add(getAalarmType(key));
		}
		return new ArrayList<>(temSet);
	}

	static class ResultReference extends TypeReference<List<Map<String, Object>>> {
		public ResultReference() {}
	}
}
