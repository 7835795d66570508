/*
 * Binds one query-result element: a check object type, a check object id, a check point, a
 * granularity and a perf-datas block of PerfDataList rows. Field access maps the short field names
 * type, id and point to the longer hyphenated element names. Jackson's ignoreUnknown setting lets
 * JSON input carry extra properties without failing deserialization.
 */
package com.misara.srv.nbi.nm.model.xml.snchpresp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 *    <xs:complexType name="query-result">
 		<xs:sequence>
 				<xs:element name="check-object-type" type="xs:unsignedByte"/>
 				<xs:element name="check-object" type="xs:string"/>
 				<xs:element name="check-point" type="xs:string"/>
 				<xs:element name="granularity" type="xs:unsignedShort"/>
 				<xs:element name="perf-datas" type="ns:perf-data-list" minOccurs="0" maxOccurs="unbounded"/>
 		</xs:sequence>
 </xs:complexType>
 */

@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "check-object-type",
        propOrder = { "type", "id", "point","granularity","perfDatas" })
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryResult {
    // An int holds the full unsignedByte range the schema allows, 0 to 255. If the element is
    // missing, the primitive stays at 0.
    @XmlElement(name = "check-object-type",required = true)
    private int type;
    @XmlElement(name = "check-object",required = true)
    private String id;
    @XmlElement(name = "check-point",required = true)
    private String point;
    // An int also covers the unsignedShort granularity, 0 to 65535, and likewise stays at 0 when
    // the element is absent.
    @XmlElement(name = "granularity",required = true)
    private int granularity;
    @XmlElement(name = "perf-datas",required = true)
    private PerfDatas perfDatas;

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getPoint() {
        return point;
    }

    public int getGranularity() {
        return granularity;
    }

    public PerfDatas getPerfDatas() {
        return perfDatas;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setGranularity(int granularity) {
        this.granularity = granularity;
    }

    public void setPerfDatas(PerfDatas perfDatas) {
        this.perfDatas = perfDatas;
    }
}
