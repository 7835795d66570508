/*
 * Pairs a uuid with a list of ethmepId strings, using Lombok-generated accessors.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import lombok.Data;

import java.util.List;

@Data
public class ETHMEPBean {

    private String uuid;
    private List<String> ethmepId;

}
