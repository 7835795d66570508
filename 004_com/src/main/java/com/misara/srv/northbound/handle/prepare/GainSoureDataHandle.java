/*
 * Picks and runs the source-data step of a CSV export, choosing it by task type. When the bean
 * starts, init builds a map from name to bean over every injected IGainSrcData. doHandle looks up
 * the bean whose getName equals the task type and falls back to the one named "CommonHandle". That
 * bean then fills the same ExportCsvParamBean.
 */
package com.misara.srv.northbound.handle.prepare;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.constant.NorthBoundConstant;
import com.misara.srv.northbound.handle.Handle;
import com.misara.srv.northbound.handle.prepare.extend.IGainSrcData;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.utils.ValidCheckUtil;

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

/** 
* @ClassName: GainSoureDataHandle 
* @Description: 获取原始数据
*/
@Component
public class GainSoureDataHandle implements Handle {
    private static final Logger LOGGER = LoggerFactory.getLogger(GainSoureDataHandle.class);

    /**
     * Filled once in init and only read afterwards. If two beans return the same name, the one
     * later in the injected list replaces the earlier one.
     */
    private final Map<String, IGainSrcData> srcDataHandleMap = new HashMap<String, IGainSrcData>();

    @Autowired
    private List<IGainSrcData> srcDataHandleList;

    /**
     * init map
     */
    @PostConstruct
    public void init() {
        // With no beans injected the map stays empty, so every later doHandle call throws.
        if (CollectionUtils.isEmpty(srcDataHandleList)) {
            return;
        }

        for (IGainSrcData srcDataHandle : srcDataHandleList) {
            srcDataHandleMap.put(srcDataHandle.getName(), srcDataHandle);
        }
    }

    @Override
    public String getName() {
        return "Pre-Handle";
    }

    @Override
    public Integer getIndex() {
        // The three prepare handlers all return the name "Pre-Handle". Only this index sets them
        // apart: ValidCheckHandle 1, StatusControlHandle 2, this class 3.
        return NorthBoundConstant.INDEX_3;
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        if (MapUtils.isEmpty(srcDataHandleMap)) {
            LOGGER.error("srcDataHandleMap is empty, please check.task type is {}", param.getTaskType());
            throw new ServiceException("srcDataHandleMap is empty.");
        }

        String taskType = param.getTaskType();
        // An unknown or unregistered task type falls back to "CommonHandle", the name
        // GainSrcDefaultHandle returns.
        if (!srcDataHandleMap.containsKey(taskType)) {
            taskType = "CommonHandle";
        }
        // This is null when neither the task type nor "CommonHandle" is registered, so it goes
        // through ValidCheckUtil.checkEmpty before it is used.
        IGainSrcData gainSrcDataHandle = srcDataHandleMap.get(taskType);
        ValidCheckUtil.checkEmpty(gainSrcDataHandle);
        // The chosen bean writes its results back into param, for example through setSrcDatas.
        gainSrcDataHandle.doHandle(param);
    }

}
