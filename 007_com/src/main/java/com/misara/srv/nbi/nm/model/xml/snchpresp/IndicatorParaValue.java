/*
 * Binds one indicator-para-value element as a pair of strings, kept as raw text with no parsing.
 */
package com.misara.srv.nbi.nm.model.xml.snchpresp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder emits indicator-name before indicator-value, although the fields are declared in the
 * opposite order. Because JAXB uses field access, it reads the fields and not the getters.
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "indicator-para-value", propOrder = { "indicatorName","indicatorValue"})
public class IndicatorParaValue {
    @XmlElement(name = "indicator-value",required = true)
    protected String indicatorValue;
    @XmlElement(name = "indicator-name",required = true)
    private String indicatorName;

    public String getIndicatorValue() {
        return indicatorValue;
    }
    public String getIndicatorName() {return indicatorName;}
    public void setIndicatorValue(String indicatorValue) {
        this.indicatorValue = indicatorValue;
    }
    public void setIndicatorName(String indicatorName){
        this.indicatorName = indicatorName;
    }
}
