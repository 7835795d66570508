/*
 * Serializes an SLA alarm bean to JSON and publishes it on a fixed message topic through one
 * producer shared by all instances, logging the same payload before sending.
 */
package com.misara.srv.alarm;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.rhm.service.ProductorOperator;
import com.misara.srv.alarm.model.NBISlAAlarmBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SLA alarm msg notify service
 *
 */
public class NBISLAAlarmNotifyService {
    private static final Logger LOGGER = LoggerFactory.getLogger(NBISLAAlarmNotifyService.class);

    private static final String NOTIFY_TOPIC = "ies_analyzerleasedline_alarm_event";

    /**
     * Created once when the class loads and shared by every instance, so all notifications go to
     * the same topic.
     */
    private static final ProductorOperator PRODUCTOR_OPERATOR = new ProductorOperator(NOTIFY_TOPIC);

    public void sendNotifyMsg(NBISlAAlarmBean nbiSlAAlarmBean) {
        LOGGER.warn("send data is {}", JsonUtil.toJson(nbiSlAAlarmBean));
        PRODUCTOR_OPERATOR.sendMsg(JsonUtil.toJson(nbiSlAAlarmBean));
    }
}
