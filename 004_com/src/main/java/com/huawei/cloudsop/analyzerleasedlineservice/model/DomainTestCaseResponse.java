package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class DomainTestCaseResponse {
    private List<String> args;
    private String msg;
    private Map<String,String> ports;
    /**
     * success is a boxed Boolean and may be null, so unboxing it can throw NullPointerException.
     */
    private Boolean success;
    private Map<String,String> uuids;
}
