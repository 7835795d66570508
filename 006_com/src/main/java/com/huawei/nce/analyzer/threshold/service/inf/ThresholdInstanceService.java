package com.huawei.nce.analyzer.threshold.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ConditionPropertiesQueryPara;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceObject;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdInstanceQueryPara;

/**
 * Threshold instance queries.
 * */
public interface ThresholdInstanceService {

    /**
     * query resource objects.
     *
     * @param resQueryObj query parameters.
     * @return InstanceObject  resource objects.
     * @throws ServiceException exception.
     */
    InstanceObject queryResourceObj(ThresholdInstanceQueryPara resQueryObj) throws ServiceException;


    /**
     * query resource properties.
     *
     * @param resQueryObj query parameters.
     * @return InstanceObject  resource properties.
     * @throws ServiceException exception.
     */
    InstanceObject queryResProperties(ConditionPropertiesQueryPara resQueryObj)
            throws ServiceException;

}
