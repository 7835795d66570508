/*
 * Weekly validity check for the leased-line forecast export, based on the current clock rather
 * than on data availability. A missing, invalid or future last export time starts a new cycle: it
 * resets the time to TimeUtils.getMonday and the status to INITIAL. Within the same week as the
 * last export, it vetoes the export when checkAreaTime returns -1 or when the last status was
 * SUCESS.
 */
package com.misara.srv.northbound.handle.prepare.extend;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.constant.StatusType;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.model.ExportSettingModel;
import com.misara.srv.northbound.utils.TimeUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ValidCheckLeasedLineForecastHandle implements IValidCheck{
    private static final Logger LOGGER = LoggerFactory.getLogger(ValidCheckLeasedLineForecastHandle.class);

    @Override
    public String getName() {
        return "PM_LeasedLineForecast";
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        checkNeedExport(param);
    }

    /**
     * 首次导出时，上次导出时间设为本周一，状态重置为初始
     * 与上次导出同一周内，未到导出时间或已导出成功时，无需导出
     * @param param
     * @throws ServiceException
     */
    @Override
    public void checkNeedExport(ExportCsvParamBean param) throws ServiceException {
        ExportSettingModel exportSettingModel = param.getExportConfig();
        Long lastExportTime = exportSettingModel.getLastExportTime();
        Integer status = param.getExportConfig().getStatus();
        Long currentTime = System.currentTimeMillis();

        // A last export time later than now is treated like a first export, so a bad stored value
        // cannot block exports.
        if (!TimeUtils.checkExportTimeValid(lastExportTime)
                || lastExportTime > currentTime) {
            LOGGER.warn("This is first export, task type is {}",
                    param.getTaskType());
            Long monday8H = TimeUtils.getMonday(currentTime);
            exportSettingModel.setLastExportTime(monday8H);
            exportSettingModel.setStatus(StatusType.INITIAL.ordinal());
            // The first-export path returns without setting needExport, so the bean keeps whatever
            // value it already had.
            return;
        }

        // Outside the week of the last export, needExport is left unchanged.
        if (TimeUtils.isAtSamePeriod(currentTime, lastExportTime, "week")) {
            int checkResult = TimeUtils.checkAreaTime(currentTime);
            if (checkResult == -1) {
                //还不到8点
                param.setNeedExport(false);
                return;
            } else if(StatusType.SUCESS.equals(
                    StatusType.values()[status])) {
                // Within the same week, a run that already succeeded is not repeated; a status
                // other than SUCESS leaves the export enabled.
                param.setNeedExport(false);
            }
        }
    }
}
