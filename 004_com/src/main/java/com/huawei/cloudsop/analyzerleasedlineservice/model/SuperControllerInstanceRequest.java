package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class SuperControllerInstanceRequest {
    private EmsInfo emsdetails;
    /**
     * Primitive needIdMapping gets isNeedIdMapping and defaults to false.
     */
    private boolean needIdMapping;
    private List<SuperControllerInstance> resInfoList;
    private SuperControllerInstanceRequest.TargetIdTypeEnum targetIdType;
    public enum TargetIdTypeEnum {
        FDN;
    }

}
