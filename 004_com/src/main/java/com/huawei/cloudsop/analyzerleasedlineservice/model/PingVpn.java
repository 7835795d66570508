package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.Collection;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

// @generated-p004
@Data
public class PingVpn {
    private Collection<Object> additionalInfo;
    private CharSequence destNeUuid;
    private Object destTpUuid;
    private CharSequence srcNeUuid;
    private Object srcTpUuid;
    private String uuid;
}
