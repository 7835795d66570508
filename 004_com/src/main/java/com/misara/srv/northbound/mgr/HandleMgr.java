/*
 * Selects the handles registered under a process name and runs them in order on an export
 * parameter. getHandlesByProcessName filters by name and sorts by index. doHandle runs each handle
 * in that order and stops the chain as soon as a handle leaves the parameter marked as not needing
 * export.
 */
package com.misara.srv.northbound.mgr;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.handle.Handle;
import com.misara.srv.northbound.model.ExportCsvParamBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handel管理类
 *
 */
public final class HandleMgr {
    private static final Logger LOGGER = LoggerFactory.getLogger(HandleMgr.class);

    private HandleMgr() {
    }

    /**
     * 获取HandleList
     *
     * @param processName 进程名
     * @param handleList  handle集合
     * @return 返回handle 集合
     */
    public static List<Handle> getHandlesByProcessName(String processName, List<Handle> handleList) {
        if (CollectionUtils.isEmpty(handleList) || StringUtils.isEmpty(processName)) {
            // Empty or null inputs give null, whereas a valid name with no matching handle gives
            // an empty list.
            return null;
        }
        List<Handle> result = new ArrayList<>(handleList.size());
        for (Handle handle : handleList) {
            if (processName.equals(handle.getName())) {
                result.add(handle);
            }
        }
        if (CollectionUtils.isNotEmpty(result)) {
            // Sorts ascending by getIndex(), so a handle with index 1 runs before one with index
            // 2.
            Collections.sort(result, new Comparator<Handle>() {
                @Override
                public int compare(Handle handle1, Handle handle2) {
                    return handle1.getIndex().compareTo(handle2.getIndex());
                }
            });
        }
        return result;
    }

    /**
     * 执行Handle的Handel函数，并且判断是否要执行中断后续操作，be related to "isNeedExport"
     *
     * @param handleList 执行Handle的集合
     * @param param      执行handel 参数
     * @throws ServiceException ServiceException
     */
    public static void doHandle(List<Handle> handleList, ExportCsvParamBean param) throws ServiceException {
        if (CollectionUtils.isEmpty(handleList)) {
            // param is read for logging here, so it must not be null even when there are no
            // handles.
            LOGGER.warn("handleList is empty.task type is {}", param.getTaskType());
            return;
        }
        for (Handle curHandle : handleList) {
            curHandle.doHandle(param);
            // needExport is checked after each handle; the first false calls param.interrupt() and
            // skips all later handles.
            if (!param.isNeedExport()) {
                LOGGER.warn("no need to export, because needExport is false.current Handle is {} : {} , index is {}",
                        param.getTaskType(), curHandle.getName(), curHandle.getIndex());
                param.interrupt();
                return;
            }
            // Each completed step is logged at warn level along with the task type, handle name
            // and index.
            LOGGER.warn("current Handle is {} : {} , index is {}",
                    param.getTaskType(), curHandle.getName(), curHandle.getIndex());
        }
    }

}
