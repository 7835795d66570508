package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class MdData {
    private List<MaData> maList;
    /**
     * mdId is boxed, so it stays null until set rather than reading 0.
     */
    private Integer mdId;
    private String mdName;
}
