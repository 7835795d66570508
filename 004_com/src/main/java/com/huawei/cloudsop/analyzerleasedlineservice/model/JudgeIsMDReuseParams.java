package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Parameters for judging whether an MD is reused.
 */
@Data
@AllArgsConstructor
public class JudgeIsMDReuseParams {
    /**
     * Holds the L2VC ids and EVI names of both ends; isEvpn picks which of the two to compare.
     */
    private int currentL2vcid;
    private String currentEviName;
    private int oppositeL2vcid;
    private String oppositeEviName;
    private boolean isEvpn;
}
