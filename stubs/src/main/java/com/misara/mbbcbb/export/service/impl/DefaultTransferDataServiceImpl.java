package com.misara.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportDataColumn;
import com.misara.mbbcbb.export.model.ExportHeader;
import com.misara.mbbcbb.export.service.inf.TransferDataService;
import com.misara.mbbcbb.export.service.inf.field.FieldHandleService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the outside export library: each cell is the row's value of the header's id, as
 * text, passed through the field handler that the header names (the subclass picks it by name).
 */

public abstract class DefaultTransferDataServiceImpl implements TransferDataService {
    public abstract FieldHandleService getFiledHandleService(String handleBean) throws ServiceException;

    @Override
    public List<List<Object>> transferData(List<ExportHeader> exportHeaders, List<Map<String, Object>> rows)
        throws ServiceException {
        List<List<Object>> lines = new ArrayList<>(rows.size());
        for (Map<String, Object> row : rows) {
            List<Object> line = new ArrayList<>(exportHeaders.size());
            for (ExportHeader header : exportHeaders) {
                Object value = row.get(header.getId());
                ExportDataColumn column = new ExportDataColumn();
                column.setId(header.getId());
                column.setValue(value == null ? null : String.valueOf(value));
                line.add(getFiledHandleService(header.getFieldHandleBean()).handle(header, column).getValue());
            }
            lines.add(line);
        }
        return lines;
    }
}
