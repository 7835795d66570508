/*
 * Alternative root output element carrying an eventTime string and a pm-query-result-notification
 * with the query id, finish flag and results. It shares the root name with Output, so only the
 * class bound to the JAXB context decides which of the two is read or written.
 */
package com.misara.srv.nbi.nm.model.xml.snchpresp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"eventTime","pmQueryResultNotification"})
@XmlRootElement(name = "output")
public class OutputForMobile {
    // The element name is the camel-case eventTime, unlike the hyphenated names used in the other
    // types here.
    @XmlElement(name = "eventTime",required = true)
    private String eventTime;
    @XmlElement(name = "pm-query-result-notification",required = true)
    private PmQueryResultNotification pmQueryResultNotification;

    public String getEventTime(){return eventTime;}
    public PmQueryResultNotification getPmQueryResultNotification(){
        return pmQueryResultNotification;
    }
    public void setEventTime(String eventTime){this.eventTime = eventTime ;}
    public void setPmQueryResultNotification(PmQueryResultNotification pmQueryResultNotification){
        this.pmQueryResultNotification = pmQueryResultNotification;
    }
}
