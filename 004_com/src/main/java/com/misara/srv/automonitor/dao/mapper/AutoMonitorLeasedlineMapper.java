/*
 * Declares the persistence operations for leased-line monitor records: insert, update,
 * selector-driven list query and delete by leased-line id.
 */
package com.misara.srv.automonitor.dao.mapper;

import com.misara.srv.automonitor.model.AutoMonitorLeasedline;
import com.misara.srv.automonitor.model.AutoMonitorLeasedlineSelector;

import java.util.List;

public interface AutoMonitorLeasedlineMapper {

    void addAutoMonitorLeasedline(AutoMonitorLeasedline autoMonitorLeasedline);

    void updateAutoMonitorLeasedline(AutoMonitorLeasedline autoMonitorLeasedline);

    /**
     * The selector carries both filter fields and paging values.
     */
    List<AutoMonitorLeasedline> getAutoMonitorLeasedline(AutoMonitorLeasedlineSelector selector);

    void deleteAutoMonitorLeasedline(String leasedLineId);
}
