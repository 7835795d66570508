/*
 * Declares read, status update, update, insert and delete operations on TemplateThresholdInfo
 * lists, each able to throw ServiceException. The first read filters by threshold type, resource
 * type id, an int status and template name; selectCurrentTemplateThreshold takes a list and
 * returns one. Status update and delete return a String, and updateTemplateThresholdInfo returns a
 * list.
 */
package com.misara.srv.alarm.threshold.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.TemplateThresholdInfo;

import java.util.List;

public interface ITemplateThresholdInfoService {
    List<TemplateThresholdInfo> selectTemplateThresholdInfosbyResTypeIdAndThresholdType(Integer thresholdType, String resTypeId, int status, String templateName) throws ServiceException;

    List<TemplateThresholdInfo> selectCurrentTemplateThreshold(List<TemplateThresholdInfo> thresholdInfos) throws ServiceException;

    String updateTemplateThresholdStatus(Integer thresholdType, List<TemplateThresholdInfo> thresholdInfos) throws ServiceException;

    List<TemplateThresholdInfo> updateTemplateThresholdInfo(Integer thresholdType, List<TemplateThresholdInfo> thresholdInfos) throws ServiceException;

    void insertTemplateThresholdInfo(Integer thresholdType, List<TemplateThresholdInfo> thresholdInfos) throws ServiceException;

    String deleteTemplateThresholdInfo(List<TemplateThresholdInfo> thresholdInfos) throws ServiceException;
}
