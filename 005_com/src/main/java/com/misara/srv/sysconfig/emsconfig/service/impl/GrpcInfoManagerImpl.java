/*
 * Manages gRPC telemetry templates and their links to devices, stored through GrpcInfoDBMgrImpl.
 * queryMonitoredDevices reads matching devices from inventory page by page, then calls
 * parseInvData, which builds the device list and gives the default template to devices that have
 * no mapping, and fillGrpcDeviceListResp, which attaches each device's current template. Other
 * public methods create, update, delete, apply and query templates or mappings, and grpcDeviceTest
 * sends one device to a REST test endpoint. Writes that depend on template names, the default flag
 * or an existing mapping run inside synchronized(this), so they are serialized per instance.
 * Responses use 1 for bad input or no results, 2 for a template in use and 3 for a duplicate name.
 */
package com.misara.srv.sysconfig.emsconfig.service.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.trafficcollectorservice.model.DeviceInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.GrpcDevice;
import com.huawei.cloudsop.trafficcollectorservice.model.GrpcDeviceListResp;
import com.huawei.cloudsop.trafficcollectorservice.model.GrpcInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.GrpcInfoMapping;
import com.huawei.cloudsop.trafficcollectorservice.model.GrpcTemplate;
import com.huawei.cloudsop.trafficcollectorservice.model.NeIds;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryGrpcInfoMappingRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryGrpcTemplateRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryTelemetryDetailsRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.ResourceList;
import com.huawei.cloudsop.trafficcollectorservice.model.ResponseInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.TestRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.TestResponse;
import com.huawei.misara.util.LogMaskUtil;
import com.misara.cbb.common.util.AESTool;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.data.inventory.InvCondition;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.perfinventory.util.InventoryInterfaceTool;
import com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcDevTemplateMapping;
import com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcMappingCleaner;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.GrpcInfoDBMgrImpl;
import com.misara.srv.sysconfig.emsconfig.util.GrpcInfoUtils;
import com.misara.srv.sysconfig.emsconfig.util.UniqueIDGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Registered as the Spring bean "delegate". The synchronized(this) blocks lock this single
 * instance, which serializes create, update, apply and delete against each other.
 */
@Component("delegate")
public class GrpcInfoManagerImpl{
    private static final Logger LOGGER = OssLogFactory.getLog(GrpcInfoManagerImpl.class);
    /**
     * Each FILTER array holds property, operator and value at PROPERTY_INDEX, OPERATOR_INDEX and
     * VALUE_INDEX. grpcInvNEFilter turns each array into one inventory condition.
     */
    private static final String[] FILTER_1001 = {"1001", "!=", "NULL"};
    private static final String[] FILTER_1012 = {"1012", "!=", "NULL"};
    private static final String [] FILTER_1018 ={"1018", "LIKE", "VRP8"};
    private static final String [] FILTER_1019 = {"1019", "LIKE", "VRPV8"};

    private static final String [] FILTER_STATUS = {"status","=","0"};
    private static final int PROPERTY_INDEX = 0;
    private static final int OPERATOR_INDEX = 1;
    private static final int VALUE_INDEX = 2;
    private static final int NAME_LENGTH_MAX = 32;
    /**
     * Serves twice: it is the list of properties requested from inventory, and
     * setGrpcDeviceDetails fills a device only when every one of these properties has at least one
     * value.
     */
    private static final List<String> INV_FIELD = Arrays.asList("1001", "1002", "1004", "1012","1018","1019");
    /**
     * Test requests are POSTed here by doTestReq. The path is relative to the backend proxy
     * returned by RestfulBackendProxy.getRestful().
     */
    private static final String GRPC_TEST_URL ="/rest/misara/sysconfig/emsconfig/snmptest/restype/1010/";
    /**
     * The attrList argument is only logged; the filter and attribute set that are sent come from
     * invReqLoad. Template passwords are blanked before the response is returned.
     */
    public GrpcDeviceListResp queryMonitoredDevices(String filter , String attrList) throws ServiceException {
        LOGGER.warn("filter: {}, attrList: {}", filter,attrList);
        InvQueryRequest invQueryRequest = invReqLoad();
        List<InvQueryData> invDataList = new ArrayList<InvQueryData>();
        boolean goOn = true;
        int count = 0;
        // Page through the inventory until a page comes back short
        do {
            //页码起始值为第一页
            count++;
            invQueryRequest.setPageToken(String.valueOf(1000 * (count - 1)));
            InvQueryData invQueryData = InventoryInterfaceTool.impl4InvIncrementInterface(invQueryRequest);
            if (null != invQueryData && 0L == invQueryData.getErrorCode()) {
                invDataList.add(invQueryData);
                if (1000 > invQueryData.getInvAddedData().size()) {
                    LOGGER.warn("Queried added records less than page size, query end");
                    goOn = false;
                }
            } else {
                LOGGER.error("Failed to query inventory interface, error message: {}",
                        null == invQueryData ? "NULL RESPONSE" : invQueryData.getErrorMsg());
                goOn = false;
            }
        } while (goOn);
        LOGGER.warn("Queried inv data list size: {}", invDataList.size());
        // parseInvData also writes default-template mappings to the database as a side effect,
        // before the template list is read below.
        GrpcDeviceListResp grpcDeviceListResp = parseInvData(invDataList);
        // Reads the template list for id 0 through queryGrpcTemplates. That method copies each
        // stored password, so the password is cleared on each copy here.
        QueryGrpcTemplateRsp grpcTemplates = queryGrpcTemplates(0L);
        List<GrpcTemplate> grpcTemplateList = grpcTemplates.getGrpcTemplateList();
        for(GrpcTemplate template : grpcTemplateList ){
        	template.setPassword("");
        }
        grpcDeviceListResp.setGrpcTemplateList(grpcTemplateList);
        return grpcDeviceListResp;
    }

