/*
 * Reads alarm indicator configuration rows and threshold relations through an
 * AlarmIndicatorConfigMapper from the inherited getMapper, returning each list as the mapper gives
 * it.
 */
package com.misara.srv.alarm.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.misara.srv.alarm.dao.mapper.AlarmIndicatorConfigMapper;
import com.misara.srv.alarm.model.AlarmIndicatorConfig;
import com.misara.srv.alarm.model.ThresholdRelation;

import java.util.List;

public class AlarmIndicatorConfigDao extends AbstractDao
{

    public List<AlarmIndicatorConfig> getAlarmIndicatorConfig()
    {
        // The mapper is fetched anew on each call instead of being held in a field, so each method
        // uses whatever getMapper returns at that moment.
        AlarmIndicatorConfigMapper alarmIndicatorConfigMapper
                = getMapper(AlarmIndicatorConfigMapper.class);
        return alarmIndicatorConfigMapper.getAlarmIndicatorConfig();
    }

    public List<ThresholdRelation> getThresholdRelation()
    {
        AlarmIndicatorConfigMapper alarmIndicatorConfigMapper
                = getMapper(AlarmIndicatorConfigMapper.class);
        return alarmIndicatorConfigMapper.getThresholdRelation();
    }
}
