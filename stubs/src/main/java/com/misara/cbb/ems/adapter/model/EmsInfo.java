package com.misara.cbb.ems.adapter.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;
/**
 * Stand-in for the outside data class EmsInfo: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmsInfo {
    private int emsID;

    private String emsType;

    private String emsIPList;

    private int port;

    private String user;

    private String pwd;

    private String authtype;

    private String srvId;
}
