package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.Collection;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class NBIHistoryDQResponse {
    private DQHeader headers;
    /**
     * rowCount is a separate long, 0 until set, and is not derived from the size of rows.
     */
    private long rowCount;
    private Collection<DataRow> rows;
}
