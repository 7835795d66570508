/*
 * Bundles the MA configuration of the current and opposite ends, the current termination point
 * name and MEP models keyed by OAM type, exposed through Lombok-generated accessors.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model;

import com.huawei.cloudsop.analyzerleasedlineservice.model.MAModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MEPModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamType;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ReuseMepParams {
    private String currTpName;
    private MAModel currentConfig;
    /**
     * As a Map key, each OAM type, such as SourceMEP or SinkMEP, maps to at most one MEP.
     */
    private Map<OamType.OamTypeEnum,MEPModel> mepMap;
    private MAModel oppositeConfig;
    public ReuseMepParams(MAModel currentConfig, MAModel oppositeConfig, String currTpName, String oppTpName, Map<OamType.OamTypeEnum,MEPModel> mepMap) {
    }
    public ReuseMepParams() {
    }
}
