/*
 * Post-export step that marks the task's export setting as succeeded. It validates the setting,
 * stamps it with the current time and the SUCESS status, and persists it through NorthBoundCsvDao.
 * An invalid setting aborts with ServiceException before anything is written.
 */
package com.misara.srv.northbound.handle.post;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.constant.NorthBoundConstant;
import com.misara.srv.northbound.constant.StatusType;
import com.misara.srv.northbound.dao.NorthBoundCsvDao;
import com.misara.srv.northbound.handle.Handle;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.model.ExportSettingModel;
import com.misara.srv.northbound.utils.TimeUtils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FlushConfigHanlde implements Handle {
    private static final Logger LOGGER = LoggerFactory.getLogger(FlushConfigHanlde.class);
    @Autowired
    private NorthBoundCsvDao northBoundCsvDao;

    @Override
    public String getName() {
        return "Post-Handle";
    }

    @Override
    public Integer getIndex() {
        // Returns INDEX_2, while GetExportCsvHandle, the other Post-Handle, returns INDEX_1.
        return NorthBoundConstant.INDEX_2;
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        LOGGER.info("start to do FlushConfigHanlde. type is {}", param.getTaskType());
        update(param.getExportConfig());
        LOGGER.info("end to do FlushConfigHanlde. type is {}", param.getTaskType());
    }

    /**
     * update lasttime and status.
     *
     * @param exportSettingModel export config.
     * @throws ServiceException  service exception.
     */
    private void update(ExportSettingModel exportSettingModel) throws ServiceException {
        checkValid(exportSettingModel);
        // Epoch milliseconds from the system clock; the last export time is only checked here,
        // never changed.
        Long currentTime = new Date().getTime();
        exportSettingModel.setUpdateTime(currentTime);
        // Stores the enum ordinal, so reordering the StatusType constants changes the number
        // stored and the meaning of numbers already saved.
        exportSettingModel.setStatus(StatusType.SUCESS.ordinal());
        northBoundCsvDao.updateExportSetting(exportSettingModel);
    }

    /**
     * check if param is valid.
     *
     * @param exportSettingModel exportSettingModel param.
     * @throws ServiceException service exception.
     */
    private void checkValid(ExportSettingModel exportSettingModel) throws ServiceException {
        // A null setting, or a last export time that TimeUtils rejects, stops the update, so the
        // stored status stays as it was.
        if (null == exportSettingModel) {
            LOGGER.error("exportSettingModel is null\uff0c param error.");
            throw new ServiceException("exportSettingModel is null\uff0c param error.");
        }
        if (!TimeUtils.checkExportTimeValid(exportSettingModel.getLastExportTime())) {
            LOGGER.error("timeStamp is invalid, param error.");
            throw new ServiceException("timeStamp is invalid, param error.");
        }
    }
}
