/*
 * Declares one check over a ThresholdTemplate list for a threshold type and resource type id,
 * returning an Integer.
 */
package com.misara.srv.alarm.threshold.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdTemplate;

import java.util.List;

public interface IThresholdTemplateService {
    Integer selectThresholdTemplateByName(Integer thresholdType, String resTypeId, List<ThresholdTemplate> listThresholdTemplate) throws ServiceException;
}
