/*
 * Field handler that replaces an alarm status value with a localized message. handle skips null
 * values. getAlarmStatus turns "null" or empty strings into "", truncates the number to an int,
 * and looks up the message keyed by column id, "_" and that int. A value that cannot be parsed is
 * logged and rethrown as a ServiceException.
 */
package com.misara.srv.export.service.builder.datatransfer;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.mbbcbb.export.model.ExportDataColumn;
import com.misara.mbbcbb.export.model.ExportHeader;
import com.misara.mbbcbb.export.service.inf.field.FieldHandleService;

import java.util.Optional;

import org.springframework.stereotype.Service;

/**
 * tenant Alarm Status field
 *
 */
@Service("tenatAlarmStatusHandleService")
public class TenantAlarmStatusHandleServiceImpl implements FieldHandleService {
    private static final Logger LOGGER =
            OssLogFactory.getLogger(TenantAlarmStatusHandleServiceImpl.class);

    private static final String UNDERLINE = "_";

    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn)
        throws ServiceException {
        if (exportDataColumn.getValue() != null) {
            // The message key uses the column's own id, not the header's.
            exportDataColumn.setValue(getAlarmStatus(exportDataColumn.getId(), exportDataColumn.getValue()));
        }
        return exportDataColumn;
    }

    /**
     * 获取告警状态相应的帮助字符串
     *
     * @param indicatorId 为某一告警的字段
     * @param value       告警详细信息
     * @return 告警状态的描述字符串
     * @throws ServiceException Service异常
     */
    private String getAlarmStatus(String indicatorId, Object value) throws ServiceException {
        try {
            // The value must be a String for this cast. "null" in any case and "" are filtered
            // out, and they yield "" instead of a message.
            Optional<String> checkedValue = Optional.ofNullable((String) value)
                    .filter(u -> !"null".equalsIgnoreCase(u) && !u.isEmpty());
            String status;
            if (checkedValue.isPresent()) {
                // The int cast truncates toward zero, so "2.0" and "2.9" both give 2, and with
                // column id "x" the key becomes "x_2".
                status = String.valueOf((int) Double.parseDouble((String) value));
            } else {
                return "";
            }
            return ResourceUtil.getMessage(new StringBuilder(indicatorId).append(UNDERLINE).append(status).toString());
        } catch (NumberFormatException e) {
            LOGGER.error("[ERROR] DOUBLE PARSE failed ,can't get Alarm status {}", e);
            throw new ServiceException("framwork.remote.SystemError", e);
        }
    }


}
