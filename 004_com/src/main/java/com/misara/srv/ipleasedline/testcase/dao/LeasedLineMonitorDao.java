/*
 * Writes leased line monitor records through the leased line monitor mapper. Single and batch
 * writes both end in the same batch add-or-update mapper statement, so one SQL path covers both
 * cases. The two public constants are resource type IDs that the class itself does not read.
 */
package com.misara.srv.ipleasedline.testcase.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineMonitor;
import com.misara.srv.ipleasedline.testcase.dao.mapper.LeasedLineMonitorMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class LeasedLineMonitorDao extends AbstractDao {

    public static final int RES_TYPE_ID_TWAMP = 3020;

    public static final int RES_TYPE_ID_Y1731 = 2040;

    /**
     * Wraps the single monitor in a one-element list so it goes through the same batch statement
     * as larger writes.
     */
    public void addOrUpdateMointor(LeasedLineMonitor leasedLineMonitor) {
        List<LeasedLineMonitor> leasedLineMonitors = new ArrayList<>();
        leasedLineMonitors.add(leasedLineMonitor);
        batchAddOrUpdateMointors(leasedLineMonitors);
    }


    public void batchAddOrUpdateMointors(List<LeasedLineMonitor> leasedLineMonitorList) {
        // The mapper is obtained from AbstractDao on every call rather than held in a field.
        LeasedLineMonitorMapper leasedLineMonitorMapper = getMapper(LeasedLineMonitorMapper.class);
        leasedLineMonitorMapper.batchAddOrUpdateMointors(leasedLineMonitorList);
    }

}
