package com.misara.mbbcbb.export.dataquery.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResult;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelRow;
import com.misara.mbbcbb.export.dataquery.inf.AsyncQueryDataService;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;
import com.misara.mbbcbb.qryolap.model.NewModelRequestEx;
import com.misara.mbbcbb.qryolap.service.OlapQryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the outside export library's data query: the subclass turns the task into an OLAP
 * request of the new data model, which is sent to the OLAP query service; each answered row gives
 * its properties and indicator values by column id.
 */

public abstract class AbstractAsyncQueryDataService implements AsyncQueryDataService {
    public abstract NewModelRequestEx transferExportTaskTemplate(ExportTaskTemplate exportTaskTemplate) throws ServiceException;

    @Override
    public List<Map<String, Object>> queryData(ExportTaskTemplate exportTaskTemplate) throws ServiceException {
        NewModelResponse response = OlapQryService.qryOlapWithNewModel(transferExportTaskTemplate(exportTaskTemplate));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (response == null || response.getResultSet() == null) {
            return rows;
        }
        for (NewModelResult result : response.getResultSet()) {
            for (NewModelRow row : result.getRows() == null ? new ArrayList<NewModelRow>() : result.getRows()) {
                Map<String, Object> values = new HashMap<>();
                if (row.getInventory() != null) {
                    values.putAll(row.getInventory());
                }
                if (row.getData() != null) {
                    values.putAll(row.getData());
                }
                rows.add(values);
            }
        }
        return rows;
    }
}
