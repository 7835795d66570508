/*
 * Plain data holder for an incremental inventory change. It carries a resource type, one of three
 * change kinds and the IDs of the affected instances.
 */
package com.misara.srv.syncoinv.notify.model;

import java.util.List;

/**
 * 物理资源盘点，增量变化消息结构。
 */
public class InvChgMsg {

    public static enum InvChgType {
        ADD, UPDATE, DELETE
    }

    /**
     * 物理资源类型
     */
    private String resType;

    /**
     * 物理资源变更类型（新增、更新、删除3种）
     */
    private InvChgType modifyType;

    /**
     * 变更资源的实例ID。
     */
    private List<String> resInsIds;

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setModifyType(InvChgType modifyType) {
        this.modifyType = modifyType;
    }

    public void setResInsIds(List<String> resInsIds) {
        this.resInsIds = resInsIds;
    }

    public String getResType() {
        return resType;
    }

    public InvChgType getModifyType() {
        return modifyType;
    }

    public List<String> getResInsIds() {
        return resInsIds;
    }

    /**
     * Leaves every field null so that the setters can fill them one by one.
     */
    public InvChgMsg() {
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getResInsIds.
     */
    public InvChgMsg(String resType, InvChgType modifyType, List<String> resInsIds) {
        this.resType = resType;
        this.modifyType = modifyType;
        this.resInsIds = resInsIds;
    }
}
