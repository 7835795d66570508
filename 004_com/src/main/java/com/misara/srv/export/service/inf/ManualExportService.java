/*
 * Declares the manual export entry point. It takes the HTTP context, file and business type names,
 * a report id and a query DTO, and returns a String or throws ServiceException.
 */
package com.misara.srv.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;

public interface ManualExportService {

    String export(HttpContext httpContext, String exportFileType, String exportBusinessType, String reportId, DataQueryDto queryDto) throws ServiceException;
}
