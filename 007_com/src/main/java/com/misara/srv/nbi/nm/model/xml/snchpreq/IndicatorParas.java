/*
 * JAXB binding for a list of repeated indicator-para elements. The getter creates an empty list
 * when none was bound, so callers add items through it, since there is no setter.
 */
package com.misara.srv.nbi.nm.model.xml.snchpreq;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 指标参数列表.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indicator-paras", propOrder = {"indicatorPara"})
public class IndicatorParas {
    @XmlElement(name = "indicator-para", required = true)
    private List<IndicatorPara> indicatorPara;

    public List<IndicatorPara> getIndicatorPara() {
        if (indicatorPara == null) {
            indicatorPara = new ArrayList<>();
        }
        return indicatorPara;
    }
}
