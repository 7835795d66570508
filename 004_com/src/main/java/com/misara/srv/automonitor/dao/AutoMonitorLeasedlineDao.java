/*
 * Stores, reads and removes auto-monitor leased-line records through a mapper fetched from the
 * base class on each call. Writes stamp epoch-millisecond timestamps on the passed object before
 * handing it to the mapper, and the single-record lookup by id is built on the selector-driven
 * list query.
 */
package com.misara.srv.automonitor.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.misara.srv.automonitor.dao.mapper.AutoMonitorLeasedlineMapper;
import com.misara.srv.automonitor.model.AutoMonitorLeasedline;
import com.misara.srv.automonitor.model.AutoMonitorLeasedlineSelector;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Repository;

@Repository
public class AutoMonitorLeasedlineDao extends AbstractDao {

    public void addAutoMonitorLeasedline(AutoMonitorLeasedline autoMonitorLeasedline) {
        AutoMonitorLeasedlineMapper autoMonitorLeasedlineMapper = getMapper(AutoMonitorLeasedlineMapper.class);
        // Caller-supplied times are overwritten with the current clock; the two values come from
        // separate clock reads.
        autoMonitorLeasedline.setCreateTime(System.currentTimeMillis());
        autoMonitorLeasedline.setUpdateTime(System.currentTimeMillis());
        autoMonitorLeasedlineMapper.addAutoMonitorLeasedline(autoMonitorLeasedline);
    }

    public void updateAutoMonitorLeasedline(AutoMonitorLeasedline autoMonitorLeasedline) {
        AutoMonitorLeasedlineMapper autoMonitorLeasedlineMapper = getMapper(AutoMonitorLeasedlineMapper.class);
        // Only the update time is refreshed; the create time goes to the mapper as the object
        // already holds it.
        autoMonitorLeasedline.setUpdateTime(System.currentTimeMillis());
        autoMonitorLeasedlineMapper.updateAutoMonitorLeasedline(autoMonitorLeasedline);
    }

    public AutoMonitorLeasedline getAutoMonitorLeasedlineByID(String leasedLineId){
        AutoMonitorLeasedlineSelector selector = new AutoMonitorLeasedlineSelector();
        selector.setLeasedLineId(leasedLineId);
        // These match the selector's defaults of 100 and 0; only the first returned row is used.
        selector.setLimit(100);
        selector.setOffset(0);
        List<AutoMonitorLeasedline> autoMonitorLeasedlines = getAutoMonitorLeasedline(selector);
        // A null or empty result yields null, so callers must handle a missing record.
        return CollectionUtils.isEmpty(autoMonitorLeasedlines) ? null : autoMonitorLeasedlines.get(0);
    }

    public List<AutoMonitorLeasedline> getAutoMonitorLeasedline(AutoMonitorLeasedlineSelector selector) {
        AutoMonitorLeasedlineMapper autoMonitorLeasedlineMapper = getMapper(AutoMonitorLeasedlineMapper.class);
        return autoMonitorLeasedlineMapper.getAutoMonitorLeasedline(selector);
    }

    /**
     * The id is passed straight to the mapper with no existence check here.
     */
    public void deleteAutoMonitorLeasedlineByID(String leasedLineId){
        AutoMonitorLeasedlineMapper autoMonitorLeasedlineMapper = getMapper(AutoMonitorLeasedlineMapper.class);
        autoMonitorLeasedlineMapper.deleteAutoMonitorLeasedline(leasedLineId);
    }
}
