package com.huawei.cloudsop.analyzerleasedlinewebsite.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TestCaseVO {
    private List<Long> leasedLineIds;
    private TestCaseVO.MonitorModeEnum monitorMode;
    public enum MonitorModeEnum {
        E2E,
        SEGMENT;
    }
}
