package com.misara.mbbcbb.export.service.inf.field;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportDataColumn;
import com.misara.mbbcbb.export.model.ExportHeader;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public interface UnitHandleService {
    ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn) throws ServiceException;
}
