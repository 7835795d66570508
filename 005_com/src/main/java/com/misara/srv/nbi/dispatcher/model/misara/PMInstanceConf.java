/*
 * Lombok data record for one PM instance configuration: resource, type, indicators, granularity.
 */
package com.misara.srv.nbi.dispatcher.model.misara;

import lombok.Data;

@Data
public class PMInstanceConf {
    private String strResId;
    private int iResTypeId;
    private String strIndicators;
    private int iGranularity;
}
