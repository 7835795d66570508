package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Builder;
import lombok.Data;

/**
 * Parameters for judging whether an MA is reused.
 */
@Builder
@Data
public class JudgeIsMAReuseParams {
    /**
     * Configs of the local and opposite ends; the MA is judged against both, together with each
     * end's L2VC id or EVI name.
     */
    private MDModel currentConfig;
    private MDModel oppositeConfig;
    private MAModel ma;
    private int currentL2vcid;
    private int oppositeL2vcid;
    private String currentEviName;
    private boolean isEvpn;
}
