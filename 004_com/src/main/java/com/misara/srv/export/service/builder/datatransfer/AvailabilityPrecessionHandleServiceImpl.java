/*
 * Precision handler for availability values. When the header sets a precision other than -1 and
 * the value is a numeric string, the number is cut to that many decimal places and stored back as
 * a Double.
 */
package com.misara.srv.export.service.builder.datatransfer;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportDataColumn;
import com.misara.mbbcbb.export.model.ExportHeader;
import com.misara.mbbcbb.export.service.inf.field.PrecessionHandleService;
import com.misara.mbbcbb.export.utils.NumbericUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.springframework.stereotype.Service;

/**
 * aviliable data precession
 *
 */
@Service("availabilityPrecessionHandleService")
public class AvailabilityPrecessionHandleServiceImpl implements PrecessionHandleService {
    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn)
            throws ServiceException {
        // 若预设了精度则需要进行数据转换
        if (exportHeader.getPrecesion() != -1) {
            String columnValue = (String) exportDataColumn.getValue();
            if (NumbericUtil.isDouble(columnValue)) {
                // RoundingMode.DOWN truncates toward zero, so with precision 2, "3.14159" becomes
                // 3.14 and "-2.567" becomes -2.56.
                exportDataColumn.setValue(
                        new BigDecimal(columnValue).setScale(exportHeader.getPrecesion(), RoundingMode.DOWN)
                                .doubleValue());
            }
        }

        return exportDataColumn;
    }
}
