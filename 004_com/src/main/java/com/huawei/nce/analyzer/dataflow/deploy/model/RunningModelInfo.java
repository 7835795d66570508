package com.huawei.nce.analyzer.dataflow.deploy.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class RunningModelInfo {
    /**
     * Filled by name from the catalog reply in ODAERestful. Fields the reply lacks stay null.
     */
    private String name;
    private String pkgId;
    private String status;
}
