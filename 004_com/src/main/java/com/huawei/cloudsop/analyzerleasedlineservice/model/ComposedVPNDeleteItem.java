package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ComposedVPNDeleteItem {
    private String id;
    private String name;
    /**
     * A new item starts with an empty restrictions list, so it can be added to without a null
     * check.
     */
    private List<Restriction> restrictions = new ArrayList<>();
}
