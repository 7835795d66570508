package com.misara.cbb.pubbean.ems;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;
/**
 * Stand-in for the outside data class ServiceItem: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceItem {
    private String srvId;

    private int emsID;

    private String emsType;

    private String emsIPList;

    private int port;

    private String user;

    private String pwd;

    private String authtype;
}
