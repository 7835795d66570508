package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import com.huawei.cloudsop.analyzerleasedlineservice.model.TwampNEParams;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Y1731NEParams;
import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TestCaseVO {
    private List<Long> leasedLineIds;
    private TestCaseVO.MonitorModeEnum monitorMode;
    private TwampNEParams twampNEParams;
    private Y1731NEParams y1731NEParams;
    /**
     * E2E and SEGMENT are the only values. Renaming or reordering a constant changes what name()
     * or ordinal() returns.
     */
    public enum MonitorModeEnum {
        E2E,
        SEGMENT;
    }
}
