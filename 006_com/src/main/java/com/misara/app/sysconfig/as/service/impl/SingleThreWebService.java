/*
 * Validates single-resource threshold settings and forwards reads, additions, updates and
 * deletions to a backend alarm REST service, writing an operation log entry for each outcome. Add
 * and update run checkThreshold, which checks numeric ids, filters ring type and uuid, and checks
 * raise values against a 0–100 range and a number format. Then checkSortValue reorders the raise
 * values of keys "1" to "4" by compare logic, and the list is posted as JSON. Delete runs only the
 * id and string checks and does no reordering. On invalid input, add throws a ServiceException,
 * while update and delete log the rejection and return the content of a newly built
 * RestfulResponse.
 */
package com.misara.app.sysconfig.as.service.impl;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.IndicatorThreshold;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.SingleThreshold;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.ThresholdValue;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.app.sysconfig.as.logger.LogUtil;
import com.misara.app.sysconfig.as.model.LogUtilData;
import com.misara.app.sysconfig.as.service.inf.ISingleThreService;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 设备阈值配置逻辑实现
 *<br/>
 */
@Component
public class SingleThreWebService implements ISingleThreService {
    private static final Logger LOGGER =
        LoggerFactory.getLogger(SingleThreWebService.class);
    
    /**
     * Separators for the operation-log detail text built in getOperaDetail.
     */
    private static final String STRING_COLON = ":";
    
    private static final String STRING_COMMA = ",";
    
    /**
     * Used only to size the initial capacity of the lists in checkMapValue; it does not limit how
     * many values are kept.
     */
    private static final int FOUR = 4;
    
    /**
     * 过滤对象名、单板名称、位置名
     * @param param
     * @return boolean
     * @throws PatternSyntaxException
     */
    private static boolean filterString(String param)
        throws PatternSyntaxException {
        // A null value passes; the string-checking caller only reaches this after its own empty
        // checks.
        if (param == null) {
            return true;
        }
        // Whole-string match of ASCII letters, digits, underscore, hyphen and one Unicode range,
        // with "*" so "" also passes; e.g. "ring_01-A" passes, "ring 01" fails on the space.
        String regEx = "^[a-zA-Z0-9\u4e00-\u9fa5_-]*$";
        return param.matches(regEx);
    }
    
    /**
     * 获取资源对象阈值配置
     * 
     * @param type 资源对象id
     * @return List<SingleThreshold>
     */
    @Override
    public List<SingleThreshold> getThreshold(Integer type, Integer indicator) throws ServiceException {
        LOGGER.info("single thread get type is {} indicator is {}", type, indicator);
        List<SingleThreshold> moduleList = new ArrayList<SingleThreshold>();
        
        // isCheckVaild calls toString on both ids, so a null type or indicator throws
        // NullPointerException; a negative id fails the digits-only test and yields the empty
        // list.
        if (!isCheckVaild(type, indicator)) {
            LOGGER.warn("--------Parameter is Illega------");
            return moduleList;
        }
        
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("type", JsonUtil.toJson(type));
        restfulParametes.put("indicator", JsonUtil.toJson(indicator));
        
        RestfulResponse response =
            new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/misara/svc-alarm/v1/threshold/singleresourcethreshold",
                restfulParametes);

        // The response content is parsed as a JSON array of SingleThreshold.
        final SingleThreshold[] moduleArray =
            JsonUtil.fromJson(response.getResponseContent(), SingleThreshold[].class);
        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
        // remove elements.
        moduleList = Arrays.asList(moduleArray);
        
