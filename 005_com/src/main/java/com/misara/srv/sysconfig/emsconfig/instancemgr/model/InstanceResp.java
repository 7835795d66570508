/*
 * Per-resource result entry holding an error code, a resource ID and a period.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class InstanceResp {

    /**
     * Resource ID defaults to an empty string, not null; errorCode and period start at 0.
     */
    public InstanceResp() {
        this.emsResId = "";
    }

    /**
     * error code
     */
    int errorCode;

    /**
     * Resource Id
     */
    String emsResId;

    /**
     * Period category.
     */
    int period;
}
