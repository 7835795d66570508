/*
 * An IP address and port pair, with the port kept as a String.
 */
package com.misara.srv.nbi.dispatcher.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model IRServerIPPort.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class IRServerIPPort {
    private String ipAddress;

    private String port;
}
