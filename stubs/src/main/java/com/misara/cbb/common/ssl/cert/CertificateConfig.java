package com.misara.cbb.common.ssl.cert;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;
/**
 * Stand-in for the outside data class CertificateConfig: a plain bean with the members the parts use.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CertificateConfig {
    private List<NodeCertInfo> certInfoLst;
}
