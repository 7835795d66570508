/*
 * Holds the property keys and the config directory path for UDP alarm forwarding, and converts
 * alarm records into AlarmInfoNew objects. convertToNewAlarm copies each AlarmRecord field by
 * field into a new AlarmInfoNew and appends it to the caller's list. When a record has no name,
 * the name is looked up from AlarmStaticInfoRegister by numeric alarm id. fillStaticInfo later
 * edits such a list in place: it overwrites names from the register, defaults the native ME DN and
 * sets the origin system from it.
 */
package com.misara.srv.alarm.generator.common;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.generator.service.alarm.statik.AlarmStaticInfoRegister;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 公共参数类
 *
 */
public final class CommonValue
{
    /**
     * Constant: UDP Server配置文件
     */
    public static final String UDP_SERVER_CONFIG_FILE = "alarmForwardServerConfig.properties";
    
    /**
     * Constant: 主机文件目录
     */
    public static final String APP_PATH = DefaultEnvUtil.getAppRoot() + File.separator + "pub"
            + File.separator + "config" + File.separator;
    
    /**
     * Constant: UDP Server IP地址
     */
    public static final String IP_ADDR = "ip";
    
    /**
     * Constant: UDP Server端口
     */
    public static final String PORT = "port";
    
    /**
     * Constant: UDP Server状态
     */
    public static final String CONNECT_STATUS = "connectStatus";
    
    /**
     * Constant: UDP Server启动状态
     */
    public static final String CONNECT_STATUS_START = "start";
    
    /**
     * Constant: UDP Server停止状态
     */
    public static final String CONNECT_STATUS_STOP = "stop";
    
    /**
     * Constant: UDP  Server timeout the value
     */
    public static final String TIMEOUTMILLS = "timeout";
    
    /**
     * Constant: 发送告警编码
     */
    public static final String ENCODE_TYPE = "encodeType";
    
    /**
     * Constant: 告警转发持久化队列长度
     */
    public static final String BLOCK_QUEUE_SIZE = "blockQueueSize";
    
    /**
     * Constant: 转发线程池大小
     */
    public static final String THREAD_POOL_SIZE = "threadPoolSize";
    
    /**
     * Constant: 告警转发文件上的一些配置项 告警类型
     */
    public static final String ALARMFORWARD_DEVTYPE_OTHERS = "alarmforward.devType.others";
    
    /**
     * This key and the next end with a dot, so they form the start of a property key rather than a
     * whole key like the one below.
     */
    public static final String ALARMFORWARD_LEVEL_STR = "alarmforward.alarmLevel.";
    
    public static final String ALARMFORWARD_ALARMTYPE_STR = "alarmforward.alarmFlag.";
    
    public static final String ALARMFORWARD_ALARMVALUE_CURVALUE =
            "alarmforward.alarmValue.curValue";
    
    /**
     * Constant: 发送频率控制中 定义发送报文中最大告警数对应的code
     */
    public static final String MAX_ALARM_NUM_TO_SEND = "maxAlarmNumToSend";
    
    /**
     * Constant: 告警定时发送频率，单位秒(s)
     */
    public static final String MAX_SECOND_TO_SEND = "maxSecondToSend";
    
    /**
     * Constant: 线程池大小
     */
    public static final String ALARM_POOL_SIZE = "alarmPoolSize";
    
    private static final Logger LOGGER = OssLogFactory.getLogger(CommonValue.class);
    
    /**
     * Private and empty, so the class is never instantiated and all its members are used
     * statically.
     */
    private CommonValue()
    {
        
    }
    
