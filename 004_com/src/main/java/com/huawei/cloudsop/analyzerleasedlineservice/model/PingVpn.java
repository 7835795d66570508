package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class PingVpn {
    /**
     * Extra attributes as name-value strings; null until set.
     */
    private List<NVString> additionalInfo;
    private String destNeUuid;
    private String destTpUuid;
    private String srcNeUuid;
    private String srcTpUuid;
    private String uuid;
}
