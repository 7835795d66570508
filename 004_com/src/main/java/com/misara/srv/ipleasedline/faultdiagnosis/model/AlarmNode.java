/*
 * Represents an alarm at a location, with an indicator type, a numeric value and a sequence
 * number, and defines both equality and a sort order for these nodes. Equality and hashing use all
 * five fields. compareTo ranks nodes by indicator, then by value, then by order, so two nodes that
 * differ only in id or location compare as 0.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.model;

import com.google.common.base.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

/**
 * 告警节点
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AlarmNode implements Comparable<AlarmNode> {
    /**
     * These are the multipliers for the five fields in hashCode, indexed by the ONE to FOUR
     * constants.
     */
    private static final int[] PRIME = {7, 11, 17, 23, 37};
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;

    private String id;
    private String location;
    private AlarmIndicator indicator;
    private Double value;
    private int order;

    /**
     * 重写hashCode方法
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // A null field contributes 0. For example, a node whose only set field is order 2 hashes
        // to 2 * 37 = 74.
        return (null == this.id ? 0 : this.id.hashCode()) * PRIME[0]
            + (null == this.location ? 0 : this.location.hashCode()) * PRIME[ONE]
            + (null == this.indicator ? 0 : this.indicator.hashCode()) * PRIME[TWO]
            + (null == this.value ? 0 : this.value.hashCode()) * PRIME[THREE] + this.order * PRIME[FOUR];
    }

    /**
     * 取值比较大小
     *
     * @param node AlarmNode
     * @return int
     */
    @Override
    public int compareTo(@NonNull AlarmNode node) {
        // A higher ordinal sorts first, so JITTER (ordinal 4) comes before SLA_OVERLIMIT (ordinal
        // 0), and reordering the enum changes the ranking. A null indicator throws
        // NullPointerException.
        if (0 != (this.getIndicator().ordinal() - node.getIndicator().ordinal())) {
            return this.getIndicator().ordinal() > node.getIndicator().ordinal() ? -1 : 1;
        }
        // Values are unboxed, so a null value throws NullPointerException, and a larger value
        // sorts first.
        if (0 != (this.getValue() - node.getValue())) {
            return this.getValue() > node.getValue() ? -1 : 1;
        }
        // The last tie-breaker sorts by order in ascending order.
        return this.getOrder() - node.getOrder();
    }

    /**
     * 重写equals方法
     *
     * @param obj Object
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AlarmNode) {
            AlarmNode comparedNode = (AlarmNode) obj;
            return Objects.equal(comparedNode.getId(), this.getId())
                    && Objects.equal(comparedNode.getLocation(), this.getLocation())
                    && Objects.equal(comparedNode.getIndicator(), this.getIndicator())
                    && Objects.equal(comparedNode.getValue(), this.getValue())
                    && Objects.equal(comparedNode.getOrder(), this.getOrder());
        }
        return false;
    }

    /**
     * 告警类型
     *
     */
    public enum AlarmIndicator {
        SLA_OVERLIMIT, PORT_TRAFFIC_OVERLOAD, PORT_CRC_OVERLOAD, PORT_OPTICAL_OVERLOAD, JITTER, DELAY, LOST_PACKET_RATE
    }
}
