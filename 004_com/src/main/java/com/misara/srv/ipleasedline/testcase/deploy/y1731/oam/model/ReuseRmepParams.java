/*
 * Bundles the MA configuration of the current and opposite ends, the opposite termination point
 * name and RMEP models keyed by OAM type, exposed through Lombok-generated accessors.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model;

import com.huawei.cloudsop.analyzerleasedlineservice.model.MAModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamType;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RMEPModel;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ReuseRmepParams {
    private MAModel currentConfig;
    private String oppTpName;
    private MAModel oppositeConfig;
    /**
     * As a Map key, each OAM type, such as SourceMEP or SinkMEP, maps to at most one RMEP.
     */
    private Map<OamType.OamTypeEnum,RMEPModel> rmepMap;
    public ReuseRmepParams(MAModel currentConfig, MAModel oppositeConfig, String currTpName, String oppTpName, Map<OamType.OamTypeEnum,RMEPModel> rmepMap) {
    }
    public ReuseRmepParams() {
    }
}
