/*
 * Binds one indicator-list element: a time stamp followed by one or more indicator-value entries,
 * each an IndicatorParaValue name and value pair. When marshalling, propOrder rather than
 * declaration order puts time-stamp first.
 */
package com.misara.srv.nbi.nm.model.xml.snchpresp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <xs:complexType name="indicator-list">
 *		<xs:sequence>
 *			<xs:element name="time-stamp" type="xs:datetime"/>
 *			<xs:element name="indicator-value" type="ns:indicator-para-value" minOccurs="1" maxOccurs="unbounded"/>
 *		</xs:sequence>
 * </xs:complexType>
 */

@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "indicator-list", propOrder = { "timeStamp","indicatorValue" })
public class IndicatorList {
    @XmlElement(name = "indicator-value",required = true)
    protected List<IndicatorParaValue> indicatorValue;
    @XmlElement(name = "time-stamp",required = true)
    private String timeStamp;

    // Creates the list on the first call and returns the live list. Callers add entries through
    // it, since the class has no setter for it.
    public List<IndicatorParaValue> getIndicatorValue(){
        if (indicatorValue == null){
            indicatorValue = new ArrayList<IndicatorParaValue>();
        }
        return indicatorValue;
    }
    public String getTimeStamp() {
        return timeStamp;
    }
    public void setTimeStamp(String timeStamp){
        this.timeStamp = timeStamp;
    }
}
