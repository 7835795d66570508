package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class SuperControllerInstanceResponse {
    /**
     * Counts are primitive and read 0 until set; finished stays null, not false.
     */
    private int failureCount;
    private Boolean finished;
    private Map<String,String> idMap;
    private String sessionID;
    private List<SuperControllerInstanceError> sessionInfo;
    private int successCount;
}
