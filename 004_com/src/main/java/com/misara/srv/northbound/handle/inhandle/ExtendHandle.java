/*
 * Sends an export task to an extension chosen by its task type. Spring injects each IExtend bean,
 * init indexes them by their getName value, and doHandle looks up the param's task type and runs
 * the matching extension. Task types with no registered extension pass through unchanged.
 */
package com.misara.srv.northbound.handle.inhandle;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.constant.NorthBoundConstant;
import com.misara.srv.northbound.handle.Handle;
import com.misara.srv.northbound.handle.inhandle.extend.IExtend;
import com.misara.srv.northbound.model.ExportCsvParamBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExtendHandle implements Handle {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExtendHandle.class);

    @Autowired
    private List<IExtend> extendHandleList;

    /**
     * Filled only in init; if two extensions report the same name, the one later in the injected
     * list overwrites the earlier one.
     */
    private final Map<String, IExtend> extendHandleMap = new HashMap<>();

    @PostConstruct
    public void init() {
        // With no extensions injected, the map stays empty and doHandle does nothing.
        if (CollectionUtils.isEmpty(extendHandleList)) {
            return;
        }

        for (IExtend extendHandle : extendHandleList) {
            extendHandleMap.put(extendHandle.getName(), extendHandle);
        }
    }

    @Override
    public String getName() {
        return "In-Handle";
    }

    @Override
    public Integer getIndex() {
        return NorthBoundConstant.INDEX_2;
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        LOGGER.info("start to do ExtendHandle, task type is {}", param.getTaskType());
        String taskType = param.getTaskType();
        // An unknown or null task type is skipped silently rather than treated as an error.
        if (MapUtils.isNotEmpty(extendHandleMap) && extendHandleMap.containsKey(taskType)) {
            IExtend extendHandle = extendHandleMap.get(taskType);
            extendHandle.doHandle(param);
        }
        LOGGER.info("end to do ExtendHandle, task type is {}", param.getTaskType());
    }
}
