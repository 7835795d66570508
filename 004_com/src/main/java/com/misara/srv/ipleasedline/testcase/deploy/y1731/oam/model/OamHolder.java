package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model;

import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMLMDMMeasureInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MABase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MDBase;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MEPModel;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamType;
import com.huawei.cloudsop.analyzerleasedlineservice.model.RMEPModel;
import lombok.Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The OAM objects to create for one Y.1731 test, grouped by the owner (device) they are created on.
 */
@Data
public class OamHolder {
    /**
     * invoke leaves this map null, unlike the four owner maps, so set it before reading it.
     */
    private Map<OamType.OamTypeEnum,List<EthOAMLMDMMeasureInfo>> crtOamMeasures;
    private Map<String,List<MABase>> ownerId2MaReq;
    private Map<String,List<MDBase>> ownerId2MdReq;
    private Map<String,List<MEPModel>> ownerId2MepReq;
    private Map<String,List<RMEPModel>> ownerId2RmepReq;
    /**
     * Starts every owner map empty and returns this holder, ready to be filled.
     */
    public OamHolder invoke() {
        // Replaces any maps already held, so calling invoke again drops every earlier entry.
        ownerId2MdReq = new HashMap<>();
        ownerId2MaReq = new HashMap<>();
        ownerId2MepReq = new HashMap<>();
        ownerId2RmepReq = new HashMap<>();
        return this;
    }
}
