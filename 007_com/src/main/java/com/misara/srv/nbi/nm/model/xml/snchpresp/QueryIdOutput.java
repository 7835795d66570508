package com.misara.srv.nbi.nm.model.xml.snchpresp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Output of a performance query: the id under which its results are notified.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "output")
public class QueryIdOutput {
    /**
     * The root name "output" is shared with AlarmRsp, so the two are told apart by class, not by
     * element name.
     */
    @XmlElement(name = "query-id", required = true)
    private String queryId;

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }
}
