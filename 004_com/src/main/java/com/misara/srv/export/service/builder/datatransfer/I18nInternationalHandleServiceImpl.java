/*
 * Field handler "i18nFieldHandleService" that replaces a column value with localized text chosen
 * by header id and raw value. It does this only when the header's field-handle bean setting
 * contains that same name. For the first indicator of ExportHeadersEnum.STATUS, a "--" result is
 * looked up again with the value "0.0", so that column shows the text for "0.0" instead of the
 * dash.
 */
package com.misara.srv.export.service.builder.datatransfer;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.srv.export.setting.ExportHeadersEnum;
import com.misara.mbbcbb.export.model.ExportDataColumn;
import com.misara.mbbcbb.export.model.ExportHeader;
import com.misara.mbbcbb.export.service.inf.field.FieldHandleService;
import com.misara.srv.export.service.utils.DtoTransferUtil;

import org.springframework.stereotype.Service;

/**
 * i18n international convert
 *
 */
@Service("i18nFieldHandleService")
public class I18nInternationalHandleServiceImpl implements FieldHandleService {
    /**
     * Fixed raw value used for the second status lookup.
     */
    private static final String STATUS_CLOSED_POSTFIX = "0.0";

    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn)
            throws ServiceException {
        //只对字段处理类为 i18nFieldHandleService的指标进行国际化
        if (exportHeader.getFieldHandleBean() != null && exportHeader.getFieldHandleBean()
                .contains("i18nFieldHandleService")) {
            String columnValue = (String) exportDataColumn.getValue();
            String convertColumnValue = DtoTransferUtil.convertI18NValue(exportHeader.getId(), columnValue);
            // equals is called on the converted value, so the lookup must not return null here.
            if (convertColumnValue.equals("--") && exportHeader.getId()
                    .equals(ExportHeadersEnum.STATUS.getIndicatorList().get(0))) {
                convertColumnValue = DtoTransferUtil.convertI18NValue(exportHeader.getId(), STATUS_CLOSED_POSTFIX);
            }
            exportDataColumn.setValue(convertColumnValue);
        }
        return exportDataColumn;
    }
}
