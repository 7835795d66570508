/*
 * Holds one shared in-memory list of export tasks, added by task id and cleared as a whole.
 */
package com.misara.srv.northbound.mgr;

import com.misara.srv.northbound.model.ExportCsvParamBean;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 导出CSV任务管理类
 *
 */
public class ExportCsvTaskMgr {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExportCsvTaskMgr.class);

    private static final ExportCsvTaskMgr INSTANCE = new ExportCsvTaskMgr();

    /**
     * At most one task per taskId is kept; later adds with the same id are logged and dropped.
     */
    private final List<ExportCsvParamBean> taskList = new ArrayList<>();

    public static ExportCsvTaskMgr getInstance() {
        return INSTANCE;
    }

    public void addTask(ExportCsvParamBean newTask) {
        for (ExportCsvParamBean task : taskList) {
            if (task.getTaskId().equals(newTask.getTaskId())) {
                LOGGER.warn("task is exist, task id is {}", newTask.getTaskId());
                return;
            }
        }
        taskList.add(newTask);
    }

    public void cleanTaskList() {
        taskList.clear();
    }

    public List<ExportCsvParamBean> getTaskList() {
        // Returns the internal list itself, so changes made by a caller also change the manager's
        // list.
        return taskList;
    }
}
