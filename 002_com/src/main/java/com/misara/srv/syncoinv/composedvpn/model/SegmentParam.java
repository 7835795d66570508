/*
 * Pairs a connection id with its up and down trail nodes and a segment map. Lombok's @NonNull
 * makes the generated constructor and setters reject null with NullPointerException.
 */
package com.misara.srv.syncoinv.composedvpn.model;

import com.huawei.clouddragon.analyzeradapterservice.model.SegmentVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.TrailNode;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NonNull;

@Data
@AllArgsConstructor
public class SegmentParam {
    @NonNull
    private String connectId;
    @NonNull
    private TrailNode upTrailNode;
    @NonNull
    private TrailNode downTrailNode;
    @NonNull
    private Map<String, SegmentVpn> segmentMap;
}
