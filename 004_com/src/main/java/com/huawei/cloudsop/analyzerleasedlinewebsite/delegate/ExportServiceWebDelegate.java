/*
 * Declares a manual export call and a progress query by task record id, both returning plain
 * Strings. The export call takes a file type, a business type, a report id and a DataQueryDto.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DataQueryDto;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface ExportServiceWebDelegate {
    String manualExport(HttpContext context, String exportFileType, String exportBusinessType, String reportId, DataQueryDto queryCondition) throws ServiceException;
    String queryProcess(HttpContext context, String taskRecordid) throws ServiceException;
}
