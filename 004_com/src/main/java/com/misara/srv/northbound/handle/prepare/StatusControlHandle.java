/*
 * Works out the time window for an export task and marks the task as running. It then stores the
 * changed export setting through NorthBoundCsvDao. The stored status picks the window: after
 * SUCESS the task moves on to the next time slice, and any other status repeats the slice at
 * lastExportTime. Everything is written into the ExportSettingModel that param holds, and the DAO
 * then persists that same object.
 */
package com.misara.srv.northbound.handle.prepare;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.constant.NorthBoundConstant;
import com.misara.srv.northbound.constant.StatusType;
import com.misara.srv.northbound.dao.NorthBoundCsvDao;
import com.misara.srv.northbound.handle.Handle;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.model.ExportSettingModel;
import com.misara.srv.northbound.utils.TimeUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** 
* @ClassName: StatusControlHandle 
* @Description: 设置状态控制
*/
@Component
public class StatusControlHandle implements Handle {

    private static final Logger LOGGER = LoggerFactory.getLogger(StatusControlHandle.class);

    @Autowired
    private NorthBoundCsvDao northBoundCsvDao;

    @Override
    public String getName() {
        return "Pre-Handle";
    }

    @Override
    public Integer getIndex() {
        return NorthBoundConstant.INDEX_2;
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        // initExportSettingModel has to run before updateExportSetting. It changes the object the
        // DAO writes, setting status RUNNING, the update time and possibly a new lastExportTime.
        LOGGER.info("start to do status control. task type is {}", param.getTaskType());

        // init start/end time and status
        initExportSettingModel(param);

        // update export_setting
        northBoundCsvDao.updateExportSetting(param.getExportConfig());

        LOGGER.info("end to do status control. task type is {}", param.getTaskType());
    }

    private void initExportSettingModel(ExportCsvParamBean param) throws ServiceException {
        // The stored status is an enum ordinal. An ordinal outside StatusType.values() throws
        // ArrayIndexOutOfBoundsException, and a null status throws NullPointerException when it is
        // unboxed.
        ExportSettingModel exportSettingModel = param.getExportConfig();
        Long lastExportTime = exportSettingModel.getLastExportTime();
        Integer timeslice = exportSettingModel.getTimeslice();
        // Read once, then stored as updateTime in whichever branch runs.
        Long currentTime = System.currentTimeMillis();
        // last execute success, move on to the next time slice
        if (StatusType.SUCESS.equals(StatusType.values()[exportSettingModel.getStatus()])) {
            // do next time slice execute job
            Long nextTimeStamp = TimeUtils.getNextTime(timeslice, lastExportTime);
            // Start and end both come from the same timeslice and nextTimeStamp, so the window is
            // the slice that contains nextTimeStamp.
            param.setStartTime(TimeUtils.getStartTime(timeslice, nextTimeStamp));
            param.setEndTime(TimeUtils.getEndTime(timeslice, nextTimeStamp));

            // update status and time
            exportSettingModel.setStatus(StatusType.RUNNING.ordinal());
            // param.getExportConfig() is the same object as exportSettingModel, so this moves the
            // stored last export time forward to the new slice.
            param.getExportConfig().setLastExportTime(nextTimeStamp);
            exportSettingModel.setUpdateTime(currentTime);
        } else {
            // do history time execute job
            param.setStartTime(TimeUtils.getStartTime(timeslice, lastExportTime));
            // Any status other than SUCESS re-runs the window built from the unchanged
            // lastExportTime.
            param.setEndTime(TimeUtils.getEndTime(timeslice, lastExportTime));

            // update status and time
            exportSettingModel.setStatus(StatusType.RUNNING.ordinal());
            // Sets the same value back, so both branches write the same three fields before the
            // DAO persists them.
            param.getExportConfig().setLastExportTime(lastExportTime);
            exportSettingModel.setUpdateTime(currentTime);
        }
    }

}