    /**
     * Appends to and returns the same alarmInfoList the caller passed, so earlier entries stay in
     * it; alarmInfo must not be null because the loop iterates it. Both lists are serialized to
     * JSON for the log before and after the loop.
     */
    public static List<AlarmInfoNew> convertToNewAlarm(List<AlarmRecord> alarmInfo, List<AlarmInfoNew> alarmInfoList) {
		LOGGER.info("before convertToNewAlarmInfo:  alarmInfo : {},alarmInfoList : {}", JsonUtil.toJson(alarmInfo), JsonUtil.toJson(alarmInfoList));
    	for(AlarmRecord alarm : alarmInfo){
    		AlarmInfoNew oAlarmInfoNew = new AlarmInfoNew();
    		
    		oAlarmInfoNew.setCategory(alarm.getCategory());
			oAlarmInfoNew.setAlarmId(alarm.getAlarmId());
			oAlarmInfoNew.setAlarmGroupId(alarm.getAlarmGroupId());
			oAlarmInfoNew.setEventType(alarm.getEventType());
			oAlarmInfoNew.setSeverity(alarm.getSeverity());
			oAlarmInfoNew.setProbableCause(alarm.getProbableCause());
			oAlarmInfoNew.setReasonId(alarm.getReasonId());
			// A record with a null name triggers a register lookup by parsed id; a non-numeric id
			// throws NumberFormatException out of this method, leaving the entries already added
			// in alarmInfoList.
			convertAlarmName(alarm, oAlarmInfoNew);
			oAlarmInfoNew.setClearCategory(alarm.getClearCategory());
			// The record's cleared value becomes clearType, because the two types name this field
			// differently.
			oAlarmInfoNew.setClearType(alarm.getCleared());
			oAlarmInfoNew.setClearTime(alarm.getClearTime());
			oAlarmInfoNew.setClearDst(alarm.getClearDst());
			oAlarmInfoNew.setOccurUtc(alarm.getOccurUtc());
			oAlarmInfoNew.setOccurTime(alarm.getOccurTime());
			oAlarmInfoNew.setOccurDst(alarm.getOccurDst());
			oAlarmInfoNew.setMatchKey(alarm.getMatchKey());
			oAlarmInfoNew.setMergeKey(alarm.getMergeKey());
			oAlarmInfoNew.setMeDn(alarm.getMeDn());
			oAlarmInfoNew.setMeName(alarm.getMeName());
			oAlarmInfoNew.setNativeMeDn(alarm.getNativeMeDn());
			oAlarmInfoNew.setMoc(alarm.getMoc());
			oAlarmInfoNew.setNativeMoDn(alarm.getNativeMoDn());
			oAlarmInfoNew.setNativeMoName(alarm.getNativeMoName());
			oAlarmInfoNew.setMeCategory(alarm.getMeCategory());
			oAlarmInfoNew.setMeType(alarm.getMeType());
			oAlarmInfoNew.setProductName(alarm.getProductName());
			oAlarmInfoNew.setOriginSystem(alarm.getOriginSystem());
			oAlarmInfoNew.setOriginSystemId(alarm.getOriginSystemId());
			oAlarmInfoNew.setOriginSystemName(alarm.getOriginSystemName());
			oAlarmInfoNew.setOriginSystemType(alarm.getOriginSystemType());
			oAlarmInfoNew.setMoi(alarm.getMoi());
			oAlarmInfoNew.setUserData(alarm.getUserData());
			oAlarmInfoNew.setAdditionalInformation(alarm.getAdditionalInformation());
			oAlarmInfoNew.setSubCsn(alarm.getSubCsn());
			oAlarmInfoNew.setSubRootCsn(alarm.getSubRootCsn());
			oAlarmInfoNew.setAffectedService(alarm.getAffectedService());
			oAlarmInfoNew.setServiceAffectedType(alarm.getServiceAffectedType());
    		
    		
			// Entries are appended in the order of alarmInfo.
			alarmInfoList.add(oAlarmInfoNew);
    	}
		LOGGER.info("aftreconvertToNewAlarmInfo:  alarmInfo : {},alarmInfoList : {}", JsonUtil.toJson(alarmInfo), JsonUtil.toJson(alarmInfoList));
    	return alarmInfoList;
    }
    
    /**
     * Only a null name triggers the lookup; an empty string from the record is kept as it is.
     */
    private static void convertAlarmName(AlarmRecord alarm, AlarmInfoNew oAlarmInfoNew) {
		String requestAlarmName = alarm.getAlarmName();
		if(requestAlarmName == null) {
			String almName = AlarmStaticInfoRegister.getInstance().getAlmNamebyId(Integer.parseInt(alarm.getAlarmId()));
			oAlarmInfoNew.setAlarmName(almName);
		}else {
			oAlarmInfoNew.setAlarmName(requestAlarmName);
		}
	}
    
    /**
     * Changes the given objects in place; a null or empty list returns at once with nothing done.
     */
    public static void fillStaticInfo(List<AlarmInfoNew> destList){
		if(null == destList || destList.isEmpty()){
			return;
		}
		int alarmId = 0;
		String almName = null;
		for(AlarmInfoNew dest : destList){

			try
			{
				alarmId = Integer.parseInt(dest.getAlarmId());
				almName = AlarmStaticInfoRegister.getInstance().getAlmNamebyId(alarmId);
				// Only a non-empty name from the register replaces the current one, so an existing
				// name survives a failed lookup. Unlike convertAlarmName, a present name is still
				// overwritten when the register has one.
				if(!StringUtils.isEmpty(almName)){
					dest.setAlarmName(almName);
				}
				
				// A null or empty native ME DN becomes "OS=1", so such an alarm then takes the
				// first branch below.
				if(StringUtils.isEmpty(dest.getNativeMeDn())) {
					dest.setNativeMeDn("OS=1");
				}
				
				// For example, nativeMeDn "OS=1" gives originSystemId 0 and originSystem "0",
				// while any other value, such as "NE=5", gives 100 and "100".
				if("OS=1".equals(dest.getNativeMeDn())){
    				dest.setOriginSystemId(0L);
    				dest.setOriginSystem("0");
    			}else{
    				dest.setOriginSystemId(100L);
    				dest.setOriginSystem("100");
    			}
				
			}
			catch (NumberFormatException e)
			{
				// The catch is per element: because parseInt runs first, a bad id leaves that
				// element's name, DN and origin unchanged, and the loop goes on with the next one.
				LOGGER.error("Exception while converting alarmid. Invalid alarmID");
			}
		}
	}
  
}
