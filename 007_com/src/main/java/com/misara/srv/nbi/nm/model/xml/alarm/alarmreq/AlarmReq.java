package com.misara.srv.nbi.nm.model.xml.alarm.alarmreq;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Input of an alarm notification stream request: the stream the client asks for (its name tells
 * which northbound model it follows) and the encoding of the notifications.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "input")
public class AlarmReq {
    /**
     * With FIELD access, JAXB binds the fields directly and the getters play no part in the
     * mapping. A missing element leaves the field null.
     */
    @XmlElement(name = "stream")
    private String stream;

    @XmlElement(name = "encoding")
    private String encoding;

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
