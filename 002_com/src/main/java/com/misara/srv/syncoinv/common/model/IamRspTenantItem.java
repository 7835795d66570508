package com.misara.srv.syncoinv.common.model;

import lombok.Data;

/**
 * One tenant as the identity service reports it.
 */
@Data
public class IamRspTenantItem {
    /**
     * All three stay null until set; none is checked here.
     */
    private String id;
    private String name;
    private String description;
}
