package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class OamModel {
    /**
     * The sink and source sides each hold an MA, MD, MEP and RMEP, and all are null until set.
     */
    private MAModel sinkMA;
    private MDModel sinkMD;
    private MEPModel sinkMEP;
    private RMEPModel sinkRMEP;
    private MAModel sourceMA;
    private MDModel sourceMD;
    private MEPModel sourceMEP;
    private RMEPModel sourceRMEP;
}