    //解析生成前端数据
    private GrpcDeviceListResp parseInvData(List<InvQueryData> invDataList) {
        GrpcDevice grpcDevice;
        StringBuilder deviceIps = new StringBuilder();
        List<GrpcDevice> deviceList = new ArrayList<GrpcDevice>();
        Set<GrpcDevTemplateMapping> devTemplateMappingSet = new HashSet<GrpcDevTemplateMapping>();
        for (InvQueryData invData : invDataList) {
            for (Map.Entry<String, Map<String, List<String>>> entry : invData.getInvAddedData().entrySet()) {
                Map<String, List<String>> propIdAndPropValueMap = entry.getValue();
                grpcDevice = setGrpcDeviceDetails(propIdAndPropValueMap);
                
                if(grpcDevice == null){
                	continue;
                	}
                else{
                // The inventory map key is the record id; parseTemplateInfo uses it as the device
                // id unless property 1001 supplies one.
                devTemplateMappingSet.add(parseTemplateInfo(entry.getKey(), propIdAndPropValueMap));
                if (StringUtils.isNotEmpty(grpcDevice.getDeviceName())
                        && StringUtils.isNotEmpty(grpcDevice.getDeviceVersion())) {
                    deviceList.add(grpcDevice);
                    // The IP comes from property 1012. It is joined in the same order as
                    // deviceList, with a trailing comma that fillGrpcDeviceListResp removes.
                    deviceIps.append(propIdAndPropValueMap.get("1012").get(0));
                    deviceIps.append(',');
                    }
                }
            }
        }
        
        updatetTemplateInfoInventroy(devTemplateMappingSet);
        return fillGrpcDeviceListResp(deviceIps, deviceList);
    }

    /**
     * An empty IP string makes queryGrpcTemplateInfo return status 1 with no mappings, so the
     * device list can be returned with an empty mapping list.
     */
    private GrpcDeviceListResp fillGrpcDeviceListResp(StringBuilder deviceIps, List<GrpcDevice> deviceList) {
        GrpcDeviceListResp grpcDeviceListResp = new GrpcDeviceListResp();
        // Drop the trailing separator, if any
        String ips = deviceIps.length() == 0 ? "" : deviceIps.substring(0, deviceIps.length() - 1);
        QueryGrpcInfoMappingRsp queryMappingRsp = queryGrpcTemplateInfo(ips);
        for (GrpcInfoMapping mapping : queryMappingRsp.getGrpcInfoMappingList()) {
            // Passwords are blanked in the mapping list returned for the monitored-devices view.
            mapping.getTemplateInfo().setPassword("");
        }
        grpcDeviceListResp.setGrpcInfoMappingList(queryMappingRsp.getGrpcInfoMappingList());
        grpcDeviceListResp.setGrpcDeviceList(deviceList);
        return grpcDeviceListResp;
    }

    /**
     * Returns null when property 1012 is empty or getNeVersion rejects the record. If any
     * INV_FIELD property has no values, the check below skips filling, and the method returns a
     * GrpcDevice with no fields set. parseInvData then leaves that device out of the list because
     * it has no name or version.
     */
    private GrpcDevice setGrpcDeviceDetails(Map<String, List<String>> propIdAndPropValueMap) {
        GrpcDevice grpcDevice = new GrpcDevice();
        boolean grpcFlag= true;
        for (String field : INV_FIELD) {
            if (CollectionUtils.isEmpty(propIdAndPropValueMap.get(field))) {
            	grpcFlag = false;
            }
        }
        if(grpcFlag){
			grpcDevice.setDeviceName(propIdAndPropValueMap.get("1002").get(0));
			if(StringUtils.isNotEmpty(propIdAndPropValueMap.get("1012").get(0))){
				grpcDevice.setDeviceIP(propIdAndPropValueMap.get("1012").get(0));
			}else
				return null;
			String neVersion = getNeVersion(propIdAndPropValueMap);
			if(neVersion == null)
			   return null;
			else 
			   grpcDevice.setDeviceVersion(neVersion);
			
			// The EMS id is the fixed string "16384" for every device built here.
			grpcDevice.setEmsID("16384");
			grpcDevice.setUuid(propIdAndPropValueMap.get("1004").get(0));
			// A resource id of the form "NE=17" gives neID "17", while resID keeps the full
			// "NE=17". Without the prefix, only resID is set.
			if(null != propIdAndPropValueMap.get("1001").get(0)){
				if(propIdAndPropValueMap.get("1001").get(0).contains("NE=")){
			          grpcDevice.setNeID(propIdAndPropValueMap.get("1001").get(0).replace("NE=", ""));
				}
				grpcDevice.setResID(propIdAndPropValueMap.get("1001").get(0));
			}
        
			}
		return grpcDevice;
		}

