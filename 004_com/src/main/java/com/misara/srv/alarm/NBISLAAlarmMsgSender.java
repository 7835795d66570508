/*
 * Turns one CloudsopAlarmMsg for a known SLA indicator into an SLA alarm event and hands it to
 * NBISLAAlarmNotifyService for publishing. sendAlarmMsg calls constructAlarmEvent, which fills the
 * event header and calls constructAlarmBody for the payload; the body is stored in the event as
 * JSON. Unusable input makes the chain return null and nothing is sent. That covers an unknown
 * indicator, resource spec id 13030, a bad number, and an unknown threshold level or compare
 * logic. A static counter shared by all instances numbers the events.
 */
package com.misara.srv.alarm;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.alarm.model.AlarmMsg;
import com.misara.mbbcbb.alarm.model.AlarmMsgCategory;
import com.misara.mbbcbb.alarm.model.AlarmSendBean;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmIndicator;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmMsg;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmMsgSender;
import com.misara.srv.alarm.model.AlarmLevel;
import com.misara.srv.alarm.model.NBISLAAlarmBody;
import com.misara.srv.alarm.model.NBISLAAlarmEvent;
import com.misara.srv.alarm.model.NBISlAAlarmBean;
import com.misara.srv.alarm.model.SLAIndicator;
import com.misara.srv.alarm.model.ThresholdType;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * The NBISLA alarm msg sender
 *
 */
public class NBISLAAlarmMsgSender implements IAlarmMsgSender {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
        .getLogger(LeasedLineAlarmIndicatorGenerator.class);

    /**
     * Shared by every instance and starting at 0; each event built takes the current value and
     * then advances it.
     */
    private static int eventSeqId;

    private static final String ENTITY_NAME_PATTERN = "SLA_ALARM_OF_{0}";

    /**
     * Inventory spec id and property ids used to look up the leased line's business id and name by
     * the indicator's uuid.
     */
    private static final String LEASEDLINE_SPEC_ID = "13020";

    private static final String COMPOSED_VPN_PROP_ID = "1025";

    private static final String BUSINESSNAME_PROP_ID = "1002";

    private final NBISLAAlarmNotifyService alarmNotifyService = new NBISLAAlarmNotifyService();

    /**
     * push sla alarm.
     *
     * @param alarmMsg to be reported alarm
     *
     * @return AlarmSendBean bean
     */
    @Override
    public AlarmSendBean sendAlarmMsg(AlarmMsg alarmMsg) {
        // The instanceof test also rejects null, since instanceof is false for null.
        if (!(alarmMsg instanceof CloudsopAlarmMsg)) {
            LOGGER.error("[NBISLAAlarm]alarmMsg is null or not a instance of CloudsopAlarmMsg");
            return null;
        }

        NBISLAAlarmEvent alarmEvent = constructAlarmEvent(alarmMsg);
        if (alarmEvent == null) {
            return null;
        }
        NBISlAAlarmBean nbiSlAAlarmBean = new NBISlAAlarmBean();
        nbiSlAAlarmBean.addNBISLAAlarmEvent(alarmEvent);
        // The bean is returned only after the push, so the caller receives what was sent.
        pushToRHM(nbiSlAAlarmBean);
        return nbiSlAAlarmBean;
    }

    private void pushToRHM(NBISlAAlarmBean nbiSlAAlarmBean) {
        alarmNotifyService.sendNotifyMsg(nbiSlAAlarmBean);
    }

