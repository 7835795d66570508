/*
 * Manages alarm-forwarding users and the local alarm server setting through REST calls to backend
 * services, writing operation logs for the outcomes of reads, adds, deletes and edits. Most
 * requests go through restfulProxyMethod, which turns a failed request, an exception body or a
 * parse failure into null, so callers test for null or empty instead of catching. Alarm users are
 * stored as one row per property, and dealReq folds consecutive rows with the same userId into one
 * map per user for display. insertAlarmData validates fields in a fixed order and consults the
 * platform user list and the existing rows before it sends the insert. editServerDetails and
 * getServerDetails write and read the same "ip,ssl" configuration value.
 */
package com.misara.app.sysconfig.as.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.PlatFormUser;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.ServerDetail;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.app.sysconfig.as.model.AlarmLocalSrvInfo;
import com.misara.app.sysconfig.as.model.LogDetailData;
import com.misara.app.sysconfig.as.service.inf.IAlarmUserServices;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.pubbean.para.SysCfgPara;
import com.misara.cbb.sdk.json.JSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean named "AlarmUserWebService"; every field is static final, so the
 * instance keeps no per-request state.
 */
@Component("AlarmUserWebService")
public class AlarmUserWebService implements IAlarmUserServices
{
 
	/**
	 * The only port value insertAlarmData accepts, compared as an exact string, so "031232" or "
	 * 31232" are rejected.
	 */
	private static final String THIRD_ALARM_PORT = "31232";
	
	private static final Logger LOGGER = OssLogFactory.getLogger(AlarmUserWebService.class);

    //获取平台告警用户列表
	private static final String GET_PLATFORM_ALARM_INFOMATION = "/rest/plat/uam/v1/ex/users";
	/**
	 * Returns the stored alarm users as flat rows, one per property, holding userId, userProName
	 * and userProValue; dealReq groups these rows and isIpRepeated scans them.
	 */
	private static final String GET_ALARM_INFOMATION = "/rest/misara/svc-alarm/v1/alarmUser/getAlarmData";
    private static final String DEL_ALARM_INFOMATION = "/rest/misara/svc-alarm/v1/alarmUser/DeleteAlarmData";
    private static final String INSERT_ALARM_INFOMATION = "/rest/misara/svc-alarm/v1/alarmUser/InsertAlarmData";
    /**
     * Passed by callers as the request method and also used as a switch label in
     * restfulProxyMethod, so the two stay in step through this one constant.
     */
    private static final String GET = "get";

    private static final String NBIMANAGEMENT_ALARMTYPE = "com.misara.ui.sysconfig.nbiManagement.alarmType";
    private static final String NBIMANAGEMENT_USERSOURCE = "com.misara.ui.sysconfig.nbiManagement.UserSource";
    /**
     * These names are keys of the flat rows and of the grouped maps; SERVERIP appears both as a
     * userProName value in rows and as a key in each output map.
     */
    private static final String USERID = "userId";
	  private static final String USERPRONAME = "userProName";
	  private static final String SERVERIP = "serverIp";
	  private static final String USERPROVALUE = "userProValue";
	  private static final String USERNAME = "userName";

    private static final String NBIMANAGEMENT_DELETEUSERINFO = "com.misara.ui.sysconfig.nbiManagement.DeleteUserInfo";	
	
	public static boolean checkPortValid(final String port) {
		return checkStringNumBetween(port, 0, 1);
	}
	
	/**
	 * Inclusive range check on a decimal string: with bounds 0 and 1, "1" gives true, "2" gives
	 * false, and "x" is logged and gives false; null or empty returns false without parsing.
	 */
	public static boolean checkStringNumBetween(final String stringNum, final int minInclude, final int maxInclude) {
		
		if (null == stringNum || stringNum.isEmpty()) {
			return false;
		}
		
		boolean bValue = false;
		try {
			final int intNum = Integer.parseInt(stringNum);
			bValue = (intNum >= minInclude) && (intNum <= maxInclude);
		} catch (NumberFormatException e) {
			LOGGER.error("Invalid number : {}", stringNum);
		}
		
		return bValue;
	}
	
