/*
 * Response body that carries tenant domain items; Lombok generates its accessors.
 */
package com.misara.srv.syncoinv.common.model;

import java.util.List;

import lombok.Data;

@Data
public class IamRspTenant {

    //租户
    private List<IamRspTenantItem> domains;


}
