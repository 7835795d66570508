/*
 * Jackson model for an app id plus a list of MappingDomain entries. Field visibility is ANY and
 * getter/setter visibility NONE, so the fields are auto-detected for JSON. The setters still take
 * part because they carry explicit @JsonProperty names. Unknown JSON properties are skipped, and
 * @Valid makes bean validation cascade into appId and each list element.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ResourceInfo
{
    @Valid
    @JsonProperty("appId")
    private String appId;

    /**
     * Starts as an empty list, so a freshly built object or JSON without "domainScan" yields an
     * empty list rather than null.
     */
    @Valid
    @JsonProperty("domainScan")
    private List<MappingDomain> domainScan = new ArrayList<MappingDomain>();

    /**
     * @return Returns the appId.
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @return Returns the domainScan.
     */
    public List<MappingDomain> getDomainScan() {
        return domainScan;
    }

    /**
     * @param appId
     *            The appId to set.
     */
    @JsonProperty("appId")
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @param domainScan
     *            The domainScan to set.
     */
    @JsonProperty("domainScan")
    public void setDomainScan(List<MappingDomain> domainScan) {
        // Replaces the list reference as given; an explicit null here or in the JSON leaves
        // getDomainScan returning null.
        this.domainScan = domainScan;
    }
}