    /**
     * Accepts a record by the position of markers in property 1019. If "V8" occurs after index 0
     * and before the parenthesised marker (for example at 3 versus 12), the 1019 value is
     * returned. Otherwise the 1019 value is still returned when property 1018 is present and
     * either null or contains its expected marker. A missing 1019, or a failed check with no 1018,
     * returns null.
     */
    private String getNeVersion(Map<String, List<String>> propIdAndPropValueMap){
        if(propIdAndPropValueMap.containsKey("1019")){
            String neVersion = propIdAndPropValueMap.get("1019").get(0);
            int beginIndex = neVersion.indexOf("V8");
            int endIndex = neVersion.indexOf("(VRPV8");
            if(beginIndex > 0 && beginIndex < endIndex){
                return neVersion;
            }
            if(propIdAndPropValueMap.containsKey("1018")){
                String osVersion = propIdAndPropValueMap.get("1018").get(0);
                if(null != osVersion && !osVersion.contains("VRP8")){
                    return null;
                }
                return neVersion;
            }
        }
        return null;
    }

    /**
     * Starts with the inventory key as the device id. If property 1001 splits on "NE=" into
     * exactly two parts, the number after the prefix replaces it. With key "42" and "NE=17", devid
     * becomes 17. With "NE=x", the NumberFormatException is logged and devid stays 42.
     */
    private GrpcDevTemplateMapping parseTemplateInfo(String key,Map<String, List<String>> propIdAndPropValueMap) {
        GrpcDevTemplateMapping oMappingObj = new GrpcDevTemplateMapping();
        oMappingObj.setDevid(Long.parseLong(key));
        oMappingObj.setDeviceip(propIdAndPropValueMap.get("1012").get(0));
        // Resource id has the form "NE=<number>"
        String[] split = propIdAndPropValueMap.get("1001").get(0).split("NE=");
        try {
            if (2 == split.length) {
                oMappingObj.setDevid(Long.parseLong(split[1]));
            } 
            }catch (final NumberFormatException e) {
            LOGGER.error("Number Format Exception: {}", split[1]);
        }
        return oMappingObj;
    }

    /**
     * Builds the query for resource type 1010 from sync time 0, in pages of 1000, which matches
     * the page-size check in queryMonitoredDevices. The filter and field list are fixed and do not
     * depend on caller input.
     */
    private InvQueryRequest invReqLoad() {
        InvQueryRequest invQueryRequest = new InvQueryRequest();
        invQueryRequest.setResSpecType(String.valueOf(1010));
        invQueryRequest.setAttrType(0);
        invQueryRequest.setLastSynchTime(0L);
        invQueryRequest.setPageSize(1000);
        //查询所有数据
        invQueryRequest.setLastSynchTime(0L);
        invQueryRequest.setInventoryFields(INV_FIELD);
        invQueryRequest.setFilter(grpcInvNEFilter());
        return invQueryRequest;
    }

    /**
     * Condition ids are numbered in the order the filters are added. The criteria string refers to
     * them by id, so reordering the list changes the logic. The result requires 1001 and 1012 to
     * be non-null, either 1018 or 1019 to match its LIKE value, and status to equal 0.
     */
    private InvFilter grpcInvNEFilter() {
        List<InvCondition> conditions = new ArrayList<InvCondition>();
        List<List<String>> filters = new ArrayList<List<String>>();
        filters.add(Arrays.asList(FILTER_1001));
        filters.add(Arrays.asList(FILTER_1012));
        filters.add(Arrays.asList(FILTER_1018));
        filters.add(Arrays.asList(FILTER_1019));
        filters.add(Arrays.asList(FILTER_STATUS));
        int count = 0;
        for (List<String> filter: filters) {
            InvCondition condition = new InvCondition();
            condition.setId("condition" + count++);
            condition.setResSpecID("1010");
            condition.setCaseSensitive(true);
            condition.setInvProperty(filter.get(PROPERTY_INDEX));
            condition.setOperator(filter.get(OPERATOR_INDEX));
            List<String> valueList = new ArrayList<String>();
            valueList.add(filter.get(VALUE_INDEX));
            condition.setValues(valueList);
            conditions.add(condition);
        }
        InvFilter invFilter = new InvFilter();
        invFilter.setCriteria("condition0 and condition1 and (condition2 or condition3) and condition4");
        invFilter.setPropCondList(conditions);
        return invFilter;
    }

    
    /**
     * Finds the first stored template with isdefault equal to 1. Each device whose id has no
     * existing mapping gets that template, with isDefault 1. Devices that already have a mapping
     * keep it. If there is no default template, no mapping is created.
     */
    private void updatetTemplateInfoInventroy(Set<GrpcDevTemplateMapping> devTemplateMappingSet){
    	if(devTemplateMappingSet.isEmpty()){
    		return;
    	}
    	com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate defaultGrpcTemplate = null;
    	List<com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate> allTemplate = GrpcInfoDBMgrImpl.getInstance().getAllTemplate();
    	if(null != allTemplate ){
	    	for(com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate grpcTemplate:allTemplate){
	    		if(1 == grpcTemplate.getIsdefault()){
	    			defaultGrpcTemplate = grpcTemplate;
	    			break;
	    		}
	    	}
    	}
    	if(null != defaultGrpcTemplate) {
    		for(GrpcDevTemplateMapping  oMappingObj : devTemplateMappingSet){
    		    // Devices are looked up by id, so a device that already has a manually applied
    		    // template is not overwritten.
    		    if(null != GrpcInfoDBMgrImpl.getInstance().getDevTemplateMapping(String.valueOf(oMappingObj.getDevid())))
    		       continue;

    		    oMappingObj.setTemplateid(defaultGrpcTemplate.getTemplateid());
    		    oMappingObj.setIsDefault(1L);
    		    if(0L != GrpcInfoDBMgrImpl.getInstance().applyTemplate(oMappingObj)){
    		    	LOGGER.error("Failed to Add Mapping for Device/Default template{},/{}",
                            oMappingObj.getDeviceip(), oMappingObj.getTemplateid());
    		    }
    		}
    	}
    	// Runs whether or not a default template exists, and receives every collected mapping,
    	// including those that already existed.
    	GrpcMappingCleaner.getInstance().addData(new ArrayList<GrpcDevTemplateMapping>(devTemplateMappingSet));
    } 
    
