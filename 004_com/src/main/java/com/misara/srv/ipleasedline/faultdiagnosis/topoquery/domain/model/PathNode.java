/*
 * Holds one network element id with its input and output LTP ids.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model;

import lombok.Data;

@Data
public class PathNode {
    private String neId;
    private String inputLtpId;
    private String outputLtpId;
}
