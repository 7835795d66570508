package com.misara.mbbcbb.qryolap.model.leasedline;

import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Order;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import java.util.ArrayList;
import java.util.List;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public class LeasedLineRequest {
    private long endTime;
    private Filter filter;
    private List<String> indicators;
    private List<Order> listOrder;
    private Object order;
    private int period;
    private List<String> properties;
    private com.huawei.utraffic.mbbcbb.qryolap.model.Range range;
    private long startTime;
    private List<Stat> stat;
    private String type;
    /** The having conditions joined with " and ", as the history service reads them. */
    private String having;
    /** The values of the having conditions, which the having names as #{havingValues[index]}. */
    private List<Object> havingValues = new ArrayList<>();

    public LeasedLineRequest addHaving(String criteria) {
        having = having == null || having.isEmpty() ? criteria : having + " and " + criteria;
        return this;
    }

    /** The group by columns of an aggregate query (one with a stat): its properties, as the history service reads them. */
    public List<String> getGroupBy() {
        return stat == null || stat.isEmpty() ? null : properties;
    }
}