    private NBISLAAlarmEvent constructAlarmEvent(AlarmMsg alarmMsg) {
        CloudsopAlarmMsg cloudsopAlarmMsg = null;
        if (alarmMsg instanceof CloudsopAlarmMsg) {
            cloudsopAlarmMsg = (CloudsopAlarmMsg) alarmMsg;
        }

        if (null == cloudsopAlarmMsg) {
            return null;
        }
        CloudsopAlarmIndicator alarmIndicator = cloudsopAlarmMsg.getIndicator();

        SLAIndicator slaIndicator = SLAIndicator.fromID(alarmIndicator.getIndicator());
        if (slaIndicator == null) {
            return null;
        }

        // Messages for resource spec 13030 produce no event.
        if (alarmIndicator.getResSpecId().equals("13030")) {
            return null;
        }

        NBISLAAlarmEvent alarmEvent = new NBISLAAlarmEvent();
        // The counter advances here, before the body is built, so an event dropped later still
        // uses up a sequence number.
        alarmEvent.setSequenceId(eventSeqId++);
        alarmEvent.setEventTime(formatDateTime(alarmIndicator.getTime()));
        alarmEvent.setOrchEvnetTime(formatDateTime(alarmIndicator.getTime()));
        alarmEvent.setReportingEntityId(UUID.randomUUID().toString());
        // For an indicator named X this gives SLA_ALARM_OF_X.
        alarmEvent.setReportingEntityName(
                MessageFormat.format(ENTITY_NAME_PATTERN, slaIndicator.getName()));
        NBISLAAlarmBody alarmBody = constructAlarmBody(alarmMsg, slaIndicator);
        if (alarmBody == null) {
            return null;
        }
        LOGGER.info(
            "[NBISLAAlarm]will publish sla alarm event, name: {}, indicator: {}, value: {}, clear: {}, time: {}",
            new Object[] {
                alarmBody.getObjectName(),
                alarmBody.getIndicatorName(),
                alarmBody.getIndicatorValue(),
                alarmBody.getClearType(),
                alarmBody.getOccurTime()
            }
        );
        alarmEvent.setEventBody(JsonUtil.toJson(alarmBody));
        return alarmEvent;
    }

    private NBISLAAlarmBody constructAlarmBody(AlarmMsg alarmMsg,
            SLAIndicator slaIndicator) {
        CloudsopAlarmMsg cloudsopAlarmMsg = null;
        if (alarmMsg instanceof CloudsopAlarmMsg) {
            cloudsopAlarmMsg = (CloudsopAlarmMsg) alarmMsg;
        }

        if (null == cloudsopAlarmMsg) {
            return null;
        }
        CloudsopAlarmIndicator alarmIndicator = cloudsopAlarmMsg.getIndicator();

        NBISLAAlarmBody alarmBody = new NBISLAAlarmBody();
        String uuid = alarmIndicator.getUuid();
        String businessID = LeasedLineInvManager.getInstance()
                .getInvProperty(LEASEDLINE_SPEC_ID, uuid, COMPOSED_VPN_PROP_ID);
        String businessName = LeasedLineInvManager.getInstance()
                .getInvProperty(LEASEDLINE_SPEC_ID, uuid, BUSINESSNAME_PROP_ID);
        // The clear type is the category's numeric value reduced by one.
        alarmBody.setClearType(alarmMsg.getAlarmMsgCategory().getValue() - 1);
        alarmBody.setObjectId(businessID);
        alarmBody.setObjectName(businessName);
        // The business id and name fill both the object and the service fields.
        alarmBody.setServiceId(businessID);
        alarmBody.setServiceName(businessName);
        alarmBody.setOccurTime(alarmIndicator.getTime());
        alarmBody.setIndicatorName(slaIndicator.getName());
        try {
            alarmBody.setIndicatorValue(new BigDecimal(alarmIndicator.getValue()));
            // Only create messages carry a threshold value, alarm level and threshold type; a
            // clear message leaves those fields unset.
            if (alarmMsg.getAlarmMsgCategory() == AlarmMsgCategory.CREATE) {
                alarmBody.setThresholdValue(new BigDecimal((cloudsopAlarmMsg.getThreshold().getValue())));
            }
        } catch (NumberFormatException e) {
            LOGGER.error("[NBISLAAlarm]invalid format of indicator value or threshold value");
            return null;
        }
        if (alarmMsg.getAlarmMsgCategory() == AlarmMsgCategory.CREATE) {
            // A level or compare logic the enums do not recognise yields null, and the whole body
            // is dropped after logging.
            AlarmLevel alarmLevel = AlarmLevel.fromLevel(cloudsopAlarmMsg.getThreshold().getLevel());
            if (alarmLevel == null) {
                LOGGER.error("[NBISLAAlarm]invalid alarm level");
                return null;
            }
            alarmBody.setAlarmLevel(alarmLevel.name());
            ThresholdType thresholdType =
                    ThresholdType.fromCompareLogic(cloudsopAlarmMsg.getThreshold().getCompareLogic());
            if (thresholdType == null) {
                LOGGER.error("[NBISLAAlarm]invalid threshold type");
                return null;
            }
            alarmBody.setThresholdType(thresholdType.name());
        }
        return alarmBody;
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the JVM's default time zone. It builds
     * a new formatter on each call rather than sharing one, as SimpleDateFormat keeps mutable
     * state.
     */
    private String formatDateTime(long time) {
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault(Locale.Category.FORMAT));
        return dateFormat.format(time);
    }
}
