/*
 * Adjusts outgoing alarm send beans for indicators that the leased-line indicator configuration
 * marks as SLA alarms. maching checks that both arguments are the Cloudsop variants and parses the
 * indicator's resource spec ID and indicator ID as integers. It then looks up the indicator config
 * with them. Only when a config exists and isSlaAlarm holds does it rewrite the alarm ID and name,
 * replace the MOI with formatted text, and copy the business name and composed-VPN group from
 * inventory properties. Every path returns false, so the only effect is the change made to the
 * bean in place.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.mbbcbb.alarm.model.AlarmMsg;
import com.misara.mbbcbb.alarm.model.AlarmSendBean;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmIndicator;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmMsg;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmSendBean;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmSendBeanMachiner;
import com.misara.srv.alarm.model.AlarmIndicatorConfig;
import com.misara.srv.alarm.utils.AlarmConfigsUtils;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * 类描述：SLA告警入库信息配置类<br>
 */
public class SLAAlarmSendBeanMachiner implements IAlarmSendBeanMachiner
{
    private static final OssLog LOGGER = OssLogFactory.getLogger(SLAAlarmSendBeanMachiner.class);
    
    /**
     * Spec ID used for every business-name lookup, and swapped in as the resource spec when the
     * indicator comes from CONNECTION_RES_SPEC.
     */
    private static final String LEASEDLINE_SPEC_ID = "13020";
    
    /**
     * 组合VPN
     */
    private static final String COMPOSED_VPN_PROP_ID = "1025";
    
    /**
     * 专线名字
     */
    private static final String BUSINESSNAME_PROP_ID = "1002";
    
    /**
     * Alarm ID written onto every bean whose indicator config is an SLA alarm.
     */
    private static final String SLA_ALARM_ID = "13000";
    
    /**
     * Resource spec of connection indicators; for these, writeBusinessInfo first reads the
     * connection's CONNECTION_LEASEDLINE_ID property to reach the leased line.
     */
    private static final String CONNECTION_RES_SPEC = "13030";
    
    private static final String CONNECTION_LEASEDLINE_ID = "1007";
    
    public boolean maching(AlarmMsg alarmMsg, AlarmSendBean alarmSendBean)
    {
        // Type checks come before any cast, so a bean or message of another type is logged and
        // left untouched instead of causing a ClassCastException.
        if(!(alarmSendBean instanceof CloudsopAlarmSendBean))
        {
            LOGGER.error("alarmSendBean is not CloudsopAlarmSendBean type.");
            return false;
        }
        
        if(!(alarmMsg instanceof CloudsopAlarmMsg))
        {
            LOGGER.error("alarmMsg is not CloudsopAlarmMsg type.");
            return false;
        }
        CloudsopAlarmSendBean cloudsopAlarmSendBean = (CloudsopAlarmSendBean)alarmSendBean;
        
        CloudsopAlarmMsg cloudsopAlarmMsg = (CloudsopAlarmMsg)alarmMsg;
        CloudsopAlarmIndicator indicator = cloudsopAlarmMsg.getIndicator();
        
        // 使用indicator的资源规格ID和指标ID，在阈值中判断是不是SLA告警
        try
        {
            // Both IDs arrive as strings; a null or non-numeric value such as "abc" throws
            // NumberFormatException, which is caught below and leaves the bean unchanged.
            Integer resSepcID = Integer.valueOf(indicator.getResSpecId());
            Integer indicatorID = Integer.valueOf(indicator.getIndicator());
            
            AlarmIndicatorConfig alarmIndicatorConfig = LeasedLineAlarmIndicatorConfigMgr.getInstance()
                    .getIndicatorConfig(resSepcID,
                            indicatorID,
                            0);
            
            // No config for this spec and indicator pair means the alarm is not handled here and
            // the bean keeps its values.
            if (alarmIndicatorConfig == null)
            {
                return false;
            }
            
            // 如果是SLA告警
            if (alarmIndicatorConfig.isSlaAlarm())
            {

                // 重写告警ID和告警名称
                rewriteIdAndName(cloudsopAlarmSendBean);
                
                // 将moi改为资源名称
                rewriteMoi(cloudsopAlarmSendBean, indicator);
                
                // 补充上业务相关的字段
                writeBusinessInfo(cloudsopAlarmSendBean, indicator);
            }
        }
        catch (NumberFormatException e)
        {
            LOGGER.error("invalid data in userdata, can not cast to number");
        }
        
        return false;
    }
    
