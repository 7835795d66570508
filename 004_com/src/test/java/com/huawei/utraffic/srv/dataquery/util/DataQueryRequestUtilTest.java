/*
 * Checks how DataQueryRequestUtil narrows the inventory filter of a query by link ids, both when
 * the query has no filter condition and when it already has one.
 */
package com.huawei.utraffic.srv.dataquery.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.cloudsop.analyzerleasedlineservice.model.Condition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Expression;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ReqFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Resource;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

class DataQueryRequestUtilTest {
    /**
     * Wraps the condition in a single resource of a new query, so the tests can read it back at
     * resource index 0.
     */
    private static DataQueryDto query(Condition invFilter) {
        ReqFilter filter = new ReqFilter();
        filter.setInvFilter(invFilter);
        Resource resource = new Resource();
        resource.setFilter(filter);
        DataQueryDto dto = new DataQueryDto();
        dto.setResources(List.of(resource));
        return dto;
    }

    @Test
    void linksNarrowTheInventoryFilter() {
        // With no condition, fillQueryDto sets a new one whose criteria is linkFilter and whose
        // first value lists the ids quoted, so a and b give ('a','b').
        DataQueryDto fresh = query(null);
        DataQueryRequestUtil.fillQueryDto(fresh, List.of("a", "b"));
        Condition added = fresh.getResources().get(0).getFilter().getInvFilter();
        assertEquals("linkFilter", added.getCriteria());
        assertEquals("('a','b')", added.getCondList().get(0).getValue());

        Expression tenant = new Expression();
        tenant.setId("cond1");
        tenant.setName("1007");
        Condition existing = new Condition();
        existing.setCriteria("cond1");
        existing.setCondList(new ArrayList<>(List.of(tenant)));
        DataQueryDto narrowed = query(existing);
        // fillOmittedProps fills the resource's pcolumn from the expression name, here 1007.
        DataQueryRequestUtil.fillOmittedProps(narrowed);
        DataQueryRequestUtil.fillQueryDto(narrowed, List.of("a"));
        // An existing condition is changed in place, its criteria joining the old one and
        // linkFilter with and.
        assertEquals("cond1 and linkFilter", existing.getCriteria());
        assertEquals(List.of("1007"), narrowed.getResources().get(0).getPcolumn());
    }
}
