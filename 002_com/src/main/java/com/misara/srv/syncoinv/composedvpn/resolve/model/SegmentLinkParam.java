/*
 * Pairs a target flow domain ID with a segment inventory model; Lombok's generated constructor and
 * setters reject nulls.
 */
package com.misara.srv.syncoinv.composedvpn.resolve.model;

import com.misara.mbbcbb.syncinv.model.InventoryModel;

import lombok.Data;
import lombok.NonNull;

@Data
public class SegmentLinkParam {

    /**
     * 目标域ID
     */
    @NonNull
    private String flowDomainId;

    /**
     * 段落资源实体
     */
    @NonNull
    private InventoryModel invModel;

}
