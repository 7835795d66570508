/*
 * Maps a threshold alarm to a JAXB root element named notification, with a default-namespace
 * attribute and one threshold-alarm child. Field access means JAXB binds the private fields
 * directly rather than going through the getters and setters.
 */
package com.misara.srv.nbi.historydata.service.impl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"xmlns", "thresholdAlarm"})
@XmlRootElement(name = "notification")
public class AlarmDataXMl {
    // Preset so that every marshalled instance carries this namespace unless a caller replaces it
    // through setXmlns.
    @XmlAttribute(name = "xmlns")
    private String xmlns = "urn:sd-utn:notification";

    @XmlElement(name = "threshold-alarm")
    private AlarmDataDetailXMl thresholdAlarm;

    public AlarmDataXMl() {
    }

    public String getXmlns() {
        return this.xmlns;
    }

    public AlarmDataDetailXMl getThresholdAlarm() {
        return this.thresholdAlarm;
    }

    public void setXmlns(final String xmlns) {
        this.xmlns = xmlns;
    }

    public void setThresholdAlarm(final AlarmDataDetailXMl thresholdAlarm) {
        this.thresholdAlarm = thresholdAlarm;
    }
}
