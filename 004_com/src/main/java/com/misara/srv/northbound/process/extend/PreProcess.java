/*
 * Acts as one stage of the CSV export chain. Its handle list is the injected Handle beans narrowed
 * by HandleMgr to those for "Pre-Handle". Each call to doProcess hands the task to
 * HandleMgr.doHandle with that list. Exceptions from the handles are left for ExportCsvProcess to
 * handle.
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
public class PreProcess implements IProcess {
    private static final Logger LOGGER = LoggerFactory.getLogger(PreProcess.class);

    /**
     * Pre-Process流程内的处理列表
     */
    @Autowired
    List<Handle> handleList;

    /**
     * init流程的操作
     */
    @PostConstruct
    public void init() {
        // 查找Pre-Process下支持的handle列表
        handleList = HandleMgr.getHandlesByProcessName("Pre-Handle", handleList);
    }

    @Override
    public Integer getIndex() {
        // ExportCsvProcess orders all stages ascending by this value before running them.
        return NorthBoundConstant.INDEX_1;
    }

    /**
     * 执行处理流程
     *
     * @param param，中的需要包含导出的参数，如：需要导出的记录和最后一条导出的记录时间等
     */
    @Override
    public void doProcess(ExportCsvParamBean param) throws ServiceException {
        // The same task type and timestamp are logged around the handle call, so each stage's
        // entry and exit can be matched in the log.
        LOGGER.info("[ProcessInfo]:start to do Pre-Process, task type is {},timeStap is {}",
                param.getTaskType(), param.getExportConfig().getLastExportTime());

        // 执行对应process里的handle执行类
        HandleMgr.doHandle(handleList, param);
        LOGGER.info("[ProcessInfo]:end to do Pre-Process, task type is {},timeStap is {}",
                param.getTaskType(), param.getExportConfig().getLastExportTime());
    }

}
