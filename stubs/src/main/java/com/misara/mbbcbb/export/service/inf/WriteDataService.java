package com.misara.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.setting.ExportType;

import java.io.File;
import java.util.List;

/*
 * Stand-in for the outside export library: writes a title line and the rows into a file of the given type.
 */

public interface WriteDataService {
    void writeData(File file, ExportType.OriginalFileType fileType, List<String> titles, List<List<Object>> rows)
        throws ServiceException;
}
