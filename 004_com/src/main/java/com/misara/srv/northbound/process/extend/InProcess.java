/*
 * Acts as one stage of the CSV export chain. After Spring injects every Handle bean, init keeps
 * only those that HandleMgr returns for the name "In-Handle". doProcess then runs that subset on
 * each task through HandleMgr.doHandle. Any ServiceException from a handle propagates up to
 * ExportCsvProcess, which marks the task failed.
 */
package com.misara.srv.northbound.process.extend;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.constant.NorthBoundConstant;
import com.misara.srv.northbound.handle.Handle;
import com.misara.srv.northbound.mgr.HandleMgr;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.process.IProcess;

import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 导出csv的扩展点示例实现
 *
 */
@Component
public class InProcess implements IProcess {
    private static final Logger LOGGER = LoggerFactory.getLogger(InProcess.class);

    /**
     * In-Process流程内的处理列表
     */
    @Autowired
    List<Handle> handleList;

    /**
     * init流程的操作
     */
    @PostConstruct
    public void init() {
        // 查找In-Process下支持的handle列表
        handleList = HandleMgr.getHandlesByProcessName("In-Handle", handleList);
    }

    @Override
    public Integer getIndex() {
        // ExportCsvProcess sorts the stages ascending by this value to decide when this stage
        // runs.
        return NorthBoundConstant.INDEX_2;
    }

    /**
     * 执行处理流程
     *
     * @param param，中的需要包含导出的参数，如：需要导出的记录和最后一条导出的记录时间等
     */
    @Override
    public void doProcess(ExportCsvParamBean param) throws ServiceException {
        // The last export time is logged before and after the handles run, so a change made by
        // them shows up between the two lines.
        LOGGER.info("[ProcessInfo]:start to do In-Process, task type is {},timeStap is {}",
                param.getTaskType(), param.getExportConfig().getLastExportTime());
        // 执行对应process里的handle执行类
        HandleMgr.doHandle(handleList, param);
        LOGGER.info("[ProcessInfo]:end to do In-Process, task type is {},timeStap is {}",
                param.getTaskType(), param.getExportConfig().getLastExportTime());
    }

}