    /**
     * Resolves the inventory key first: for a connection indicator, e.g. spec 13030 with
     * connection UUID c1, the spec becomes 13020 and the UUID becomes c1's property 1007 value, so
     * both lookups below address the leased line. The composed VPN is read as property 1025 under
     * that possibly switched spec, and the business name as property 1002 always under
     * LEASEDLINE_SPEC_ID.
     */
    private void writeBusinessInfo(
            CloudsopAlarmSendBean cloudsopAlarmSendBean,
            CloudsopAlarmIndicator indicator)
    {
        String uuid = indicator.getUuid();
        String resSpecId = indicator.getResSpecId();
        if (CONNECTION_RES_SPEC.equals(resSpecId)) {
            // connection IP告警
            resSpecId = LEASEDLINE_SPEC_ID;
            uuid = LeasedLineInvManager.getInstance().
                    getInvProperty(CONNECTION_RES_SPEC, uuid, CONNECTION_LEASEDLINE_ID);
        }
        // 获取组合VPN
        String businessID = LeasedLineInvManager.getInstance().getInvProperty(resSpecId, uuid,
                COMPOSED_VPN_PROP_ID);
        // 获取业务（专线）名字
        String businessName = LeasedLineInvManager.getInstance().getInvProperty(LEASEDLINE_SPEC_ID,
                uuid,
                BUSINESSNAME_PROP_ID);
        // 告警源名字
        if (StringUtils.isEmpty(businessName))
        {
            LOGGER.warn("businessName of leasedline is null or empty");
        }
        // An empty or null name is only logged; the same value is still written as both native MO
        // name and affected service.
        cloudsopAlarmSendBean.setNativeMoName(businessName);

        // 受影响的业务
        cloudsopAlarmSendBean.setAffectedService(businessName);

        // 受影响的组合VPN（业务组ID）
        if (StringUtils.isEmpty(businessID))
        {
            LOGGER.warn("businessID of leasedline is null or empty");
        }
        // A missing composed VPN is likewise only logged and written through as the resource group
        // ID.
        cloudsopAlarmSendBean.setResGroupId(businessID);
                
    }
    
    /**
     * The MOI is left as it was when property obj.ins.sla.format is absent; otherwise
     * MessageFormat puts the resource name into placeholder {0} and the indicator name into {1}.
     */
    private void rewriteMoi(CloudsopAlarmSendBean cloudsopAlarmSendBean,
            CloudsopAlarmIndicator indicator)
    {
        String objInsFormat = AlarmConfigsUtils.getProperty("obj.ins.sla.format");
        if (null == objInsFormat) {
            return;
        }
        
        // 带入专线名称/IP、质量指标名称描述，替换占位符
        String objInstance = MessageFormat.format(objInsFormat,
                indicator.getResName(),
                indicator.getIndicatorName());
        cloudsopAlarmSendBean.setMoi(objInstance);
    }
    
    /**
     * The name is read from property alarm.name.sla and set with no null check, so whatever that
     * lookup returns replaces the previous name.
     */
    private void rewriteIdAndName(CloudsopAlarmSendBean cloudsopAlarmSendBean)
    {
        cloudsopAlarmSendBean.setAlarmId(SLA_ALARM_ID);
        
        String alarmName = AlarmConfigsUtils.getProperty("alarm.name.sla");
        cloudsopAlarmSendBean.setAlarmName(alarmName);
    }
}
