/*
 * Renames alarms raised by traffic-plunge indicators. maching checks that bean and message are the
 * Cloudsop variants, parses the indicator's spec and indicator IDs, and asks
 * SpecialIndicatorsUtils whether that pair is a traffic-plunge indicator. If so, the bean gets the
 * fixed alarm ID and a name read from config. It returns false on every path, whether or not it
 * changed the bean.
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
import com.misara.srv.alarm.model.IndicatorID;
import com.misara.srv.alarm.utils.AlarmConfigsUtils;
import com.misara.srv.alarm.utils.SpecialIndicatorsUtils;

public class TrafficPlungeAlarmMachiner implements IAlarmSendBeanMachiner
{
    private static final OssLog LOGGER = OssLogFactory
            .getLogger(TrafficPlungeAlarmMachiner.class);
    
    private static final String ALARM_NAME_TRAFFICPLUNGE = "alarm.name.trafficplunge";
    
    /**
     * Alarm ID set on every bean whose spec and indicator pair is in the traffic-plunge set.
     */
    private static final String TRAFFIC_PLUNGE_ALARM_ID = "13001";
    
    public boolean maching(AlarmMsg alarmMsg, AlarmSendBean alarmSendBean)
    {
        if (!(alarmSendBean instanceof CloudsopAlarmSendBean))
        {
            LOGGER.error("alarmSendBean is not CloudsopAlarmSendBean type.");
            return false;
        }
        
        if (!(alarmMsg instanceof CloudsopAlarmMsg))
        {
            LOGGER.error("alarmMsg is not CloudsopAlarmMsg type.");
            return false;
        }
        
        CloudsopAlarmSendBean cloudsopAlarmSendBean = (CloudsopAlarmSendBean) alarmSendBean;
        CloudsopAlarmMsg cloudsopAlarmMsg = (CloudsopAlarmMsg) alarmMsg;
        CloudsopAlarmIndicator cloudsopAlarmMsgIndicator = cloudsopAlarmMsg.getIndicator();
        String resSpecId = cloudsopAlarmMsgIndicator.getResSpecId();
        String indicatorId = cloudsopAlarmMsgIndicator.getIndicator();
        
        try
        {
            // A null or non-numeric ID throws NumberFormatException, caught below, so the bean is
            // left unchanged.
            Integer resSpec = Integer.valueOf(resSpecId);
            Integer indicator = Integer.valueOf(indicatorId);
            IndicatorID alarmIndicatorId = IndicatorID.build(resSpec, indicator);
            if (SpecialIndicatorsUtils.isTrafficPlungeIndicators(alarmIndicatorId))
            {
                // alter alarm id and name
                rewriteIdAndName(cloudsopAlarmSendBean);
            }
        }
        catch (NumberFormatException e)
        {
            LOGGER.error("invalid data in userdata, can not cast to number");
        }
        
        return false;
    }
    
    private void rewriteIdAndName(CloudsopAlarmSendBean cloudsopAlarmSendBean)
    {
        // The name comes from property alarm.name.trafficplunge and is set with no null check,
        // before the ID is replaced.
        String alarmName = AlarmConfigsUtils.getProperty(ALARM_NAME_TRAFFICPLUNGE);
        cloudsopAlarmSendBean.setAlarmName(alarmName);
        cloudsopAlarmSendBean.setAlarmId(TRAFFIC_PLUNGE_ALARM_ID);
    }
    
}
