/*
 * Wraps the repeated indicator-list elements of one indicator-lists element as a List of
 * IndicatorList.
 */
package com.misara.srv.nbi.nm.model.xml.snchpresp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "indicator-lists", propOrder = { "indicatorList"})
public class IndicatorLists {
    @XmlElement(name = "indicator-list",required = true)
    private List<IndicatorList> indicatorList;

    // Creates an empty list on first use, so callers never get null and fill the collection in
    // place.
    public List<IndicatorList> getIndicatorList(){
        if (indicatorList == null){
            indicatorList = new ArrayList<IndicatorList>();
        }
        return indicatorList;
    }
}
