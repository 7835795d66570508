package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class EthernetTpSpec {
    /**
     * These are CharSequence fields, so equals fails between a String and a StringBuilder holding
     * the same text.
     */
    private CharSequence dot1qVlanList;
    private CharSequence qinqCvlanList;
    private CharSequence qinqSvlanList;
}
