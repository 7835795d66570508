/*
 * Binds a pm-query-result-notification element with a query id, a query-finish flag and a
 * PmQueryResults body, emitted in that order. OutputForMobile carries one of these under its root.
 */
package com.misara.srv.nbi.nm.model.xml.snchpresp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * <xs:complexType name="pm-query-result-notification">
 *		<xs:sequence>
 *			<xs:element name="query-id" type="xs:string"/>
 *			<xs:element name="query-finish" type="xs:boolean"/>
 *			<xs:element name="pm-query-results" type="ns:pm-query-results"/>
 *		</xs:sequence>
 * </xs:complexType>
 */

@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "history-performance", propOrder = { "queryId","queryFinish","pmQueryResults" })
public class PmQueryResultNotification {
    @XmlElement(name = "query-id",required = true)
    private String queryId;
    // Stored as a String, so the element's text is kept and written back unchanged, with no
    // conversion to a boolean.
    @XmlElement(name = "query-finish",required = true)
    private String queryFinish;
    // The results payload is a separate PmQueryResults object, and setPmQueryResults replaces it
    // as one reference.
    @XmlElement(name = "pm-query-results",required = true)
    private PmQueryResults pmQueryResults;

    public String getQueryId() {
        return queryId;
    }
    public String getQueryFinish() {
        return queryFinish;
    }
    public PmQueryResults getPmQueryResults() {
        return pmQueryResults;
    }
    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }
    public void setQueryFinish(String queryFinish){
        this.queryFinish = queryFinish;
    }
    public void setPmQueryResults(PmQueryResults pmQueryResults){
        this.pmQueryResults = pmQueryResults;
    }
}
