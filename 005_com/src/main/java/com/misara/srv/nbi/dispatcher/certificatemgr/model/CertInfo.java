/*
 * Jackson-bound certificate description whose five fields, the store password included, are all
 * strings.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;

/**
 * Model CertInfo.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CertInfo {
    private String certName;

    private String certType;

    private String content;

    private String fileFormat;

    private String storePass;
}
