/*
 * Declares the two parameterless read queries that the DAO delegates to; the query binding is not
 * part of this interface.
 */
package com.misara.srv.alarm.dao.mapper;

import com.misara.srv.alarm.model.AlarmIndicatorConfig;
import com.misara.srv.alarm.model.ThresholdRelation;

import java.util.List;

public interface AlarmIndicatorConfigMapper
{
    List<AlarmIndicatorConfig> getAlarmIndicatorConfig();

    List<ThresholdRelation> getThresholdRelation();

}
