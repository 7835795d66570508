/*
 * JAXB maps this class to an output root element with a single notification-stream-identifier
 * child, read and written straight through the field because access is FIELD.
 */
package com.misara.srv.nbi.nm.model.xml.alarm.alarmrsp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Output of an alarm notification stream request: where the notifications are streamed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "output")
public class AlarmRsp {
    /**
     * When null, JAXB leaves the element out of the written XML.
     */
    @XmlElement(name = "notification-stream-identifier")
    private String notificationStreamIdentifier;

    public String getNotificationStreamIdentifier() {
        return notificationStreamIdentifier;
    }

    public void setNotificationStreamIdentifier(String notificationStreamIdentifier) {
        this.notificationStreamIdentifier = notificationStreamIdentifier;
    }
}
