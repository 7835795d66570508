/*
 * Declares five operations on the HttpContext. syncAllOInv returns a String, syncIncrOInv and
 * openWSConnection return nothing, and getSyncAllDetail and getSyncAllStatus return a list of
 * SyncDetail and a SyncStatus; each may throw ServiceException.
 */
package com.huawei.clouddragon.analyzeradapterservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.model.SyncDetail;
import com.huawei.clouddragon.analyzeradapterservice.model.SyncStatus;
import java.util.List;

/**
 * Operations of the SyncOInvService resource; the implementation builds the answers.
 */
public interface SyncOInvServiceDelegate {
    String syncAllOInv(HttpContext context) throws ServiceException;

    void syncIncrOInv(HttpContext context) throws ServiceException;

    void openWSConnection(HttpContext context) throws ServiceException;

    List<SyncDetail> getSyncAllDetail(HttpContext context) throws ServiceException;

    SyncStatus getSyncAllStatus(HttpContext context) throws ServiceException;
}
