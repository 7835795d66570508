/*
 * Validity check for the optical-interface export. It uses the same rules as the default check,
 * but the latest data time always comes from resource spec 2080 with a period of 15*60. The
 * configured data source is never read here, so this check skips the data-source validation. A
 * first run is seeded from the start delay cycle, and an export is due when the stored time falls
 * behind the end-delay target or when the last status was not SUCESS.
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
public class ValidCheckOpticalInterfaceHandle implements IValidCheck {
    private static final Logger LOGGER = LoggerFactory.getLogger(ValidCheckOpticalInterfaceHandle.class);

    private static final String RESSPECID_2080 = "2080";

    @Override
    public String getName() {
        return "PM_OpticalInterface";
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        checkNeedExport(param);
    }

    @Override
    public void checkNeedExport(ExportCsvParamBean param) throws ServiceException {

        // The spec and period are fixed here, while the configured timeslice is still used for the
        // seed time and the target time below.
        Long latestDateTime =
                TimeUtils.getLatestDateTime(RESSPECID_2080, 15 * 60L);
        if (!TimeUtils.checkExportTimeValid(latestDateTime)) {
            LOGGER.error("latestDateTime is {}, no need to export csv."
                    + "task type is {}.", latestDateTime, param.getTaskType());
            param.setNeedExport(false);
            return;
        }
        ExportSettingModel exportSettingModel = param.getExportConfig();
        Integer timeslice = exportSettingModel.getTimeslice();
        Long lastExportTime = param.getExportConfig().getLastExportTime();
        // The seeded time is saved on the config so that later runs compare against it.
        if(!TimeUtils.checkExportTimeValid(lastExportTime)){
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
        // True when the last export is older than the target time, or when the stored status
        // ordinal is anything other than SUCESS.
        return lastExportTime < latestNeedExportTime || !StatusType.SUCESS.equals(StatusType.values()[status]);
    }

}
