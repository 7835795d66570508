package com.misara.srv.alarm.util;

import com.misara.alarm.common.AlarmAdditionalMapper;
import com.misara.alarm.common.AlarmDomainMapper;
import com.misara.alarm.common.AlarmUserDataMapper;
import com.misara.alarm.modal.AlarmDomain;
import com.misara.srv.alarm.generator.service.alarm.AlarmTopicRecord;
import com.misara.srv.alarm.generator.service.alarm.RawAlarmInfo;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public final class AlarmWorkerUtil {

	private AlarmWorkerUtil() {}
	
	/**
	 * 
	 * set ne info of the alarm.
	 * 
	 * @param alarmRecord methed will set the ne info to the alarmRecord
	 * @param rawAlarmInfo the raw alarm info
	 * 
	 */
	public static void setNeInfo(AlarmTopicRecord alarmRecord, RawAlarmInfo rawAlarmInfo) {
	    // get the resource type id
        String resSpecId = rawAlarmInfo.getResSpecId();
        
        // Returning here leaves every ne field of the record untouched, so callers see whatever
        // the record held before rather than empty strings.
        if(!AlarmDomainMapper.INSTANCE.containsResTypeId(resSpecId)) {
            // no ne info need to set if the resource type is not configured in the alarm domain mapping
            return ;
        }
        
        // get the source raw data of the alarm 
        Map<String, Object> dimensions = rawAlarmInfo.getDimension();
        // The domain entries hold keys into the dimension map, not the values themselves;
        // getDimensionValue turns each key into a value.
        AlarmDomain alarmDomain = AlarmDomainMapper.INSTANCE.getAlarmDomain(resSpecId);
        
        // set the ne info into the record 
        alarmRecord.setMeDn(getDimensionValue(dimensions, resSpecId, alarmDomain.getMeDn()));
        
        alarmRecord.setMeName(getDimensionValue(dimensions, resSpecId, alarmDomain.getMeName()));
        
        String nativeMeDnValue = getDimensionValue(dimensions, resSpecId, alarmDomain.getNativeMeDn());
        // The native dn is read with getDimensionValue, which never returns null, so removeEMHead
        // always gets a string here.
        alarmRecord.setNativeMeDn(removeEMHead(nativeMeDnValue));
        
        alarmRecord.setMeType(getDimensionValue(dimensions, resSpecId, alarmDomain.getMeType()));
        
        alarmRecord.setMeCategory(getDimensionValue(dimensions, resSpecId, alarmDomain.getMeCategory()));
        
        alarmRecord.setProductName(getDimensionValue(dimensions, resSpecId, alarmDomain.getProductName()));
        
        alarmRecord.setMoDn(getDimensionValue(dimensions, resSpecId, alarmDomain.getMoDn()));
        
        // Same lookup as the native ne dn, so the first "EM=...," segment is dropped from the mo
        // dn too.
        String nativeMoDn =  getDimensionValue(dimensions, resSpecId, alarmDomain.getNativeMoDn());
        alarmRecord.setNativeMoDn(removeEMHead(nativeMoDn));
        
        alarmRecord.setNativeMoName(getDimensionValue(dimensions, resSpecId, alarmDomain.getNativeMoName()));
	}
	
	// strips the first "EM=...," segment from a dn
	private static String removeEMHead(String value) {
	    
	    String rtnValue = value;
	    
	    // The lazy ".*?" stops at the first comma, so "EM=a,NE=b,MO=c" becomes "NE=b,MO=c"; a
	    // value with no "EM=" or no following comma is returned unchanged.
	    String regex = "EM=.*?,";
	    
	    Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(rtnValue);
        rtnValue = matcher.replaceFirst("");
        
        return rtnValue;
    }

    /**
	 * 
	 * set the user data into the record 
	 * 
	 * @param alarmRecord methed will set the user data to the alarmRecord
	 * @param rawAlarmInfo the raw alarm info
	 * 
	 */
	public static void setUserData(AlarmTopicRecord alarmRecord, RawAlarmInfo rawAlarmInfo) {
        // get the metric
        String metric = rawAlarmInfo.getMetric();
        
        if(!AlarmUserDataMapper.INSTANCE.containsResTypeId(metric)) {
            // no user data need to set if the metric is not configured in the user data mapping
            return ;
        }
	    
        // get the source raw data of the alarm 
        Map<String, Object> dimensions = rawAlarmInfo.getDimension();
        // A LinkedHashMap keeps the entries in the order the user data mapping yields them.
        Map<String, String> userDatas = new LinkedHashMap<String, String>();
        
        Set<Map.Entry<String, String>> entrySet = AlarmUserDataMapper.INSTANCE.getAlarmUserData(metric).entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String value = entry.getValue();
            Object valueObj = dimensions.get(value);
            // A dimension that is missing gives the text "null" here, not an empty string, unlike
            // getDimensionValue.
            userDatas.put(entry.getKey(), String.valueOf(valueObj));
        }
        
        alarmRecord.setUserDatas(userDatas);
	    
	}
	
    /**
     * 
     * set the moi of the alarm.
     * 
     * @param alarmRecord methed will set the moi to the alarmRecord
     * @param rawAlarmInfo the raw alarm info
     * 
     */
    public static void setMoi(AlarmTopicRecord alarmRecord, RawAlarmInfo rawAlarmInfo) {
        // get the metric
        String metric = rawAlarmInfo.getMetric();
        
        if(!AlarmAdditionalMapper.INSTANCE.containsMetric(metric)) {
            // no moi data set if the metric is not exists
            return ;
        }
        
        // get the moi info
        String[] alarmAdditional = AlarmAdditionalMapper.INSTANCE.getAalarmAdditional(metric);
        // Element 0 is the MessageFormat template and element 1 a comma-separated list of
        // dimension keys, one per placeholder: "{0}/{1}" with "a,b" fills {0} from dimension "a"
        // and {1} from "b".
        String template = alarmAdditional[0];
        
        if (StringUtils.isEmpty(template)) {
            // moi template is empty, method will not set moi
            return;
        }
        
        String item = alarmAdditional[1];
        String[] splits = item.split(",");
        // String.split on an empty string returns one empty element, so an empty item list still
        // reaches the loop and looks up the key "".
        if (0 == splits.length) {
            // Do not have any item in temp
            return;
        }
        Object[] itemValues = new Object[splits.length];
        int i = 0;

        Map<String, Object> dimensions = rawAlarmInfo.getDimension();

        for (String indicator : splits) {
            // A missing dimension leaves a null argument, which MessageFormat prints as "null".
            itemValues[i] = dimensions.get(indicator);
            i++;
        }

        alarmRecord.setMoi(MessageFormat.format(template, itemValues));
                
    }
	
	/**
	 * A numeric resSpecId means the dimension keys are prefixed: resSpecId "8003" with key "1029"
	 * looks up "r8003_p1029". A non-numeric one, including an empty one since isNumeric is false
	 * for "", uses the key as is. A missing value gives "".
	 */
	public static String getDimensionValue(Map<String, Object> dimensions, String resSpecId, String key) {
        Object value = null;
        if(StringUtils.isNumeric(resSpecId)) {
            value = dimensions.get(String.format("r%s_p%s", resSpecId, key));
        } else {
            value = dimensions.get(key);
        }
        if(null == value) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }
	
	/**
	 * The result is "<ne name>/<show name>" for the listed resource types and just the show name
	 * for any other; a missing dimension shows as "null".
	 */
	public static String getShowName(String resSpecId, Map<String, Object> dimension) {
        String showName = String.valueOf(dimension.get("r" + resSpecId + "_p1002"));
        String neName = "";
        switch(resSpecId) {
            case "8018" :
            case "8019" :
                neName = String.valueOf(dimension.get("r" + resSpecId + "_p1201")) + "/";
                break;
            case "8002" :
                neName = String.valueOf(dimension.get("r" + resSpecId + "_p1017")) + "/";
                break;
            case "8003" :
                neName = String.valueOf(dimension.get("r" + resSpecId + "_p1029")) + "/";
                break;
            case "8004" :
                neName = String.valueOf(dimension.get("r" + resSpecId + "_p1033")) + "/";
                break;
            case "11013" :
                neName = String.valueOf(dimension.get("r" + resSpecId + "_p1022")) + "/";
                break;
            case "11017" :
            case "11018" :
                neName = String.valueOf(dimension.get("r" + resSpecId + "_p1007")) + "/";
                break;
            default:
                break;
        }
        return neName + showName;
    }
}
