/*
 * Groups the FTP entries that belong to one host name; FTPConfig holds a list of these, and @Valid
 * on the fields asks a bean validator to cascade into each FTP entry. Its own code does no
 * checking.
 */
package com.misara.srv.northbound.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.Data;

/**
 * This POJO Class represents to the model
 * for FTP Configuration to Host Information
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@Data
public class HostInfo {
    /**
     * Starts as an empty list, so a JSON body without "ftpdetails" yields no entries rather than
     * null; setFtpdetails stores whatever list it is given.
     */
    @Valid
    @JsonProperty("ftpdetails")
    private List<FTP> ftpdetails = new ArrayList<>();

    @Valid
    @JsonProperty("hostName")
    private String hostName;

    public List<FTP> getFtpdetails() {
        return ftpdetails;
    }

    public String getHostName() {
        return hostName;
    }

    @JsonProperty("ftpdetails")
    public void setFtpdetails(List<FTP> ftpdetails) {
        this.ftpdetails = ftpdetails;
    }

    @JsonProperty("hostName")
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

}
