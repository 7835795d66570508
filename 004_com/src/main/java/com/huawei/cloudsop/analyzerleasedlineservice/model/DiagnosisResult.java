package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DiagnosisResult {
    private Map<String,SingleRouteDiagnoseResult> diagnosisDetail;
    private Map<String,TopoData> diagnosisRoutes;
    /**
     * diagnosisTime is a primitive long, so an unset time reads 0. Both maps start null.
     */
    private long diagnosisTime;
    private String status;
}