    /**
     * Input is JSON for NeIds. A null or unparsable string makes the method return a response with
     * errorCode 1 without sending a request. Any errorCode other than 200, including that 1, is
     * logged as a failure.
     */
    public TestResponse grpcDeviceTest(String neIdList){
    	TestResponse testResponse = new TestResponse();
    	String requestString = "";
        boolean isInputValid = true;
        //If Id not Null, Make a Request body with that Id.
        if(neIdList != null){
        	List<DeviceInfo> deviceInfoList =new ArrayList<DeviceInfo>();
        	List<ResourceList> resourcelist = new ArrayList<ResourceList>();
        	NeIds neIdObj = null;
        	try{
        	  neIdObj = JsonUtil.fromJson(neIdList, NeIds.class);
        	}catch(IllegalArgumentException e){
        	   isInputValid = false;
	       LOGGER.error("Json parsing of the request object failed: {}", neIdList);
        	}
        	if(isInputValid){
        	if(null != neIdObj){
        	    DeviceInfo deviceInfo = new DeviceInfo();
        	    // neId and emsId are parsed as numbers. The same neId string and the resId also go
        	    // into the resource list, so the request describes the device twice.
        	    deviceInfo.setNeId(Long.parseLong(neIdObj.getNeId()));
        	    deviceInfo.setNeTypeID(Integer.parseInt(neIdObj.getEmsId()));
        	    deviceInfoList.add(deviceInfo);

        	    ResourceList resource = new ResourceList();
        	    resource.setNeId(neIdObj.getNeId());
        	    resource.setResId(neIdObj.getResId());
        	    resourcelist.add(resource);
        	}
        	// When parsing succeeds but yields null, a request with empty device and resource
        	// lists is still built and sent.
        	TestRequest testRequest = new TestRequest();
        	testRequest.setResourcelist(resourcelist);
        	testRequest.setDeviceInfoList(deviceInfoList);
        	requestString = JsonUtil.toJson(testRequest);
        	}
        }else{
        	isInputValid=false;
        }
        if(isInputValid){
        	testResponse = doTestReq(requestString);
        }else{
        	testResponse.setErrorCode(1);
        }
        if (testResponse != null && 200 != testResponse.getErrorCode()) {
            LOGGER.error("Test Operation Response is not OK !!!");
        }
        return testResponse;
    }
	
    /**
     * Sends the JSON as the form parameter "request". Only an HTTP 200 response is parsed into a
     * TestResponse. On any other status or a ServiceException, the fresh TestResponse created
     * above is returned unchanged.
     */
    private TestResponse doTestReq(String requestString) {
        TestResponse testResponse = new TestResponse();
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("request", requestString);
        try {
            RestAdapter adapter = new RestAdapter(RestfulBackendProxy.getRestful());
            RestfulResponse response = adapter.post(GRPC_TEST_URL, restfulParametes);
            if (isRestfulRspOK(response)) {
               testResponse =  JSONParser.parseObject(response.getResponseContent(), TestResponse.class);
            } else {
             LOGGER.error("Test Operation failed URI : {}, response : {}", GRPC_TEST_URL,
                         LogMaskUtil.filterHiddernField(response.toString()));
                         }
        } catch (ServiceException exp) {
        	LOGGER.error("Service Exception occure during getting test response from  Traffic Collector Exp : {}",exp.getMessage());
        }
        return testResponse;
    }
    
    /**
     * Treats a missing response as not OK, so callers must check this before reading the status or
     * content.
     */
    private boolean isRestfulRspOK(RestfulResponse rsp) {
        if (null != rsp && 200 == rsp.getStatus()) {
            return true;
        }
        LOGGER.error("Restful Responce not OK!!!! ");
        return false;
    }
	
