package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class EthOAMLMDMInstanceKeyList {
    /**
     * lstOAMMeasureIndex starts null. Errors come back in oReturn.
     */
    private List<EthOAMLMDMInstanceKey> lstOAMMeasureIndex;
    private ErrInfoReturn oReturn;
}
