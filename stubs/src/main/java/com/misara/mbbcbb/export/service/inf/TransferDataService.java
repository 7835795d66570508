package com.misara.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportHeader;

import java.util.List;
import java.util.Map;

/*
 * Stand-in for the outside export library: turns queried rows (column id to value) into the cells
 * of the export headers, in their order.
 */

public interface TransferDataService {
    List<List<Object>> transferData(List<ExportHeader> exportHeaders, List<Map<String, Object>> rows)
        throws ServiceException;
}
