/*
 * Default validity check for an export task. It rejects a configuration that has no data source.
 * It then decides whether an export is due by asking TimeUtils for the latest data time of that
 * data source and timeslice. On a first run it seeds the last export time from the start delay
 * cycle. After that it compares the stored time with a target derived from the end delay cycle,
 * and it re-exports whenever the last run did not succeed.
 */
package com.misara.srv.northbound.handle.prepare.extend;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.constant.StatusType;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.model.ExportSettingModel;
import com.misara.srv.northbound.utils.TimeUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ValidCheckDefaultHandle implements IValidCheck {
    private static final Logger LOGGER = LoggerFactory.getLogger(ValidCheckDefaultHandle.class);

    @Override
    public String getName() {
        return "CommonHandle";
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {

        // Thrown before any time lookup, because the data source is the key for the
        // latest-data-time query.
        if (StringUtils.isEmpty(
                param.getExportConfig().getDataSource())) {
            LOGGER.error("dataSource is empty. will exit, please check params.");
            throw new ServiceException("param is invalid."
                    + "please check params.");
        }
        checkNeedExport(param);
    }

    @Override
    public void checkNeedExport(ExportCsvParamBean param) throws ServiceException {

        ExportSettingModel exportSettingModel = param.getExportConfig();
        String resSpecid = exportSettingModel.getDataSource();
        Integer timeslice = exportSettingModel.getTimeslice();

        Long latestDateTime =
                TimeUtils.getLatestDateTime(resSpecid, timeslice);
        // When no valid latest data time exists, needExport is set to false and the stored export
        // time stays unchanged.
        if (!TimeUtils.checkExportTimeValid(latestDateTime)) {
            LOGGER.error("latestDateTime is {}, no need to export csv."
                + "task type is {}.", latestDateTime, param.getTaskType());
            param.setNeedExport(false);
            return;
        }
        Long lastExportTime = param.getExportConfig().getLastExportTime();
        // The seeded time is written back to the config, so later runs no longer treat the task as
        // a first export.
        if (!TimeUtils.checkExportTimeValid(lastExportTime)) {
            LOGGER.warn("this is first export."
                    + "task type is {}", param.getTaskType());
            lastExportTime = TimeUtils.getDefaultTime(timeslice, latestDateTime, exportSettingModel.getStartDelayCycle());
            param.getExportConfig().setLastExportTime(lastExportTime);
        }

        param.setNeedExport(checkNeetExportThisTime(param, latestDateTime));
    }

    private boolean checkNeetExportThisTime(ExportCsvParamBean param, Long latestDateTime) {
        Long lastExportTime = param.getExportConfig().getLastExportTime();
        Integer timeslice = param.getExportConfig().getTimeslice();
        Integer delayCycle = param.getExportConfig().getEndDelayCycle();
        Integer status = param.getExportConfig().getStatus();

        Long latestNeedExportTime = TimeUtils.getDefaultTime(timeslice, latestDateTime, delayCycle);
        // An export is due when the last export time is earlier than the target time, or when the
        // stored status ordinal does not map to SUCESS; a failed or incomplete earlier run is
        // therefore retried even when it is up to date.
        return lastExportTime < latestNeedExportTime || !StatusType.SUCESS.equals(StatusType.values()[status]);
    }
}
