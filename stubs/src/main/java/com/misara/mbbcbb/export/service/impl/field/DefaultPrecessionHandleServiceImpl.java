package com.misara.mbbcbb.export.service.impl.field;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportDataColumn;
import com.misara.mbbcbb.export.model.ExportHeader;
import com.misara.mbbcbb.export.service.inf.field.PrecessionHandleService;
import com.misara.mbbcbb.export.utils.NumbericUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/*
 * Stand-in for the outside export library: a numeric text value is rounded half up to the
 * header's precision (-1: none configured, left as it is).
 */

public abstract class DefaultPrecessionHandleServiceImpl implements PrecessionHandleService {
    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn)
        throws ServiceException {
        Object value = exportDataColumn.getValue();
        if (exportHeader.getPrecesion() != -1 && value instanceof String && NumbericUtil.isDouble((String) value)) {
            exportDataColumn.setValue(new BigDecimal(((String) value).trim())
                .setScale(exportHeader.getPrecesion(), RoundingMode.HALF_UP).toPlainString());
        }
        return exportDataColumn;
    }
}
