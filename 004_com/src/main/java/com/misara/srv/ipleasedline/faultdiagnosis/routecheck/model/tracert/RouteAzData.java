/*
 * Pairs the two end nodes of a route, A and Z, both TopoNode values that may be null and can be
 * replaced through setters. Equality, hashing and text output use exactly these two nodes.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import com.misara.mbbcbb.topo.model.TopoNode;

import lombok.AllArgsConstructor;

/**
 * Only the two-argument constructor exists, taking aNode and then zNode in field order; there is
 * no no-argument constructor.
 */
@AllArgsConstructor
public class RouteAzData {
    private TopoNode aNode;
    private TopoNode zNode;

    public TopoNode getANode() {
        return aNode;
    }

    public TopoNode getZNode() {
        return zNode;
    }

    public void setANode(TopoNode aNode) {
        this.aNode = aNode;
    }

    public void setZNode(TopoNode zNode) {
        this.zNode = zNode;
    }

    /**
     * Equal when the other object's canEqual accepts this one and both nodes match, each null on
     * both sides or equal by TopoNode's equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RouteAzData)) return false;
        final RouteAzData other = (RouteAzData) o;
        if (!other.canEqual(this)) return false;
        final Object this$aNode = this.getANode();
        final Object other$aNode = other.getANode();
        if (this$aNode == null ? other$aNode != null : !this$aNode.equals(other$aNode)) return false;
        final Object this$zNode = this.getZNode();
        final Object other$zNode = other.getZNode();
        if (this$zNode == null ? other$zNode != null : !this$zNode.equals(other$zNode)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof RouteAzData;
    }

    /**
     * Starts at 1 and folds each node as result*59 plus its hash, or 43 for null; with both nodes
     * null that gives 1*59+43 = 102, then 102*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $aNode = this.getANode();
        result = result * PRIME + ($aNode == null ? 43 : $aNode.hashCode());
        final Object $zNode = this.getZNode();
        result = result * PRIME + ($zNode == null ? 43 : $zNode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RouteAzData(aNode=" + this.getANode() + ", zNode=" + this.getZNode() + ")";
    }
}
