/*
 * Identifies one resource by its string ID and element ID; failure details ride along but are left
 * out of equals and hashCode.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.json;

import com.misara.srv.sysconfig.emsconfig.model.automonitoring.FailureDetails;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class ResourceData {
    private String strResId;
    private long neID;
    @EqualsAndHashCode.Exclude
    private FailureDetails failureDetails;
}
