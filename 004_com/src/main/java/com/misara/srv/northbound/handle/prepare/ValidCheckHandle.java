/*
 * Validates an export request before the other prepare steps run. It first applies checks common
 * to every task: a task id, a task type and an export config must be present. It then hands off to
 * the IValidCheck bean that getName maps to the task type, or to "CommonHandle" when none matches.
 * The lookup map is built once in init from the injected beans, as in GainSoureDataHandle. Every
 * failure is logged and thrown as a ServiceException, which ends the request.
 */
package com.misara.srv.northbound.handle.prepare;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.constant.NorthBoundConstant;
import com.misara.srv.northbound.handle.Handle;
import com.misara.srv.northbound.handle.prepare.extend.IValidCheck;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.utils.ValidCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** 
* @ClassName: ValidCheckHandle 
* @Description: 输入校验
*/
@Component
public class ValidCheckHandle implements Handle {

    private static final Logger LOGGER = LoggerFactory.getLogger(ValidCheckHandle.class);

    /**
     * Keyed by IValidCheck.getName(). It is written only in init, and for a duplicate name the
     * last bean in the list wins.
     */
    private final Map<String, IValidCheck> validCheckHandleMap = new HashMap<String, IValidCheck>();

    @Autowired
    private List<IValidCheck> validCheckHandleList;

    /**
     * init map
     */
    @PostConstruct
    public void init() {
        // If no validators are injected, the map stays empty and every later validCheckByTaskType
        // call throws.
        if (CollectionUtils.isEmpty(validCheckHandleList)) {
            return;
        }

        for (IValidCheck validCheckHandle : validCheckHandleList) {
            validCheckHandleMap.put(validCheckHandle.getName(), validCheckHandle);
        }
    }

    @Override
    public String getName() {
        return "Pre-Handle";
    }

    @Override
    public Integer getIndex() {
        // Index 1 is the lowest index among the three handlers named "Pre-Handle".
        return NorthBoundConstant.INDEX_1;
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        // The common checks come first, because the type dispatch below needs getTaskType() to be
        // non-empty.
        doCheckCommon(param);

        // check by task type
        validCheckByTaskType(param);
    }

    private void doCheckCommon(ExportCsvParamBean param) throws ServiceException {
        // StringUtils.isEmpty rejects null and "", but a whitespace-only id such as " " passes.
        if (StringUtils.isEmpty(param.getTaskId())) {
            LOGGER.error("task id is empty. will exit, please check params.");
            throw new ServiceException("param is invalid.please check params.");
        }

        if (StringUtils.isEmpty(param.getTaskType())) {
            LOGGER.error("task type is empty. will exit, please check params.");
            throw new ServiceException("param is invalid.please check params.");
        }

        // Rejected here because StatusControlHandle and GainSrcLeasedLineForecastHandle call
        // getExportConfig() without a null check.
        if (null == param.getExportConfig()) {
            LOGGER.error("ExportConfig is null. will exit, please check params.");
            throw new ServiceException("param is invalid.please check params.");
        }
    }

    private void validCheckByTaskType(ExportCsvParamBean param) throws ServiceException {
        if (MapUtils.isEmpty(validCheckHandleMap)) {
            LOGGER.error("srcDataHandleMap is empty, please check.task type is {}", param.getTaskType());
            throw new ServiceException("srcDataHandleMap is empty.");
        }

        String taskType = param.getTaskType();
        // A task type with no validator of its own is checked by the bean registered as
        // "CommonHandle".
        if (!validCheckHandleMap.containsKey(taskType)) {
            taskType = "CommonHandle";
        }

        IValidCheck validCheckHandle = validCheckHandleMap.get(taskType);
        // The lookup is null when neither key exists, and it goes through checkEmpty before
        // doHandle is called on it.
        ValidCheckUtil.checkEmpty(validCheckHandle);
        validCheckHandle.doHandle(param);
    }

}
