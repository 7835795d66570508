package com.misara.cbb.common.ssl.cert;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;
/**
 * Stand-in for the outside data class NodeCertInfo: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class NodeCertInfo {
    private String keyPassword;

    private String trustStorePwd;
}
