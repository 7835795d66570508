/*
 * Runs the periodic CSV export. It first checks that an FTP target is configured, then rebuilds
 * the transfer strategy and the task list from the export settings read through the DAO. Each task
 * is passed through the injected IProcess stages in the ascending getIndex order set up by init.
 * Any stage can stop the chain for a task by clearing needExport. When a ServiceException occurs,
 * the task's stored setting is marked FAILED with the current time. In every case the task is
 * interrupted and the export directory's CSV files are deleted afterwards.
 */
package com.misara.srv.northbound.process;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.srv.northbound.constant.StatusType;
import com.misara.srv.northbound.dao.NorthBoundCsvDao;
import com.misara.srv.northbound.io.ModelFileMgr;
import com.misara.srv.northbound.mgr.ExportCsvTaskMgr;
import com.misara.srv.northbound.mgr.TransferStrategyMgr;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.model.ExportSettingModel;
import com.misara.srv.northbound.proxy.FTPProxy;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 导出csv的处理流程
 *
 */
@Component
public class ExportCsvProcess {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExportCsvProcess.class);

    /**
     * 在NCE场景下，性能数据的导出间隔为15分钟（单位：秒）
     */
    private static final int SECONDS_OF_15MIN = 15 * 60;

    /**
     * 存放系统所有的执行处理流程列表
     */
    @Autowired
    List<IProcess> processList;
    @Autowired
    private NorthBoundCsvDao northBoundCsvDao;

    /**
     * 初始化操作
     */
    @PostConstruct
    public void init() {
        if (CollectionUtils.isEmpty(processList)) {
            return;
        }
        // 将所有注入的序列按照从小到大排列,按顺序执行业务逻辑
        processList.sort(Comparator.comparing(o -> o.getIndex()));
    }

    /**
     * 导出csv的业务处理
     */
    public void doExportCsvProcess() {
        // 获取FTP配置，确定FTP信息配置没配
        if (!FTPProxy.checkFTPConfig()) {
            return;
        }
        // initParam runs before the list is read, so each run works from the current database
        // settings and not from tasks left over from the previous run.
        initParam();
        List<ExportCsvParamBean> paramList = ExportCsvTaskMgr.getInstance().getTaskList();
        if (CollectionUtils.isEmpty(paramList)) {
            LOGGER.warn("paramList is empty. no need to do export.");
            return;
        }
        // 遍历待执行的任务，进行相应处理
        for (ExportCsvParamBean param : paramList) {
            // Tasks run one after another on the calling thread. A ServiceException in one task is
            // caught inside doExportCsvByParam, so the remaining tasks still run.
            doExportCsvByParam(param);
        }
    }

    /**
     * 根据任务参数执行导出处理，失败时更新导出配置的状态
     *
     * @param param 导出任务参数
     */
    private void doExportCsvByParam(ExportCsvParamBean param) {
        try {
            LOGGER.info("start to do Export Csv Process.");
            doProcess(param);
            LOGGER.info("end to do Export Csv Process.");
        } catch (ServiceException e) {
            LOGGER.warn("do Process Error. task type is {}", param.getTaskType());
            ExportSettingModel exportSettingModel = param.getExportConfig();
            // The status is stored as the ordinal of StatusType.FAILED, so the persisted number
            // depends on the enum's declaration order.
            exportSettingModel.setStatus(StatusType.FAILED.ordinal());
            Long currentTime = new Date().getTime();
            exportSettingModel.setUpdateTime(currentTime);
            northBoundCsvDao.updateExportSetting(exportSettingModel);
        } finally {
            // This runs on success and on failure alike, so the next task starts with no CSV files
            // left from this one.
            param.interrupt();
            ModelFileMgr.delCsvFile(ModelFileMgr.getNorthExportPath());
        }
    }

    /**
     * 遍历当前所有执行的任务，执行各项处理
     *
     * @param param
     * @throws ServiceException
     */
    private void doProcess(ExportCsvParamBean param) throws ServiceException {
        if (CollectionUtils.isEmpty(processList)) {
            LOGGER.warn("processList is empty.");
        }

        for (IProcess curProcess : processList) {
            curProcess.doProcess(param);
            // The flag is checked only after a stage returns, so the stage that clears it still
            // finishes and only the later stages are skipped.
            if (!param.isNeedExport()) {
                LOGGER.info("no need to export, because needExport is false.current process index is {}",
                        curProcess.getIndex());
                return;
            }
        }
    }

    /**
     * 初始化参数，保证执行下次导出csv时当前环境是最新的配置
     */
    private void initParam() {
        // 重新初始化传输策略
        TransferStrategyMgr.getInstance().init();
        // 清空任务列表
        ExportCsvTaskMgr.getInstance().cleanTaskList();
        // This must follow cleanTaskList; otherwise the new tasks would be added next to those
        // from the last run.
        initTaskList();
    }

    /**
     * 把数据库中配置的导出参数信息初始化到任务列表中
     */
    private void initTaskList() {
        List<ExportSettingModel> exportSettingInfo = getExportSettingInfo();
        LOGGER.info("[Commoninfo]: exportSettingInfo in db is: {}", JsonUtil.toJson(exportSettingInfo));
        if (CollectionUtils.isEmpty(exportSettingInfo)) {
            LOGGER.error("no setting in db, please check if need to export csv file.");
            return;
        }
        // 将每条配置转换为导出任务
        for (ExportSettingModel exportSettingModel : exportSettingInfo) {
            ExportCsvParamBean task = new ExportCsvParamBean();
            // Only when both deploy scenes are present and the prefix is one of the three PM_
            // names is the timeslice forced to 900 seconds (15 × 60). Any other setting keeps its
            // stored value.
            if (SceneUtil.DeployScene.NCE_SUPER.isContained()
                    && SceneUtil.DeployScene.NCE_IP.isContained()
                    && Arrays.asList("PM_LeasedLine", "PM_CPE", "PM_Interface").contains(exportSettingModel.getFilePrefix())) {
                exportSettingModel.setTimeslice(SECONDS_OF_15MIN);
            }
            task.setExportConfig(exportSettingModel);
            // The task id is the setting's id as text, and the task type is its file prefix, which
            // is what the failure log prints.
            task.setTaskId(String.valueOf(exportSettingModel.getId()));
            task.setTaskType(exportSettingModel.getFilePrefix());
            ExportCsvTaskMgr.getInstance().addTask(task);
        }
    }

    /**
     * 获取所有需要导出的参数
     *
     * @return 数据库中的导出配置列表
     */
    private List<ExportSettingModel> getExportSettingInfo() {
        return northBoundCsvDao.getExportSetting();
    }

}
