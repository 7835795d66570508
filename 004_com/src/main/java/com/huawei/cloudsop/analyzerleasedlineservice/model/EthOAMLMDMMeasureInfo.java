/*
 * Holds one measure entry, with its index keys, a parameter list and extended attributes, as
 * carried in BeanCreateOAMMeasureReq.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class EthOAMLMDMMeasureInfo {
    private int iEncapType;
    private int iMapType;
    private int iMeasureType;
    private Object iTestID;
    private List<EthOAMMeasureParaInfo> lstParaInfo;
    private EthOAMLMDMInstanceKey oIndex;
    private EthOAMModelKey oMaIndex;
    /**
     * Starts as an empty list, so it is not null on a new object.
     */
    private List<NameAndValueString> poExAttrList = new ArrayList<>();
    private int poMeasureMode;
    private Object strServiceName;
}
