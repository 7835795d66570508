/*
 * Pairs a connection id with its up and down trails and the shared compute data. Lombok's @NonNull
 * makes the constructor and setters throw NullPointerException on null.
 */
package com.misara.srv.syncoinv.composedvpn.model;

import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpnTrail;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NonNull;

@Data
@AllArgsConstructor
public class SegmentListParam {
    @NonNull
    private String connectId;
    @NonNull
    private ComposedVpnTrail upTrail;
    @NonNull
    private ComposedVpnTrail downTrail;
    @NonNull
    private ComposedVpnComputeData computeData;
}
