/*
 * Holds the criteria for a paged interrupt-time query: a name filter, a leasedline id, a start
 * row, a page length, and a sort-order list that starts empty. The service fills one instance and
 * passes it unchanged to both the row query and the count query.
 */
package com.misara.srv.otnleasedline.interrupttime.model;

import com.huawei.cloudsop.analyzerleasedlinewebsite.model.SortOrder;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 中断时间分页查询条件
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class InterruptTimePage {
    /**
     * 查询条件
     */
    private String leasedlineName;

    /**
     * 专线ID
     */
    private String leasedlineId;

    /**
     * 起始行
     */
    private Integer startRow;

    /**
     * 长度
     */
    private Integer length;

    /**
     * 排序
     */
    private List<SortOrder> orders = new ArrayList<>();

    /**
     * 查询条件
     */
    public void setLeasedlineName(String leasedlineName) {
        this.leasedlineName = leasedlineName;
    }

    /**
     * 专线ID
     */
    public void setLeasedlineId(String leasedlineId) {
        this.leasedlineId = leasedlineId;
    }

    /**
     * 起始行
     */
    public void setStartRow(Integer startRow) {
        this.startRow = startRow;
    }

    /**
     * 长度
     */
    public void setLength(Integer length) {
        this.length = length;
    }

    /**
     * 排序
     */
    public void setOrders(List<SortOrder> orders) {
        // Replaces the list outright, so passing null leaves orders null rather than the empty
        // default list.
        this.orders = orders;
    }
}
