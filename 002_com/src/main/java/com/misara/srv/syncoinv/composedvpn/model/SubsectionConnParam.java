/*
 * Holds one connection created by a composed VPN with its A-end and Z-end segments, its subsection
 * type and its subsection sequence number; Lombok generates the accessors and an all-arguments
 * constructor.
 */
package com.misara.srv.syncoinv.composedvpn.model;

import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.srv.syncoinv.settings.SubsectionDefine;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SubsectionConnParam {

    /**
     * 组合VPN创建的连接
     */
    private InventoryModel connection;

    /**
     * A端段落
     */
    private InventoryModel aEndSegment;

    /**
     * Z端段落
     */
    private InventoryModel zEndSegment;

    /**
     * 分段类型
     */
    private SubsectionDefine.SubsectionType subsectionType;

    /**
     * 分段序号
     */
    private int subsectionSN;
}
