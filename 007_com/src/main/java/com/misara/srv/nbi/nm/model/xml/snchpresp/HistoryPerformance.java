/*
 * Maps one history-performance XML element through JAXB field access. The marshaller reads and
 * writes the four fields directly, so the getters and setters serve only application code.
 * propOrder fixes the output order as id, restype-name, eline-id, indicator-lists, whatever order
 * the fields are declared in. The indicator-lists child holds an IndicatorLists object, which
 * holds IndicatorList entries made of IndicatorParaValue pairs.
 */
package com.misara.srv.nbi.nm.model.xml.snchpresp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *<xs:complexType name="history-performance">
 *		<xs:sequence>
 *			<xs:element name="id" type="xs:string"/>
 *			<xs:element name="restype-name" type="xs:string"/>
 *			<xs:element name="eline-id" type="xs:string"/>
 *			<xs:element name="indicator-lists" type="ns:indicator-lists"/>
 *		</xs:sequence>
 * </xs:complexType>
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "history-performance",
        propOrder = { "id", "restypeName", "elineId", "indicatorLists" })
public class HistoryPerformance {
    @XmlElement(required = true)
    protected String id;
    @XmlElement(name = "restype-name",required = true)
    private String restypeName;
    @XmlElement(name = "eline-id",required = true)
    private String elineId;
    // Holds the whole nested indicator tree, and setIndicatorLists replaces it as one reference.
    @XmlElement(name = "indicator-lists",required = true)
    private IndicatorLists indicatorLists;

    public String getId() {
        return id;
    }
    public String getRestypeName() {
        return restypeName;
    }
    public String getElineId() {
        return elineId;
    }
    public IndicatorLists getIndicatorLists() {
        return indicatorLists;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setRestypeName(String restypeName) {
        this.restypeName = restypeName;
    }
    public void setElineId(String elineId) {
        this.elineId = elineId;
    }
    public void setIndicatorLists(IndicatorLists indicatorLists) {
        this.indicatorLists = indicatorLists;
    }
}
