/*
 * Field handler that replaces a column value with its localized text, chosen by header id and raw
 * value. It acts only on headers whose field-handle bean setting contains
 * "i18nFieldHandleService", and other columns pass through unchanged.
 */
package com.misara.srv.export.service.builder.datatransfer;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportDataColumn;
import com.misara.mbbcbb.export.model.ExportHeader;
import com.misara.mbbcbb.export.service.inf.field.I18nInternationalHandleService;
import com.misara.srv.export.service.utils.DtoTransferUtil;

import org.springframework.stereotype.Service;

/**
 * available i18n international convert
 *
 */
@Service("availabilityI18nInternationalHandleService")
public class AvailabilityI18nInternationalHandleServiceImpl implements I18nInternationalHandleService {
    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn) throws ServiceException {
        //只对字段处理类为 i18nFieldHandleService的指标进行国际化
        if (exportHeader.getFieldHandleBean() != null && exportHeader.getFieldHandleBean()
                .contains("i18nFieldHandleService")) {
            // The value must be a String or null for this cast. DtoTransferUtil uses the header id
            // together with this value to pick the translation.
            String columnValue = (String) exportDataColumn.getValue();
            exportDataColumn.setValue(DtoTransferUtil.convertI18NValue(exportHeader.getId(), columnValue));
        }
        return exportDataColumn;
    }
}
