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
    private Map<OamType.OamTypeEnum,MEPModel> mepMap;
    private MAModel oppositeConfig;
    public ReuseMepParams(MAModel arg0, MAModel arg1, String arg2, String arg3, Map<OamType.OamTypeEnum,MEPModel> arg4) {
    }
    public ReuseMepParams() {
    }
}
