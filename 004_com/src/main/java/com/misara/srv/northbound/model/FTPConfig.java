package com.misara.srv.northbound.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.Data;

/**
 * This is POJO Class that represent to the model
 * for FTP Configuration
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@Data
public class FTPConfig {
    /**
     * Starts as an empty list, so a request without "hostInfoLst" yields no hosts rather than
     * null; an explicit null in the JSON still sets null.
     */
    @Valid
    @JsonProperty("hostInfoLst")
    private List<HostInfo> hostInfoLst = new ArrayList<>();

    /**
     * Get the Host Information
     *
     * @return the hostInfoLst
     */

    public List<HostInfo> getHostInfoLst() {
        return hostInfoLst;
    }

    /**
     * @param hostInfoLst the hostInfoLst to set
     */
    @JsonProperty("hostInfoLst")
    public void setHostInfoLst(List<HostInfo> hostInfoLst) {
        this.hostInfoLst = hostInfoLst;
    }
}
