package com.misara.srv.invcollector.resource.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.InvRequest;
import com.huawei.clouddragon.analyzeradapterservice.model.InvSyncResponse;
import com.misara.srv.invcollector.setting.SyncResType;

/**
 * @description: 资源类型同步处理类
 */
public interface ResourceSyncHandler {

    /**
     * 返回该处理类对应的同步资源类型
     */
    SyncResType getSyncResType();

    /**
     * 资源同步实现接口
     * @param request 同步请求信息
     * @return 执行结果信息
     * @throws ServiceException
     */
    InvSyncResponse doResourceSync(InvRequest request) throws ServiceException;

    /**
     * 资源同步进度回调接口
     *
     * @throws ServiceException
     */
    void doSendProgress() throws ServiceException;
}