	/**
	 * After validateTemplateRequest passes, checks for a duplicate name (code 3) inside the lock.
	 * When the new template is the default, it first demotes every stored default to 0, which
	 * leaves at most one default. The new id comes from UniqueIDGenerator, and the returned code
	 * is whatever the database layer's createTemplate returns.
	 */
	public ResponseInfo createTemplate(GrpcTemplate templateInfo) {
		ResponseInfo responseInfo = new ResponseInfo();
		if (null != templateInfo && validateTemplateRequest(templateInfo)) {
			synchronized (this) {
				// The name lookup and the insert below run under the same lock, so two concurrent
				// creates with the same name cannot both pass this check.
				List<com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate> templateNameLst = GrpcInfoDBMgrImpl.getInstance().getTemplateInfoByTemplateName(templateInfo.getTemplatename());
				if (null != templateNameLst && !templateNameLst.isEmpty()) {
					responseInfo.setErrorCode(3L);
	                LOGGER.error("Template name is duplicate: {}",templateInfo.getTemplatename());
                     return responseInfo;
                }
			   if (1 == templateInfo.getIsdefault()) {
			       List<com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate> allTemplate = GrpcInfoDBMgrImpl.getInstance().getAllTemplate();
				   if (null != allTemplate) {
						for (com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate grpcTemplate : allTemplate) {
							 if (1 == grpcTemplate.getIsdefault()) {
								 LOGGER.info("Changing default template to normal: {}", grpcTemplate.getTemplatename());
								 grpcTemplate.setIsdefault(0);
								 GrpcInfoDBMgrImpl.getInstance().updateTemplate(grpcTemplate);
							 }
							 }
							}
					}
		   com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate gRPCTemplate = new com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate();
                    gRPCTemplate.setTemplateid(
                            UniqueIDGenerator.getInstance().generateUniqueId()
                            );
                    gRPCTemplate.setTemplatename(templateInfo.getTemplatename());
                    gRPCTemplate.setIsdefault(templateInfo.getIsdefault());
                    gRPCTemplate.setGrpcport(templateInfo.getGrpcport());
                    gRPCTemplate.setEncoding(templateInfo.getEncoding());
                    gRPCTemplate.setDscpvalue(templateInfo.getDscpvalue());
                    gRPCTemplate.setConnectiontype(templateInfo.getConnectiontype());
                    gRPCTemplate.setClientauth(templateInfo.getClientauth());
                    gRPCTemplate.setUsername(templateInfo.getUsername());
		      // Only the value returned by AESTool.encrypt is stored. When it is null, the
		      // password field is left unset and the template is still created.
		      String sencp= AESTool.encrypt(templateInfo.getPassword());
		      if(null != sencp){
		    	  char[] encp = sencp.toCharArray();
		    	  gRPCTemplate.setPassword(String.valueOf(encp));
		      }
		     responseInfo.setErrorCode(GrpcInfoDBMgrImpl.getInstance().createTemplate(gRPCTemplate));
                    return responseInfo;
                }
           }
            responseInfo.setErrorCode(1L);
            responseInfo.setErrorMessage("Failed");
            LOGGER.error("Input is NULL, or Request Validation failed !!!");
            return responseInfo;
	}
	
	/**
	 * Rejects a name that is empty, longer than NAME_LENGTH_MAX (32) or contains any of
	 * GrpcInfoUtils.INVALID_CHARS. Then requires connection type, client auth and isdefault each
	 * to be 0 or 1, and finally checks the DSCP and port ranges. On a flag failure all three flag
	 * values are logged.
	 */
	private boolean validateTemplateRequest(GrpcTemplate templateInfo) {
    	if (StringUtils.isEmpty(templateInfo.getTemplatename())||templateInfo.getTemplatename().length()>NAME_LENGTH_MAX) {
    		
    		    LOGGER.error("Template name is NULL/Empty !!!"); 
    		    LOGGER.error("Invalid Template name  recevied: {}.", templateInfo.getTemplatename());
    		    return false;
    	    }
    	for(String strInvalid : GrpcInfoUtils.INVALID_CHARS){
		   if(templateInfo.getTemplatename().contains(strInvalid)){
		       LOGGER.error("{} is a invalid parameter and invalid character is:{}", templateInfo.getTemplatename(),strInvalid);
		       return false;
		   }
	   }
        if (validateInt(templateInfo.getConnectiontype()) 
        		|| validateInt(templateInfo.getClientauth())
        		|| validateInt(templateInfo.getIsdefault())) {
        	
        	LOGGER.error("Invalid Connection Type request received :{}",
        			Integer.valueOf(templateInfo.getConnectiontype()));
        	LOGGER.error("Invalid Client Auth request received :{}",
        			Integer.valueOf(templateInfo.getClientauth()));
        	LOGGER.error("Invalid Template Type request received :{}",
        			Integer.valueOf(templateInfo.getIsdefault()));
            return false;
        }
		return validateTemplateInput(templateInfo);
	}


	/**
	 * Returns true when the flag is neither 0 nor 1, so true means invalid. For example, 2 gives
	 * true and 1 gives false.
	 */
	private boolean validateInt(int flag) {
		return (flag != 1 && flag != 0);
	}


	/**
	 * DSCP must be 0 to 63 and the port 1025 to 65535, both inclusive. For example, port 1024
	 * fails and port 1025 passes.
	 */
	private boolean validateTemplateInput(GrpcTemplate templateInfo) {
		if (0 <= templateInfo.getDscpvalue() && 63 >= templateInfo.getDscpvalue()) {
            return 1025 <= templateInfo.getGrpcport()
                            && 65535 >= templateInfo.getGrpcport();
        }
        return false;
	}

