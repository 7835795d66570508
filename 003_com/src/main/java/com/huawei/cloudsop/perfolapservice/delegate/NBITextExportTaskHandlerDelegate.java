package com.huawei.cloudsop.perfolapservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * Runs the NBI text export tasks of a period.
 */
public interface NBITextExportTaskHandlerDelegate {
    /**
     * The period is a bare int; nothing here fixes its unit or range.
     */
    void handle(HttpContext context, int period)
        throws ServiceException;
}
