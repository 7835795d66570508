/*
 * Declares the export operations: manual export, progress lookup by task id, and aging.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface ExportServiceDelegate {
    /**
     * Takes only the context and declares no checked exception.
     */
    void ageManage(HttpContext context);
    String manualExport(HttpContext context, String exportType, String exportMode, String indicatorsInfo, DataQueryDto dataQueryDto) throws ServiceException;
    /**
     * Looks up progress by export task id and declares no checked exception.
     */
    String queryProcess(HttpContext context, String exportTaskId);
}