        return moduleList;
    }
    
    /**
     * 删除阈值
     */
    @Override
    public String delThreshold(List<SingleThreshold> module, HttpContext httpContext) throws ServiceException {
        
        // Built up front so the invalid-input path can return its content without calling the
        // backend.
        RestfulResponse response = new RestfulResponse();
        
        LOGGER.info("single thread del parameter is {}", JSON.toJSONString(module));
        // Passing false skips the 0–100 range and format checks used by add and update.
        if (!checkThreshold(module,false)) {
            LOGGER.warn("Parameter is Illega");
            setIllLog(httpContext, "com.misara.ui.threshold.parameter.illegal");
            return response.getResponseContent();
        }

        RestfulParametes restParametes = new RestfulParametes();
        try {
            restParametes.putHttpContextHeader("Content-Type",
                "application/json;charset=UTF-8");
            restParametes.setRawData(JsonUtil.toJson(module));

            // 调用AS接口 删除 阈值
            response = new RestAdapter(RestfulBackendProxy.getRestful()).post("/rest/misara/svc-alarm/v1/threshold/singleresourcethreshold/dele",
                    restParametes);
            
            LOGGER.warn("");
            // Writes one success log entry per threshold in module.
            setSuccLog(httpContext,module,"com.misara.ui.threshold.del");
        } catch (ServiceException e) {
            LOGGER.warn("delThreshold failed ");
            setErrLog(httpContext,"com.misara.ui.threshold.del");
            throw e;
        }
        
        return response.getResponseContent();
    }
    
    /**
     * 检验 阈值 排序
     * @param listThreshold
     */
    private void checkSortValue(List<SingleThreshold> listThreshold) {
    	// A null or empty list is left as it is.
    	if(CollectionUtils.isEmpty(listThreshold)){
    		return;
    	}
    	// Each SingleThreshold is read through IndicatorThreshold for its compare logic and values
    	// map.
    	for(IndicatorThreshold indThd : listThreshold){
    		int oper = indThd.getCompareLogic();
    		Map<String,ThresholdValue> map = indThd.getValues();
    		// A threshold without a values map keeps its values unchanged.
    		if(map == null){
    			continue;
    		}
    		checkMapValue(oper,map);
    		
    	}
    	
    }

	/**
	 * 按比较逻辑重新排列阈值：oper为1或3时降序，为2或4时升序
	 * @param oper
	 * @param map
	 */
	private void checkMapValue(int oper, Map<String, ThresholdValue> map) {
		// Reads the keys "1" to "4"; a missing key or a null raise value is left out of the sort.
		ThresholdValue v1 = map.get("1");
		ThresholdValue v2 = map.get("2");
		ThresholdValue v3 = map.get("3");
		ThresholdValue v4 = map.get("4");
		Double d1 = v1 == null ? null : v1.getRaiseValue();
		Double d2 = v2 == null ? null : v2.getRaiseValue();
		Double d3 = v3 == null ? null : v3.getRaiseValue();
		Double d4 = v4 == null ? null : v4.getRaiseValue();
		ArrayList<Double> vLst = new ArrayList<>(map.size()*FOUR);
		ArrayList<ThresholdValue> tValueLst = new ArrayList<>(map.size()*FOUR);
		    //有空值的情况 不管
			if(d1 != null) {vLst.add(d1);tValueLst.add(v1);}
			if(d2 != null) {vLst.add(d2);tValueLst.add(v2);}
			if(d3 != null) {vLst.add(d3);tValueLst.add(v3);}
			if(d4 != null) {vLst.add(d4);tValueLst.add(v4);}
			
			// Only the numbers are sorted ascending; tValueLst keeps the present keys in the order
			// 1, 2, 3, 4, so the sorted numbers are written back by key position.
			Collections.sort(vLst);
			int number = tValueLst.size();
			// Example: raise values {1:50, 2:90, 3:70} sort to [50, 70, 90]; with oper 1 or 3, key
			// 1 gets 90, key 2 gets 70 and key 3 gets 50, while with oper 2 or 4, key 1 gets 50,
			// key 2 gets 70 and key 3 gets 90. Any other oper leaves the values unchanged. The
			// writes change the caller's ThresholdValue objects.
			if(oper == 1 || oper == 3){
				for(int i = 0; i < number;i++){
					ThresholdValue tmp = tValueLst.get(i);
					tmp.setRaiseValue(vLst.get(number-1-i));
				}
			}else if(oper == 2||oper == 4){
				for(int i = 0; i < number;i++){
					tValueLst.get(i).setRaiseValue(vLst.get(i));
				}
			}
		
	}


	/**添加阈值
	 * @param module
	 * @param httpContext
	 * @throws ServiceException
	 */
	@Override
	public String addThreshold(List<SingleThreshold> module,
			HttpContext httpContext) throws ServiceException {
		LOGGER.info("single thread add parameter is {}", JSON.toJSONString(module));
        // This overload includes the 0–100 and format checks; on failure an illegal-parameter
        // entry is logged and the call throws.
        if (!checkThreshold(module)) {
            LOGGER.warn("Parameter is Illega");
            setIllLog(httpContext, "com.misara.ui.threshold.parameter.illegal");
            throw new ServiceException("Invalid params");
        }
        RestfulResponse response;
        RestfulParametes restParametes = new RestfulParametes();
        // Reordering runs after validation and before serialization, so the posted JSON carries
        // the reordered raise values.
        checkSortValue(module);
        try {
            restParametes.putHttpContextHeader("Content-Type",
                    "application/json;charset=UTF-8");
            restParametes.setRawData(JsonUtil.toJson(module));
            //调用AS接口 添加 阈值
            response = new RestAdapter(RestfulBackendProxy.getRestful()).post("/rest/misara/svc-alarm/v1/threshold/singleresourcethreshold/add",
                    restParametes);
            setSuccLog(httpContext, module,"com.misara.ui.threshold.add");
        } catch (ServiceException e) {
            LOGGER.warn("delThreshold failed ");
            setErrLog(httpContext,"com.misara.ui.threshold.add");
            throw e;
        }
        return response.getResponseContent();
	}

	/**
	 * 检查 对象ID 对象名
	 * @param module
	 * @return
	 */
	private boolean  checkThreshold(
			List<SingleThreshold> module) {
		
		return  checkThreshold(module,true);
		
	}
	
	/**
	 * A null module throws NullPointerException at the loop, and an empty list passes.
	 */
	private boolean checkThreshold(List<SingleThreshold> module,boolean isCheckModule){
		for (SingleThreshold indThd : module) {
            // Ids are parsed with Integer.parseInt, so a null or non-numeric id throws
            // NumberFormatException instead of returning false; a parsed negative such as "-3" is
            // then rejected by isCheckVaild.
            Integer type = Integer.parseInt(indThd.getResourceTypeId());
            Integer indicator = Integer.parseInt(indThd.getIndicatorId());
            String ringName = indThd.getRingName();
            String ringType = indThd.getRingType();
            String uuid = indThd.getUuid();
            if (!(isCheckVaild(type,indicator) && isCheckString(ringName, ringType, uuid))) {
                return false;
            }
        }
        // The range and format check runs only when isCheckModule is true, which is the case for
        // add and update.
        if(isCheckModule && !checkmodule(module)) {
            return false;
        }
        return true;
		
	}
	
	
	
	/**
     * 批量修改阈值
     * 
     * @param singleThresholds 批量修改参数
     *           
     * @return String
     */
	@Override
	public String updateThreshold(List<SingleThreshold> singleThresholds,HttpContext httpContext) throws ServiceException {
		 LOGGER.info("single thread update parameter is {}",JSON.toJSONString(singleThresholds));
		 RestfulResponse response = new RestfulResponse();
	        // Unlike add, invalid input does not throw here; the content of the new
	        // RestfulResponse is returned after an illegal-parameter entry is logged.
	        if (!checkThreshold(singleThresholds)) {
	            LOGGER.warn("Parameter is Illega");
	            setIllLog(httpContext, "com.misara.ui.threshold.parameter.illegal");
	            return response.getResponseContent();
	        }

	        // As in add, raise values are reordered in place before the list is serialized.
	        checkSortValue(singleThresholds);
	        RestfulParametes restfulParametes = new RestfulParametes();
	        
	        try {
	            restfulParametes.putHttpContextHeader("Content-Type",
	                "application/json;charset=UTF-8");
	            restfulParametes.setRawData(JsonUtil.toJson(singleThresholds));
	            //调用AS接口 修改 阈值
	            response = new RestAdapter(RestfulBackendProxy.getRestful()).post("/rest/misara/svc-alarm/v1/threshold/singleresourcethreshold/update",
	                restfulParametes);
	            setSuccLog(httpContext, singleThresholds,"com.misara.ui.threshold.update");
	        } catch (ServiceException e) {
	            LOGGER.warn("delThreshold failed ");
	            setErrLog(httpContext,"com.misara.ui.threshold.update");
	            throw e;
	        }

	        return response.getResponseContent();
	}
	
	@Override
    public List<SingleThreshold> getThresholdByRes(Integer type) throws ServiceException {
        List<SingleThreshold> moduleList = new ArrayList<SingleThreshold>();
        LOGGER.info("single thread get parameter is {}", type);
        // A null type throws NullPointerException at toString, and a negative type returns the
        // empty list.
        if (!isValiedByType(type.toString())) {
            LOGGER.warn("--------Parameter is Illega------");
            return moduleList;
        }
        
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("type", JsonUtil.toJson(type));
        RestfulResponse response = RestfulProxy.get("/rest/misara/svc-alarm/v1/threshold/singleresourcethreshold/get",
                restfulParametes);
        // ResultReference supplies the full generic type so the parser builds a List of
        // SingleThreshold.
        moduleList = JSONParser.create().readValue(response.getResponseContent(), new ResultReference());
        return moduleList;
    }
	
	/**
	 * Anonymous-style subclass of TypeReference that keeps List<SingleThreshold> as a type token
	 * despite erasure.
	 */
	private static final class ResultReference extends TypeReference<List<SingleThreshold>> {
        
    }
	
	/**
	 * 验证value是不是在0－100之间
	 * @param module
	 * @return
	 */
	private Boolean checkmodule( List<SingleThreshold> module){
	    // Returns false as soon as one threshold fails; the per-threshold overload returns true
	    // for a bad threshold.
	    for (SingleThreshold indThd : module) {
	        Map<String, ThresholdValue> map = indThd.getValues();
	        if (checkmodule(indThd, map)) {
                return false;
            }
	    }
	    return true;
	}
	
	/**
	 * Returns true when the threshold is invalid. A null values map reaches entrySet and throws
	 * NullPointerException.
	 */
	private boolean checkmodule(SingleThreshold indThd, Map<String, ThresholdValue> map){
	    int indi = Integer.parseInt(indThd.getIndicatorId());
        int type = Integer.parseInt(indThd.getResourceTypeId());
        // Each non-null raise value must lie in [0, 100] inclusive; e.g. 100.0 passes while 100.5
        // or -0.1 makes the method return true.
        for (Map.Entry<String, ThresholdValue> entry : map.entrySet()) {
            ThresholdValue val = entry.getValue();
            if(val == null) continue;
            Double d = val.getRaiseValue();
            if (d == null) continue;
            double dd = d;
            if (dd < 0.000000 || dd > 100.000000) {
                LOGGER.error("invalid threshold value {}", d);
                return true;
            } else {
                
                LOGGER.info("{} {} value {} is OK",type,indi, d);
            }
        }
        
        // After the range pass, the values under keys "1" to "4" are format-checked in turn, and
        // the first failure returns true.
        ThresholdValue v1 = map.get("1");
        if (checkThresholdValue(v1, "1")) {
            return true;
        }
        ThresholdValue v2 = map.get("2");
        if (checkThresholdValue(v2, "2")) {
            return true;
        }
        ThresholdValue v3 = map.get("3");
        if (checkThresholdValue(v3, "3")) {
            return true;
        }
        ThresholdValue v4 = map.get("4");
		return checkThresholdValue(v4, "4");
	}

    private boolean checkThresholdValue(ThresholdValue v, String value) {
        // The dot in the pattern is unescaped, so it matches any single character, and every part
        // is optional; e.g. 12.5 formats as "12.5000" and matches.
        String regex = "-?[0-9]*.?[0-9]*";
        Pattern p = Pattern.compile(regex);
        // The value is formatted with four decimals before matching, so the format check sees the
        // rounded text, not the raw double.
        DecimalFormat de = new DecimalFormat("0.0000");
        // A missing value or a null raise value counts as valid and returns false.
        if (v != null && v.getRaiseValue() != null) {
            Matcher matcher = p.matcher(de.format(v.getRaiseValue()));
            LOGGER.info("mat{}.matches(): {}", value, matcher.matches());
			if (!matcher.matches()) {
                LOGGER.error("mat{}.matches(): {} is illegal", value, matcher.matches());
                return true;
            }  
        }
        return false;
    }

	 /**
	  * Writes one entry per threshold by refilling the same LogUtilData object on each pass; an
	  * empty module writes nothing.
	  */
	 private void setSuccLog(HttpContext httpContext, List<SingleThreshold> module, String operation) {
	        LogUtilData log = new LogUtilData();
	        for (SingleThreshold indThd : module) {
	            String detail = getOperaDetail(indThd, operation);
	            log.setAction(operation);
	            log.setObj("com.misara.ui.threshold.thresholdManage");
	            log.setFrom("com.misara.ui.threshold.thresholdManage");
	            log.setDetail(detail);
	            log.setResult(true);
				LogUtil.logWarning(httpContext, log);
	        }
	        
	    }
	 
	 private void setErrLog(HttpContext httpContext, String operation) {
		 LogUtilData log = new LogUtilData();
	        // The detail is the operation message and the service-failed message joined by a
	        // colon.
	        String operateDetail = ResourceUtil.getMessage(operation) + ":"
	                + ResourceUtil.getMessage("com.misara.ui.threshold.service.failed");
	        log.setAction(operation);
	        log.setObj("com.misara.ui.threshold.thresholdManage");
	        log.setFrom("com.misara.ui.threshold.thresholdManage");
	        log.setDetail(operateDetail);
	        log.setResult(false);
	        LogUtil.logWarning(httpContext, log);
	 }
	 
	 /**
	  * Callers in this class pass the parameter-illegal key as operation, so that key sets the
	  * action and both halves of the detail.
	  */
	 private void setIllLog(HttpContext httpContext, String operation) {
		 String operateDetail = ResourceUtil.getMessage(operation) + ":"
	                + ResourceUtil.getMessage("com.misara.ui.threshold.parameter.illegal");
	        LogUtilData log = new LogUtilData();
	        log.setAction(operation);
	        log.setObj("com.misara.ui.threshold.thresholdManage");
	        log.setFrom("com.misara.ui.threshold.thresholdManage");
	        log.setDetail(operateDetail);
	        log.setResult(false);
			LogUtil.logWarning(httpContext, log);
	 }

	 /**
     * 设置操作日志所对应的详细数据
     *
     * @param indThd 阈值对象
     *
     * @return String
     */
    private String getOperaDetail(SingleThreshold indThd, String operation) {
        String detail;
        Map<String,ThresholdValue> map = indThd.getValues();
        String ringName = indThd.getRingName();
        String det = ResourceUtil.getMessage(operation);
        String obj = ResourceUtil.getMessage("com.misara.ui.threshold.object");
        // Without values, the detail has only operation, object label and ring name, as
        // "<op>:<object>:<ringName>".
        if (map == null || map.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(det).append(STRING_COLON).append(obj).append(STRING_COLON).append(ringName);
            detail = sb.toString();
            return detail;
        }
        ThresholdValue v1 = map.get("1");
        ThresholdValue v2 = map.get("2");
        ThresholdValue v3 = map.get("3");
        ThresholdValue v4 = map.get("4");
        // A missing key or a null raise value is appended as the text
        // "null", e.g. "...,critical:90.0,major:null,...".
        Double value1 = v1 == null ? null : v1.getRaiseValue();
        Double value2 = v2 == null ? null : v2.getRaiseValue();
        Double value3 = v3 == null ? null : v3.getRaiseValue();
        Double value4 = v4 == null ? null : v4.getRaiseValue();
        String cri = ResourceUtil.getMessage("com.misara.ui.threshold.critical");
        String maj = ResourceUtil.getMessage("com.misara.ui.threshold.major");
        String min = ResourceUtil.getMessage("com.misara.ui.threshold.minor");
        String war = ResourceUtil.getMessage("com.misara.ui.threshold.warning");

        StringBuilder sb = new StringBuilder();
        // Keys "1" to "4" are labelled critical, major, minor and warning, in that order, after
        // the ring name.
        sb.append(det).append(STRING_COLON)
                .append(obj).append(STRING_COLON).append(ringName).append(STRING_COMMA)
                .append(cri).append(STRING_COLON).append(value1).append(STRING_COMMA)
                .append(maj).append(STRING_COLON).append(value2).append(STRING_COMMA)
                .append(min).append(STRING_COLON).append(value3).append(STRING_COMMA)
                .append(war).append(STRING_COLON).append(value4);
        detail = sb.toString();
        
        return detail;
        
    }

	 
    /**
     * StringUtils.isNumeric accepts only digit characters, so "" and a leading minus sign such as
     * "-1" fail.
     */
    private boolean isValiedByType(String type){
    	return StringUtils.isNumeric(type);
    	
    }
	
	private boolean isCheckVaild(Integer type,Integer indicator){
		
		 // The first failing id short-circuits the check.
		 if(!isValiedByType(type.toString())){
			 return false;
		 }
		
		 return isValiedByType(indicator.toString());
		
		}
	
	
	private boolean isCheckString(String ringName,String ringType,String uuid){
	    // An empty or null ringName makes the whole check pass without looking at ringType or
	    // uuid; ringName itself is never filtered.
	    if(ringName == null || ringName.isEmpty()){
            return true;
        }
        
        // An empty or null ringType also passes, and uuid is then not checked.
        if(ringType == null || ringType.isEmpty() ){
            return true;
        }
        
        // Example: ringName "r1" with ringType "a b" fails here on the space.
        if(!filterString(ringType)){
            return false;
        }
        
        // A null or empty uuid passes once ringType has passed the filter.
        if(uuid == null || uuid.isEmpty() ){
            return true;
        }
        
        return filterString(uuid);
           
		
	}
}