    /**
     * Only a status of exactly 200 counts as success, so 201 or 204 return false; a null response
     * is logged and is also false.
     */
    public static boolean isResponseSuccess(RestfulResponse invResponse) {
        if (null == invResponse) {
            LOGGER.error("Response is NULL");
            return false;
        }
        
        if (200 == invResponse.getStatus()) {
            LOGGER.error("Successful");
            return true;
        } 
        
        return false;
    }

    /**
     * 私有proxy请求方法，类中调用
     * @param method 请求方式，如"get" "delete" "put"
     * @param url 请求路径
     * @param params 参数，父类
     * @param typeRef class继承模板父类TypeReference<T> 泛型子类的访问路径
     * @param <T> 所需要返回值的泛型
     * @return 返回解析响应体对象mapper的json序列化对象，若解析异常，返回空
     * @throws ServiceException parameter exception.
     */
    private <T> T restfulProxyMethod(String method, String url, RestfulParametes params,
                                     TypeReference<T> typeRef) throws ServiceException {
        // 向平台发起查询请求链接
        RestfulResponse response = null;
        // Each branch builds a fresh adapter around the backend proxy; a ServiceException from the
        // call is logged with the URL and yields null instead of propagating.
        try {
            switch (method) {
                case GET:
                    response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, params);
                    break;
                case "post":
                    response = new RestAdapter(RestfulBackendProxy.getRestful()).post(url, params);
                    break;
                case "put":
                    response = new RestAdapter(RestfulBackendProxy.getRestful()).put(url, params);
                    break;
                case "delete":
                    response = new RestAdapter(RestfulBackendProxy.getRestful()).delete(url, params);
                    break;
                // Unsupported methods, and a differently cased name such as "GET" since string
                // switches are case sensitive, return null without sending any request.
                default:
                    LOGGER.error("invalid Restful Method");
                    return null;
            }
        } catch (ServiceException e) {
            LOGGER.error("request url error: {}", url);
            return null;
        }
        // 对响应体结果进行解析
        if (null == response) {
            return null;
        }
        String responseContent = response.getResponseContent();
        // A body that starts exactly with an exceptionId object is treated as a server error and
        // yields null instead of being mapped to T.
        if (responseContent.startsWith("{\"exceptionId\"")) {
            LOGGER.error("request url return an exception: {}", url);
            return null;
        }
        T result;
        try {
            // A parse failure also yields null, so a null result from this method can stand for
            // any kind of failure.
            result = JsonUtil.getMapper().readValue(responseContent, typeRef);
        } catch (IOException e) {
            LOGGER.error("json parse url reponse error: {}", url);
            return null;
        }
        return result;
    }
    
	    /**
	     * Returns the platform user list, or null or empty when the fetch fails; both exits return
	     * the same value, and no operation log is written.
	     */
	    public List<PlatFormUser> getAllAlarmFromPlat(HttpContext httpContext,String resTypeId) throws ServiceException {
	       
		   RestfulParametes params = new RestfulParametes();
	       LOGGER.warn("get alarm start");
	       List<PlatFormUser> platUsrLst=new ArrayList<PlatFormUser>();
	       try {
	    	   platUsrLst = restfulProxyMethod(GET, GET_PLATFORM_ALARM_INFOMATION, params,
	    		       new TypeReference<List<PlatFormUser>>() {
	    		       });
	       } catch (ServiceException e) {
	    	   LOGGER.error("getAllAlarmFromPlat error {}", e);
	       }
	       //如果从平台获取到相关数据，直接返回展示
           if (null != platUsrLst && !platUsrLst.isEmpty()) {
               return platUsrLst;
           }
           LOGGER.error("getAllAlarmFromPlat error");
	       return platUsrLst;
	    }
	 
	   /**
	    * Both the non-empty and the empty path write a SUCCESSFUL log with resTypeId as its
	    * detail; only a non-empty result is grouped through dealReq, so a null or empty proxy
	    * result is returned unchanged.
	    */
	   @Override
	    public List<Map<String, Object>> getAllAlarminfo(HttpContext httpContext, String resTypeId) throws ServiceException {
	       
		   RestfulParametes params = new RestfulParametes();
	       LOGGER.warn("get alarm start");
	       List<Map<String, Object>> lstMap=new ArrayList<Map<String, Object>>();
	       try {
	        	lstMap = restfulProxyMethod(GET, GET_ALARM_INFOMATION, params,
	    		       new TypeReference<ArrayList<Map<String, Object>>>() {
	    		       });
	       } catch (ServiceException e) {
	    	   LOGGER.error("add location info error {}", e);
	       }
	       //如果从平台获取到相关数据，直接返回展示
	       if (null != lstMap && !lstMap.isEmpty()) {
	    	   LogDetailData data = new LogDetailData();
               data.setTargetI18n(NBIMANAGEMENT_ALARMTYPE);
               data.setSourceI18n(NBIMANAGEMENT_USERSOURCE);
               data.setOperationI18n("com.misara.ui.sysconfig.nbiManagement.getAllAlarminfo");
               data.setDetail(resTypeId);
               //根据结果类型（成功，失败）写入相应日志
               writeLog(httpContext, LogResult.SUCCESSFUL, data, LogLevel.WARNING);
	    	   return dealReq(lstMap);
	       }
           LOGGER.error("add location info error");
           LogDetailData data = new LogDetailData();
           data.setTargetI18n(NBIMANAGEMENT_ALARMTYPE);
           data.setSourceI18n(NBIMANAGEMENT_USERSOURCE);
           data.setOperationI18n("com.misara.ui.sysconfig.nbiManagement.getAllAlarminfo");
           data.setDetail(resTypeId);
           //根据结果类型（成功，失败）写入相应日志
           writeLog(httpContext, LogResult.SUCCESSFUL, data, LogLevel.WARNING);
           return lstMap;
	    }
	   
	   /**
	    * 
	    * <p>Description: 处理告警信息，存储告警用户的各项信息，目的为前台显示方便</p>
	    */
	   public List<Map<String, Object>>  dealReq(List<Map<String, Object>>  lstMap){
		   
		   //存储处理信息
		   List<Map<String, Object>> lstMapRsp=new ArrayList<Map<String, Object>>();
		   //每个用户有多项信息，需要存入对应用户对象中
		   //从首项的userId开始
		   String userId=(String) lstMap.get(0).get(USERID);
		   // Accumulates the properties of the current userId run; it is added to the result only
		   // when the id changes, or after the loop ends.
		   Map<String, Object> map=new HashMap<String, Object>();
		   // Grouping is by consecutive runs, not by key: rows u1,u1,u2 give two maps, but
		   // u1,u2,u1 give three, so rows of one user are merged only when they are adjacent.
		   for(int i=0;i<lstMap.size();i++){
			   //如果是同一个，则添加告警对象中相应位置
			   if(userId.equals(lstMap.get(i).get(USERID).toString())){
				   // constructMap copies only the serverIp, port, filterAarmId and userName values
				   // into the map, and takes userId only from the serverIp row; rows with any
				   // other property name add nothing.
				   constructMap(lstMap, map, i);
			   }
			   //如果id不同，则保存前面修改好的告警对象，构造下一个
			   else{
				   lstMapRsp.add(map);
				   //新建map，继续构造
				   map=new HashMap<String, Object>();
				   constructMap(lstMap, map, i);
			   }
			   //获取上一对象id
    		   userId=(String) lstMap.get(i).get(USERID);
		   }
		   //最后补在存储列表中
		   lstMapRsp.add(map);
		   	// The last map is always appended, so a single input row yields a list holding one
		   	// map.
		   	return lstMapRsp;
	   }

	   /**
	    * 
	    * <p>Description: 构造map告警信息存储到list使用</p>
	    */
	   private void constructMap(List<Map<String, Object>> lstMap,
			Map<String, Object> map, int i) {
		  //判断消息类型，进行赋值与添加
		   if(lstMap.get(i).get(USERPRONAME).toString().equals(SERVERIP)){
			   //告警用户服务器地址
			   map.put(SERVERIP, lstMap.get(i).get(USERPROVALUE));
			   //userid放在哪里都可以
			   map.put(USERID, lstMap.get(i).get(USERID));
		   }
		   else if(lstMap.get(i).get(USERPRONAME).toString().equals("port")){
			   //告警用户服务器端口
			   map.put("port", lstMap.get(i).get(USERPROVALUE));
		   }
		   else if(lstMap.get(i).get(USERPRONAME).toString().equals("filterAarmId")){
			   //过滤告警
			   map.put("filterAarmId", lstMap.get(i).get(USERPROVALUE));
		   }
		   else if(lstMap.get(i).get(USERPRONAME).toString().equals(USERNAME)){
			   //平台注册的用户名
			   map.put(USERNAME, lstMap.get(i).get(USERPROVALUE));
		   }
	   }

	   /**
	    * Every path writes a MINOR operation log: a failure log for a non-numeric id, a thrown
	    * request, or a null or false answer, and a success log only when the service answers true.
	    */
	   @Override
	   public void deleteAlarmData(HttpContext httpContext, String userId) throws ServiceException {
        RestfulParametes params = new RestfulParametes();
        // A numeric userId is sent as resValue. A non-numeric one writes a failure log tagged as
        // an attack, and no delete request is sent.
        int i = -1;
        try {
            i = Integer.parseInt(userId);
            // "-1" parses but adds no resValue, so the delete request still goes out without that
            // parameter.
            if(-1 != i){
                params.put("resValue", userId);
            }
        }catch (NumberFormatException e){
            LOGGER.info("userId : {}",e.getMessage());
            LogDetailData data = new LogDetailData();
            // A non-numeric id is rejected before any request is sent; the log detail is the
            // literal "userId", not the submitted value.
            data.setTargetI18n("[Attack]");
            data.setSourceI18n(NBIMANAGEMENT_USERSOURCE);
            data.setOperationI18n(NBIMANAGEMENT_DELETEUSERINFO);
            data.setDetail("userId");
            writeLog(httpContext, LogResult.FAILURE, data, LogLevel.MINOR);
            return;
        }
        
        // Boolean rather than boolean because the proxy returns null on any failure; null and
        // false both take the failure branch below.
        Boolean result = null;
        try {
            result = restfulProxyMethod("delete", DEL_ALARM_INFOMATION, params,
                    new TypeReference<Boolean>() {
                    });
            LOGGER.info("Delete Alarm Info : {}", result);
        } catch (ServiceException e) {
        	LogDetailData data = new LogDetailData();
            data.setTargetI18n(NBIMANAGEMENT_ALARMTYPE);
            data.setSourceI18n(NBIMANAGEMENT_USERSOURCE);
            data.setOperationI18n(NBIMANAGEMENT_DELETEUSERINFO);
            data.setDetail("");
            writeLog(httpContext, LogResult.FAILURE, data, LogLevel.MINOR);
            LOGGER.error("remove alarm levels error");
            return;
        }
        //服务器端删除失败,也得写log
        if(null == result || !result){
        	LogDetailData data = new LogDetailData();
            data.setTargetI18n(NBIMANAGEMENT_ALARMTYPE);
            data.setSourceI18n(NBIMANAGEMENT_USERSOURCE);
            data.setOperationI18n(NBIMANAGEMENT_DELETEUSERINFO);
            data.setDetail("");
            writeLog(httpContext, LogResult.FAILURE, data, LogLevel.MINOR);
            LOGGER.error("remove alarm levels error");
            return;
        }
        //删除成功
        LogDetailData data = new LogDetailData();
        data.setTargetI18n(NBIMANAGEMENT_ALARMTYPE);
        data.setSourceI18n(NBIMANAGEMENT_USERSOURCE);
        data.setOperationI18n(NBIMANAGEMENT_DELETEUSERINFO);
        data.setDetail("");
        writeLog(httpContext, LogResult.SUCCESSFUL, data, LogLevel.MINOR);	           	       	   	    
	}
	 
	   /**
	    * 判断用户名是否在平台注册且Type为1
	    * @param userName
	    */
	   boolean isUserRegistered(String userName){
          // Returns true at the first platform user whose name equals userName exactly and whose
          // type is 1; a matching name with another type does not count, and reaching the end logs
          // the user as not registered.
          boolean result = false;
          //验证
          if(null == userName || userName.isEmpty()){
        	  return result;
          }
		  RestfulParametes params = new RestfulParametes();
		  try {
		    	// Each call fetches the whole platform user list, and insertAlarmData makes this
		    	// call once per insert.
		    	List<PlatFormUser> platUsrLst = restfulProxyMethod(GET, GET_PLATFORM_ALARM_INFOMATION, params,
		    		       new TypeReference<List<PlatFormUser>>() {
		    		       });
				if (null != platUsrLst && !platUsrLst.isEmpty()) {
					//判断前台用户名，平台列表中是否存在，且Type是否为1
					for(PlatFormUser user : platUsrLst){
						if(userName.equals(user.getUserName()) && user.getType()==1){
							return true;
						}
					}
				}
			} catch (ServiceException e) {
				LOGGER.error("get platform user info error",e);
			}
			if(!result){
				LOGGER.error("alarm user not registered in platform, user: {}", userName);
			}
		return result;	  
	   }
	   
	   /**
	    * 
	    * <p>Description:判断服务器IP是否重复</p>
	    * @param ip
	    * @return
	    */
	   boolean isIpRepeated(String ip) {
		    // A duplicate is any row whose property name is serverIp and whose value equals ip
		    // exactly; a failed fetch leaves the result false, which insertAlarmData treats as not
		    // repeated.
		    boolean result = false;
		    RestfulParametes params = new RestfulParametes();
			try {
			    List<Map<String, Object>> lstMap = restfulProxyMethod(GET, GET_ALARM_INFOMATION, params,
						     new TypeReference<ArrayList<Map<String, Object>>>() {
						     });
			    if (null != lstMap) {
			    for (Map<String, Object> alarmInfo : lstMap) {
					if (SERVERIP.equals(alarmInfo.get(USERPRONAME)) && ip.equals(alarmInfo.get(USERPROVALUE))) {
						result = true;
						break;
					}
					 }
			    }
			} catch (ServiceException e) {
			    LOGGER.error("add location info error {}", e);
			}
			return result;
		}

       /**
        * 
        * <p>Description:校验并插入告警用户信息</p>
        */
	   @Override
	   public boolean insertAlarmData(HttpContext httpContext,Map<String, String> data) throws ServiceException {
	       // Each check short-circuits on isValid, so the remote lookups in isUserRegistered and
	       // isIpRepeated run only after the cheaper tests on that field pass; each rejection
	       // writes a failure log with resTypeId as its detail and returns false.
	       Boolean isValid = true;
		     //User_id合法性校验：非空，长度不超过25，不含特殊字符
		     int  userIdLength=25;
		     String userId = data.get("userId");
		     String resTypeId = data.get("resTypeId");
		     // For example, "alarm_user01" (12 characters, and the underscore is allowed) passes,
		     // "a.b" fails on the dot, and any 26-character id fails on length.
		     isValid = isValid && ((null != userId) && !userId.isEmpty() && (userId.length() <= userIdLength) && hasNoSpecialChar(userId));
		     if (!isValid){
		    	 LOGGER.error("alarm userId is illegal, userId is {}", userId);
		    	 writeFailureLog(httpContext, resTypeId);
		    	 return isValid;
		     }
	       
		     //filterAarmId只能为"1"
		     isValid = isValid && "1".equals(data.get("filterAarmId"));
		     if (!isValid){
		    	 LOGGER.error("alarm userId is illegal, userId is {}", userId);
		    	 writeFailureLog(httpContext, resTypeId);
		    	 return isValid;
		     }		     

		     //用户合法性校验，在平台注册
		     //userName	只能用用户名称，用户必须在平台注册过，字符长度，6到32之间
		     int  userNameMinLen = 6;
		     int  userNameMaxLen = 32;
		     String userName = data.get(USERNAME);
		     // For example, "opuser" (6 characters) reaches the platform lookup, while "ops" (3
		     // characters) fails at the length test before any request is made.
		     isValid = isValid && ((null != userName) && !userName.isEmpty()
					&& hasNoSpecialChar(userName) && userNameMinLen <= userName.length()
		    		 && userNameMaxLen >= userName.length()  &&
		    		 isUserRegistered(userName));
		     if (!isValid) {
		    	 LOGGER.error("alarm userName is illegal, userName is {}", userName);
		    	 writeFailureLog(httpContext, resTypeId);
		    	 return isValid;
		     }
		     
		     //服务器地址校验：合法IPv4地址且未重复
		     String serverIp = data.get(SERVERIP);
		     // The IPv4 format test runs before the duplicate lookup, so a malformed address costs
		     // no request.
		     isValid = isValid && ((null != serverIp) && !serverIp.isEmpty() && isValidIPAdress(serverIp) && !isIpRepeated(serverIp));
		     if (!isValid) {
		    	 	LOGGER.error("alarm serverIp is illegal, serverIp is {}", serverIp);
		        	writeFailureLog(httpContext, resTypeId);
		        	return isValid;
		     }
		     //通道校验：port	31232
		     String port = data.get("port");
		     isValid = isValid && ((null != port) && !port.isEmpty() && port.equals(THIRD_ALARM_PORT));
		     if (!isValid) {
		    	 LOGGER.error("alarm port is illegal, port is {}", port);
		    	 writeFailureLog(httpContext, resTypeId);
		         return isValid;
		      }		        
		     
		     //权限用户名称不为空
		     isValid = isValid && ((null != resTypeId) && !resTypeId.isEmpty());
		     if (!isValid) {
		    	 		LOGGER.error("alarm resTypeId is illegal, resTypeId is {}", resTypeId);
		    	 		writeFailureLog(httpContext, resTypeId);
		   	          return isValid;
		     }
		     
			  RestfulParametes params = new RestfulParametes();
			  
			  //插入告警信息1.userId，2.服务器ip，3.用户端口 4.用户在平台注册的名称
	    	  params.put(USERID, userId);
	    	  params.put("userIP", serverIp);
	    	  params.put("userPort", port);
	    	  params.put(USERNAME, userName);

	    	  Boolean result=null;
			  try {
					// A ServiceException is mapped to false so that it takes the failure branch
					// below, and so does a null result from the proxy.
					result=restfulProxyMethod("put", INSERT_ALARM_INFOMATION, params,
				    		       new TypeReference<Boolean>() {
				    		       });
				} catch (ServiceException e) {
					result=false;
				}
		      //服务器端插入失败
		      if(null == result || !result){
		    	  // A failed insert writes two failure logs from the same data, and the second one
		    	  // carries the "[Attack]" target.
		    	  LOGGER.error("InsertAlarmData alarm levels error");
		    	  LogDetailData logData = new LogDetailData();
		    	  logData.setTargetI18n(NBIMANAGEMENT_ALARMTYPE);
		    	  logData.setSourceI18n(NBIMANAGEMENT_USERSOURCE);
		    	  logData.setOperationI18n("com.misara.ui.sysconfig.nbiManagement.AddUserInfo");
		    	  logData.setDetail(data.get("resTypeId"));
		            writeLog(httpContext, LogResult.FAILURE, logData, LogLevel.MINOR);		    	  
		               // The same LogDetailData object is reused, so changing its target here
		               // affects only the second log entry.
		               logData.setTargetI18n("[Attack]");
		               writeLog(httpContext, LogResult.FAILURE, logData, LogLevel.MINOR);
		              return false;
		          }
	    		LogDetailData logData = new LogDetailData();
	            logData.setTargetI18n(NBIMANAGEMENT_ALARMTYPE);
	            logData.setSourceI18n(NBIMANAGEMENT_USERSOURCE);
	            logData.setOperationI18n("com.misara.ui.sysconfig.nbiManagement.AddUserInfo");
	            logData.setDetail(data.get("resTypeId"));
	            writeLog(httpContext, LogResult.SUCCESSFUL, logData, LogLevel.MINOR);
	       return true;
	    }
	   
	    /**
	     * Shared by the validation failures in insertAlarmData; it logs the add-user operation at
	     * MINOR level with the given detail, which can be null when resTypeId is missing.
	     */
	    private void writeFailureLog(HttpContext httpContext, String detail) {
	          LogDetailData logData = new LogDetailData();
	          logData.setTargetI18n(NBIMANAGEMENT_ALARMTYPE);
	          logData.setSourceI18n(NBIMANAGEMENT_USERSOURCE);
	          logData.setOperationI18n("com.misara.ui.sysconfig.nbiManagement.AddUserInfo");
	          logData.setDetail(detail);
	          writeLog(httpContext, LogResult.FAILURE, logData, LogLevel.MINOR);
	    }
	    
	    /**
	     * 
	     * <p>Description: 日志写入平台</p>
	     */
	    private void writeLog(HttpContext httpContext, LogResult ret, LogDetailData data,
	        LogLevel level) {
	        // Each i18n key is resolved with the system locale, not the request's locale; the
	        // detail column repeats the operation text, then three spaces and the detail, so
	        // operation text "Add" with detail "r1" gives "Add   r1", and a null detail gives "Add
	        // null".
	        Locale loc = SysEnvironment.getLocale();
	        LOGGER.info("locale is {}", loc.toString());
	        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), level,
	                          ResourceUtil.getMessage(data.getTargetI18n(), loc),
	                          ResourceUtil.getMessage(data.getSourceI18n(), loc),
	                          ResourceUtil.getMessage(data.getOperationI18n(), loc),
	                          ResourceUtil.getMessage(data.getOperationI18n(), loc) + "   "
	                          + data.getDetail(), ret);
	    }

	    /**
	     * 
	     * <p>Description: 是否为合法IP</p>
	     */
	public boolean isValidIPAdress(String input) {
	  boolean bStatus = false;
	  if (null != input && !input.isEmpty()) {
		  String ipStrategy = "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})"
		             + "\\."
		             + "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})"
		             + "\\."
		             + "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})"
		             + "\\."
		             + "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})";
		  
		  Pattern pattern = Pattern.compile(ipStrategy);
		  Matcher matcher = pattern.matcher(input);
		  bStatus = matcher.matches();
	  }
	  if (!bStatus){
		  LOGGER.error("alarm user ip is illegal, ip: {}", input);
	  }
	  return bStatus;
	}
	/**
	 * 校验字符串不能包含特殊字符
	 * `^~!#$©®%&*()+=|{}'":;,.空格[]<>/?\r\n\
	 * @param input
	 * @return
	 */
	public boolean hasNoSpecialChar(String input){
		
		 // find() looks for any single listed character anywhere in the input; underscore, hyphen
		 // and @ are not listed, so "user_01" and "a-b@c" pass, "a b" fails on the space, and an
		 // empty string passes.
		 String regex = "[`^~!#$©®%&*()+=|{}'\":;,. \\[\\]<>/?\\r\\n\\\\]";
		 Pattern p = Pattern.compile(regex);
		 Matcher m = p.matcher(input);
		 return !m.find();
	}

    /**
     * Returns -1 for JSON that cannot be parsed or for invalid fields, 1 when the configuration
     * service answers 200, and 0 otherwise; a parse failure or a non-200 answer writes no
     * operation log.
     */
    @Override
    public Integer editServerDetails(HttpContext httpContext,String serDetails) {
        LOGGER.error("Edit to set EditServerDetails");
        SysCfgPara sysPara = new SysCfgPara();
        sysPara.setFun("LOCAL_ALMSRV");
        sysPara.setName("LOCAL_ALMSRV_DETAILS");
        AlarmLocalSrvInfo alarmInfo = null;
        try {
            alarmInfo = JSONParser.parseObject(serDetails,AlarmLocalSrvInfo.class);
        } catch (ServiceException e1) {
            LOGGER.error("Incorrect json");
            return -1;
        }
        // The target starts as "[Attack]" for the validation and exception failure logs and is
        // switched to the alarm-type key only on success.
        LogDetailData logData = new LogDetailData();
        logData.setTargetI18n("[Attack]");
        logData.setSourceI18n(NBIMANAGEMENT_USERSOURCE);
        logData.setOperationI18n("com.misara.ui.sysconfig.nbiManagement.UpdateServerDetails");
        logData.setDetail("");
        //校验服务器地址与SSL选项是否合法
        if (!isValidIPAdress(alarmInfo.getIpAddress()) || !checkStringNumBetween(alarmInfo.getSslOption(), 0, 1)) {
            writeLog(httpContext, LogResult.FAILURE, logData, LogLevel.MINOR);
            return -1;
        }
        sysPara.setValue(alarmInfo.getIpAddress() + "," + alarmInfo.getSslOption());
        //转换为sysconfig可以处理的格式
		List<SysCfgPara> sysParaCfgs = new ArrayList<SysCfgPara>();
		sysParaCfgs.add(sysPara);
		RestfulParametes restParams = new RestfulParametes();
		// Sends a raw JSON array holding one SysCfgPara whose fun and name match the keys that
		// getServerDetails queries.
		restParams.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
		restParams.setRawData(JsonUtil.toJson(sysParaCfgs)); 
		int returnVal = 0;
		try {
			RestfulResponse response = new RestAdapter(RestfulBackendProxy
			        .getRestful()).post("/rest/misara/svc-sysconfig/v1/paraconfig", restParams);
			if (isResponseSuccess(response)) {
				LOGGER.error("SUCCESS");
				returnVal = 1;
	            logData.setTargetI18n(NBIMANAGEMENT_ALARMTYPE);
	            writeLog(httpContext, LogResult.SUCCESSFUL, logData, LogLevel.MINOR);
			}
		} catch (ServiceException e) {
			LOGGER.error("Failed to set EditServerDetails");
			writeLog(httpContext, LogResult.FAILURE, logData, LogLevel.MINOR);
		}
		return returnVal;
    }

    /**
     * Always returns a ServerDetail object; its fields are left unset when the request throws, the
     * status is not 200, the list is empty, the value is null, or the value does not split into
     * exactly two parts.
     */
    @Override
    public ServerDetail getServerDetails() {
        LOGGER.error("get alarm server details");
        ServerDetail paramValue = new ServerDetail();
        try {
            //转换为sysconfig可以处理的格式, 先读取
            RestfulParametes parametes = new RestfulParametes();
            parametes.put("fun", "LOCAL_ALMSRV");
            parametes.put("name", "LOCAL_ALMSRV_DETAILS");
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(
                    "/rest/misara/svc-sysconfig/v1/paraconfig", parametes);
            if (response.getStatus() == 200) {
                List<SysCfgPara> params = JsonUtil.fromJson(response.getResponseContent(),
                    new TypeReference<List<SysCfgPara>>() {
                    });
                if (!params.isEmpty() && params.get(0).getValue() != null) {
                    //param字符串如127.0.0.1,0
                    List<String> serverDetailList = Arrays.asList(params.get(0).getValue().split(","));

                    int detailSize = 2;
                    if(serverDetailList.size() == detailSize){
                        paramValue.setServerIP(serverDetailList.get(0));
                        paramValue.setConnectionMode(serverDetailList.get(1));
                    }
                }
            } else {
                LOGGER.error("init node type failed with error code of: {}", response.getStatus());
            }
        } catch (ServiceException e) {
            LOGGER.error("init node type failed!", e);
        }
        LOGGER.error("return server details : {}", paramValue);
        return paramValue;
    }
}
