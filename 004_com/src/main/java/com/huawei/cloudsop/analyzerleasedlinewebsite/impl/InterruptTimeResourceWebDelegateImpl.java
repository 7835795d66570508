/*
 * Handles create, delete, update and paged query of interrupt-time records by delegating each call
 * to InterruptTimeService. Create, delete and update also write an operation log through addLog.
 * The log uses the response's errMsg as detail and its status code to pick success or failure. The
 * paged query returns the service result unchanged and writes no log. If the service throws, the
 * exception propagates before addLog runs, so no operation log is written for that call.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.InterruptTimeResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeCreateRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimePageResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeQueryRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeStatusResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeUpdateRequest;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.srv.otnleasedline.interrupttime.service.inf.InterruptTimeService;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 中断时间业务实现类
 *
 */
@Component
public class InterruptTimeResourceWebDelegateImpl implements InterruptTimeResourceWebDelegate {
    /**
     * 日志对象
     */
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
            .getLogger(InterruptTimeResourceWebDelegateImpl.class);

    /**
     * The qualifier picks the bean named "interruptTimeService" when more than one
     * InterruptTimeService implementation is available.
     */
    @Autowired
    @Qualifier("interruptTimeService")
    private InterruptTimeService interruptTimeService;

    /**
     * 新增
     *
     * @param context 上下文
     * @param interruptTimeCreateRequest 请求
     * @return 新增响应类
     * @throws ServiceException 调用异常
     */
    @Override
    public InterruptTimeStatusResponse create(HttpContext context,
        InterruptTimeCreateRequest interruptTimeCreateRequest) throws ServiceException {
        // The service result is used for both logging and the return value. If create throws, the
        // method exits here and no log is written.
        InterruptTimeStatusResponse interruptTimeStatusResponse = interruptTimeService
            .create(interruptTimeCreateRequest);
        Locale loc = SysEnvironment.getLocale();
        // The operation label is localized here and passed in. addLog then adds the target and
        // source labels itself.
        addLog(context, ResourceUtil
            .getMessage("com.analyzer.app.interrupttime.create.operation", loc),
            interruptTimeStatusResponse.getErrMsg(), interruptTimeStatusResponse.getStatus());
        return interruptTimeStatusResponse;
    }

    /**
     * 删除
     *
     * @param context 上下文
     * @param id id
     * @return 删除响应类
     * @throws ServiceException 调用异常
     */
    @Override
    public InterruptTimeStatusResponse delete(HttpContext context, String id)
        throws ServiceException {
        // The id reaches deleteInterruptTimeObj without any null or empty check in this class.
        InterruptTimeStatusResponse interruptTimeStatusResponse = interruptTimeService
            .deleteInterruptTimeObj(id);
        Locale loc = SysEnvironment.getLocale();
        addLog(context, ResourceUtil
            .getMessage("com.analyzer.app.interrupttime.delete.operation", loc),
            interruptTimeStatusResponse.getErrMsg(), interruptTimeStatusResponse.getStatus());
        return interruptTimeStatusResponse;
    }

    /**
     * 查询分页
     *
     * @param context 上下文
     * @param interruptTimeQueryRequest 请求
     * @return 分页响应类
     * @throws ServiceException 调用异常
     */
    @Override
    public InterruptTimePageResponse queryData(HttpContext context,
        InterruptTimeQueryRequest interruptTimeQueryRequest) throws ServiceException {
        // Read-only listing: the request is passed straight through and no operation log is
        // written.
        return interruptTimeService.getList(interruptTimeQueryRequest);
    }

    /**
     * 更新
     *
     * @param context 上下文
     * @param interruptTimeUpdateRequest 请求
     * @return 更新响应类
     * @throws ServiceException 调用异常
     */
    @Override
    public InterruptTimeStatusResponse update(HttpContext context,
        InterruptTimeUpdateRequest interruptTimeUpdateRequest) throws ServiceException {
        // Same sequence as create: the service call first, then a log built from the returned
        // errMsg and status.
        InterruptTimeStatusResponse interruptTimeStatusResponse = interruptTimeService
            .update(interruptTimeUpdateRequest);
        Locale loc = SysEnvironment.getLocale();
        addLog(context, ResourceUtil
            .getMessage("com.analyzer.app.interrupttime.update.operation", loc),
            interruptTimeStatusResponse.getErrMsg(), interruptTimeStatusResponse.getStatus());
        return interruptTimeStatusResponse;
    }

    /**
     * 添加日志
     *
     * @param httpContext 上下文
     * @param operation 操作
     * @param detail 详细信息
     * @param code 请求状态 0 为成功，其他为失败
     */
    private void addLog(HttpContext httpContext, String operation, String detail, int code) {
        // The locale is read again here rather than taken from the caller, so all three labels in
        // one entry use the current system locale.
        Locale loc = SysEnvironment.getLocale();
        String targetObj = ResourceUtil
            .getMessage("com.analyzer.app.interrupttime.log.targetObj", loc);
        String source = ResourceUtil
            .getMessage("com.analyzer.app.interrupttime.log.source", loc);
        // Only status 0 maps to SUCCESSFUL. Any other value, for example 1 or -1, is logged as
        // FAILURE at MINOR level.
        OperationLogUtils
            .writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR, targetObj, source,
                operation, detail, code == 0 ? LogResult.SUCCESSFUL : LogResult.FAILURE);
        // Every operation log is mirrored to the application log at warn level, with the raw
        // status code.
        LOGGER.warn("addLog success operation:{},detail:{},code:{}", operation, detail, code);
    }

}