	/**
	 * Maps a device to a template as a manual choice (isDefault 0). An existing mapping is updated
	 * in place and a new one is inserted. Invalid or unparsable ids return 1 "Failed"; otherwise
	 * the database result code is returned.
	 */
	public ResponseInfo applyTemplate(String templateid, String devid, String devIp) {
	    LOGGER.warn("ApplyTemplate Details :{}, | {}, | {}",templateid ,devid ,devIp);
		ResponseInfo responseInfo = new ResponseInfo();
		if(!validateInputData(templateid, devid, devIp)){
	    	responseInfo.setErrorCode(1L);
	    	responseInfo.setErrorMessage("Failed");
			return responseInfo;
		}
	    LOGGER.warn("validation done ip {}",devIp);
		// templateid has already passed isNumeric, so this parse normally succeeds; the catch
		// still returns 1 if it fails.
		long templateId = 0l;
		try{
			templateId = Long.parseLong(templateid);
		} catch(NumberFormatException exp){
	    	LOGGER.warn("NumberFormatException while converting templateid to long :{}",templateid);
	    	responseInfo.setErrorCode(1L);
	    	responseInfo.setErrorMessage("Failed");
			return responseInfo;
		}
	    LOGGER.warn("Template id is :{}",templateId);
		// devid passed checkValidNumber, which allows any number of digits. A value too large for
		// a long, such as twenty nines, fails here and returns code 1.
		long devId = 0;
		try{
			devId = Long.parseLong(devid);
		} catch(NumberFormatException exp){
	    	LOGGER.warn("NumberFormatException while converting devid to long :{}",devid);
	    	responseInfo.setErrorCode(1L);
	    	responseInfo.setErrorMessage("Failed");
			return responseInfo;
		}
	    LOGGER.warn("Device id is :{}",devId);
		GrpcDevTemplateMapping oDevtemplateMapping = new GrpcDevTemplateMapping();
    	oDevtemplateMapping.setDeviceip(devIp);
    	oDevtemplateMapping.setDevid(devId);
    	oDevtemplateMapping.setTemplateid(templateId);
	    long applyTemplateResp = 0;
	    synchronized (this) {
		boolean bDevtemplateMappingExists = false;
		oDevtemplateMapping.setIsDefault(0L);
		// The existence check and the following update or insert are inside one lock, so two
		// concurrent applies for one device cannot both take the insert path.
		bDevtemplateMappingExists = GrpcInfoDBMgrImpl.getInstance().checkDeviceTemplateExists(oDevtemplateMapping);
		    if (bDevtemplateMappingExists) {
			   LOGGER.warn("Already exists updating");
			   applyTemplateResp = GrpcInfoDBMgrImpl.getInstance().updateTemplateMapping(oDevtemplateMapping);
		    }else {
			   LOGGER.warn("Insert new");
			   applyTemplateResp = GrpcInfoDBMgrImpl.getInstance().applyTemplate(oDevtemplateMapping);
		    }
		     responseInfo.setErrorCode(applyTemplateResp);
		     LOGGER.warn("Successful apply gprc tamplate");
	    }
		return responseInfo;
	}


