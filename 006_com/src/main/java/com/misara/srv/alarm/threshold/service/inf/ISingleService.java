/*
 * Contract for reading and writing SingleThreshold lists: reads by type and indicator, by type
 * alone, or all, plus batch add, delete and update.
 */
package com.misara.srv.alarm.threshold.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.SingleThreshold;

import java.util.List;

public interface ISingleService {
    List<SingleThreshold> getSingleThreshold(Integer type, Integer indicator) throws ServiceException;

    /**
     * The only method here that declares no ServiceException.
     */
    List<SingleThreshold> getAllThresholds();

    void addSingleThreshold(List<SingleThreshold> listThreshold) throws ServiceException;

    void delSingleThreshold(List<SingleThreshold> listThreshold) throws ServiceException;

    void updateSingleThreshold(List<SingleThreshold> listThreshold) throws ServiceException;

    List<SingleThreshold> getSingleThresholdByRes(Integer type) throws ServiceException;
}