	/**
	 * All three values must be non-empty. templateid must parse as a signed long, so "-7" is
	 * accepted. devid must contain digits only, so "-7" is rejected. devIp is only checked for
	 * emptiness.
	 */
	private boolean validateInputData(String templateid, String devid, String devIp) {
		if(StringUtils.isEmpty(templateid)
		   ||StringUtils.isEmpty(devid)
		   ||StringUtils.isEmpty(devIp)
		   ){
			LOGGER.warn("Input Received is not proper !!!");
			return false;
			}
		   if(!isNumeric(templateid)){
			   LOGGER.warn("template id validation failed !!!");
		       return false;
		   }
		   if(!checkValidNumber(devid)){
			   LOGGER.warn("devid validation failed !!!");
		       return false;
		   }
		return true;
	}
    /**
     * Accepts any value Long.parseLong accepts, including a leading sign, and rejects values out
     * of the long range.
     */
    private static boolean isNumeric(String templateid) {
        try {
            Long.parseLong(templateid);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
	/**
	 * Checks only that every character is a digit. An empty string returns true, but
	 * validateInputData has already rejected empty input.
	 */
	private boolean checkValidNumber(String input) {
				for(int i=0;i<input.length();i++) {
					if (!Character.isDigit(input.charAt(i))) {
						return false;
				   }
				}
				return true;
	}
	/**
	 * Returns 2 without deleting when the database layer reports the template in use. Otherwise it
	 * returns the delete result code. Both steps share the lock, so a concurrent apply cannot
	 * attach the template between the check and the delete.
	 */
	public  ResponseInfo deleteTemplate(long templateid) {
	    LOGGER.info("Debug deleteTemplate Details :{}",templateid);
		ResponseInfo responseInfo = new ResponseInfo();
	    synchronized (this) {
		boolean bTemplateInUse = false;
		bTemplateInUse =  GrpcInfoDBMgrImpl.getInstance().checkTemplateInUse(templateid);
		     if(bTemplateInUse==true) {
			// Template in use can't be deleted;
			     responseInfo.setErrorCode(2L);
			     LOGGER.warn("Failed to delete tamplate");
			     return responseInfo;
		       }
		long deleteTemplate = GrpcInfoDBMgrImpl.getInstance().deleteTemplate(templateid);
		     responseInfo.setErrorCode(deleteTemplate);
		     LOGGER.info("Successful deleted gprc tamplate");
	    }
		return responseInfo;
	}
	/**
	 * Runs the same validation as createTemplate. A name counts as a duplicate only when another
	 * template id has exactly that name, so a template can keep its own name. If the update is the
	 * default, existing defaults are demoted and then updateTemplateInfoForDefault is called for
	 * this id. The default changes are made before the password is encrypted, so a null encryption
	 * result returns 1 after they have been applied.
	 */
	public  ResponseInfo updateTemplate(GrpcTemplate oTemplateInfo) {
		ResponseInfo responseInfo = new ResponseInfo();
		if (null != oTemplateInfo && validateTemplateRequest(oTemplateInfo)) {
		       	synchronized (this) {
			  List<com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate> templateNameList = GrpcInfoDBMgrImpl.getInstance().getTemplateInfoByTemplateName(oTemplateInfo.getTemplatename());
			  if (CollectionUtils.isNotEmpty(templateNameList)) {
			  for(com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate oGrpcTemplate : templateNameList){
					if (oTemplateInfo.getTemplateid() != oGrpcTemplate.getTemplateid()) {
						if (oTemplateInfo.getTemplatename().equals(oGrpcTemplate.getTemplatename())) {
							responseInfo.setErrorCode(3L);
							LOGGER.error("Template name is duplicate: {}", oTemplateInfo.getTemplatename());
							return responseInfo;
						}
					}
			    }
		}
			checkTemplateRequest(oTemplateInfo);
                       if (1 == oTemplateInfo.getIsdefault()) {
                          GrpcInfoDBMgrImpl.getInstance().updateTemplateInfoForDefault(oTemplateInfo.getTemplateid());
                      }
                       
		              String strEncrypt= AESTool.encrypt(oTemplateInfo.getPassword());
		              if(strEncrypt == null){
		            	  responseInfo.setErrorCode(1L);
		            	  responseInfo.setErrorMessage("Failed");
		            	  LOGGER.error("strEncrypt is null in {}",this.getClass().getName());
		                  return responseInfo;
		              }
		             // Converts the request model to the database model through a JSON round trip,
		             // so fields with matching names carry over. The plain password copied this
		             // way is then replaced by the encrypted value.
		             com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate grpcTemplate = JsonUtil.fromJson(JsonUtil.toJson(oTemplateInfo), com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate.class);
		             grpcTemplate.setPassword(strEncrypt);
		             responseInfo.setErrorCode(GrpcInfoDBMgrImpl.getInstance().updateTemplate(grpcTemplate));
		             
				     return responseInfo;
			     }
	          }
			responseInfo.setErrorCode(1L);
			responseInfo.setErrorMessage("Failed");
			LOGGER.warn("Grpc Template is null, or Request Validation failed !!!");
			return responseInfo;
		}
	/**
	 * Sets isdefault to 0 on every stored template that has it as 1, and stores each change. It
	 * does nothing unless the incoming template is the default.
	 */
	private void checkTemplateRequest(GrpcTemplate templateInfo) {
	    LOGGER.info("begin checkTemplateRequest");
		if (templateInfo.getIsdefault() == 1) {
			List<com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate> allTemplateList = GrpcInfoDBMgrImpl.getInstance().getAllTemplate();
			if (allTemplateList != null) {
				for (com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate grpcTemplate : allTemplateList) {
					if (1 == grpcTemplate.getIsdefault()) {
						grpcTemplate.setIsdefault(0);
						GrpcInfoDBMgrImpl.getInstance().updateTemplate(grpcTemplate);
					}

				}
			}
		}
	}

	/**
	 * Takes comma-separated IPs. For each IP with a stored mapping, adds one entry for each
	 * template returned for that mapping's template id. Entries keep the stored password. Blank
	 * input, or no entries at all, gives status 1. For "a,b" where only "a" is mapped, one entry
	 * is returned with status 0.
	 */
	public  QueryGrpcInfoMappingRsp queryGrpcTemplateInfo(String devips) {
	    LOGGER.info("queryGrpcTemplateInfo Details :{}",devips);
		QueryGrpcInfoMappingRsp oQueryGrpcInfoMappingRsp = new QueryGrpcInfoMappingRsp();
		oQueryGrpcInfoMappingRsp.setStatusCode(0L);
		if (isEmpty(devips)) {
			oQueryGrpcInfoMappingRsp.setStatusCode(1L);
		    LOGGER.info("devips is empty !!!!!");
			return oQueryGrpcInfoMappingRsp;
		}
		String[] deviceIp = devips.split(",");
		for (String devIp : deviceIp) {
		    GrpcDevTemplateMapping lstGrpcInfo = GrpcInfoDBMgrImpl.getInstance().getDevTemplateMappingByIp(
		    		devIp);
				List<com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate> oGrpcTemplateList = null;
			    if (null != lstGrpcInfo) {
				    oGrpcTemplateList = GrpcInfoDBMgrImpl.getInstance().queryGrpcTemplates(lstGrpcInfo.getTemplateid());
			    }
						if (null != oGrpcTemplateList) {
							for (com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate grpcTemplate : oGrpcTemplateList) {
								GrpcInfoMapping grpcInfo = new GrpcInfoMapping();
								grpcInfo.setDevIp(devIp);
								// Converts the stored template to the REST model by JSON round
								// trip, matching fields by name.
								grpcInfo.setTemplateInfo(JsonUtil.fromJson(
										JsonUtil.toJson(grpcTemplate), GrpcTemplate.class));
								oQueryGrpcInfoMappingRsp.getGrpcInfoMappingList().add(grpcInfo);
							}
						    }
		}
		if(oQueryGrpcInfoMappingRsp.getGrpcInfoMappingList().isEmpty()){
			oQueryGrpcInfoMappingRsp.setStatusCode(1L);
		}
		return oQueryGrpcInfoMappingRsp;
	}

	/**
	 * Copies each stored template field by field into the REST model, password included, so
	 * callers that show the result must clear it themselves. A null list from the database gives
	 * status 1. An empty list gives status 0 with no templates.
	 */
	public  QueryGrpcTemplateRsp queryGrpcTemplates(long templateid) {
	    LOGGER.info("Debug queryGrpcTemplates Details :{}",templateid);
		QueryGrpcTemplateRsp oQueryGrpcTemplateRsp = new QueryGrpcTemplateRsp();
		oQueryGrpcTemplateRsp.setStatusCode(0L);
		List<com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate> oGrpcTemplateList  =  GrpcInfoDBMgrImpl.getInstance().queryGrpcTemplates(templateid);
		if(null == oGrpcTemplateList){
		    LOGGER.error("GrpcTemplateList is Null !!!!");
			oQueryGrpcTemplateRsp.setStatusCode(1L);
			return oQueryGrpcTemplateRsp;
		}
			for (com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate grpcTemplate : oGrpcTemplateList) {
				GrpcTemplate gRPCTemplateData = new GrpcTemplate();
			    gRPCTemplateData.setClientauth(grpcTemplate.getClientauth());
			    gRPCTemplateData.setConnectiontype(grpcTemplate.getConnectiontype());
			    gRPCTemplateData.setDscpvalue(grpcTemplate.getDscpvalue());
			    gRPCTemplateData.setEncoding(grpcTemplate.getEncoding());
			    gRPCTemplateData.setGrpcport(grpcTemplate.getGrpcport());
			    gRPCTemplateData.setIsdefault(grpcTemplate.getIsdefault());
			    gRPCTemplateData.setTemplateid(grpcTemplate.getTemplateid());
			    gRPCTemplateData.setTemplatename(grpcTemplate.getTemplatename());
			    gRPCTemplateData.setUsername(grpcTemplate.getUsername());
			    gRPCTemplateData.setPassword(grpcTemplate.getPassword());
				oQueryGrpcTemplateRsp.getGrpcTemplateList().add(gRPCTemplateData);
			 }
		return oQueryGrpcTemplateRsp;
	}

	/**
	 * Whitespace-only strings count as empty, so "  " is treated like null.
	 */
	private static boolean isEmpty(String str) {
		return str == null || StringUtils.isBlank(str);
	}

	/**
	 * Any queryBy value other than exactly "devid", including null or blank, falls back to
	 * "devip". Each comma-separated key with no mapping or no template list goes to failedList;
	 * the other keys add one entry for each template. Status becomes 1 only when no entry was
	 * produced, so partial success reports 0 with a non-empty failedList.
	 */
	public QueryTelemetryDetailsRsp  getGrpcInfo(String queryKey, String queryByReq) {
		QueryTelemetryDetailsRsp queryTelemetry = new QueryTelemetryDetailsRsp();
		queryTelemetry.setStatusCode(0L);
	    LOGGER.warn("receive telemetry  queryKey/queryBy:{}, / {}",queryKey,queryByReq);
		if (isEmpty(queryKey)) {
			    queryTelemetry.setStatusCode(1L);
			    LOGGER.warn("Failed Querykey is empty !!!:");
			    return queryTelemetry;
		    }
		String queryBy = queryByReq;
		if(isEmpty(queryBy)
		|| !"devid".equals(queryBy)){
			queryBy = "devip";
		}
	    LOGGER.warn("Debug getGrpcInfo Details queryKey/queryBy:{}, / {}",queryKey,queryBy);
		String[] key = queryKey.split(",");
			for (String devkey : key) {
			    GrpcDevTemplateMapping lstGrpcInfo = fetchMappingInfo(queryBy, devkey);
				if (null == lstGrpcInfo) {
					queryTelemetry.getFailedList().add(devkey);
				    LOGGER.warn("Failed to find mapping for key/type:{}, / {}",devkey,queryBy);
					continue;
				}
			 List<com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate> oGrpcTemplateList = 
					 GrpcInfoDBMgrImpl.getInstance().queryGrpcTemplates(lstGrpcInfo.getTemplateid());
			 if (null == oGrpcTemplateList) {
				 queryTelemetry.getFailedList().add(devkey);
				 LOGGER.warn("Failed to find mapping for key/type/templateid:{}, / {}, / {}",
						 devkey,queryBy,lstGrpcInfo.getTemplateid());
			 }else{
			 for (com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate oGrpcTemplateInfo : oGrpcTemplateList) {
			 GrpcInfo grpcInfo = new GrpcInfo();
			 // The certificate path is always returned empty, and the device IP comes from the
			 // stored mapping, not from the query key.
			 grpcInfo.setCertpath("");
			 grpcInfo.setClientauth(oGrpcTemplateInfo.getClientauth());
			 grpcInfo.setConnectiontype(oGrpcTemplateInfo.getConnectiontype());
			 grpcInfo.setQueryKey(devkey);
			 grpcInfo.setDscpvalue(oGrpcTemplateInfo.getDscpvalue());
			 grpcInfo.setEncoding(oGrpcTemplateInfo.getEncoding());
			 grpcInfo.setGrpcport(oGrpcTemplateInfo.getGrpcport());
			 grpcInfo.setUsername(oGrpcTemplateInfo.getUsername());
			 grpcInfo.setPassword(oGrpcTemplateInfo.getPassword());
			 grpcInfo.setDevip(lstGrpcInfo.getDeviceip());
			 queryTelemetry.getTelemetryInfoList().add(grpcInfo);
			 }
			 }
	 }
	if(queryTelemetry.getTelemetryInfoList().isEmpty()){
		queryTelemetry.setStatusCode(1L);
     }
	return queryTelemetry;
	}
   /**
    * With "devip" the key is looked up as an IP. Any other mode looks it up as a device id string.
    * No other value reaches here, because getGrpcInfo only passes "devip" or "devid".
    */
   private GrpcDevTemplateMapping fetchMappingInfo(String queryBy, String devkey) {
       LOGGER.info("begin fetchMappingInfo");
       GrpcDevTemplateMapping lstGrpcInfo = null;
       if ("devip".equals(queryBy)) {
           lstGrpcInfo = GrpcInfoDBMgrImpl.getInstance().getDevTemplateMappingByIp(devkey);
       } else {
            lstGrpcInfo = GrpcInfoDBMgrImpl.getInstance().getDevTemplateMapping(devkey);
        }
        return lstGrpcInfo;
    }
 	
}
