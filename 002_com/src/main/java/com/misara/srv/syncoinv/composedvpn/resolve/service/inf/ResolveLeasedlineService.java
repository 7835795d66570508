package com.misara.srv.syncoinv.composedvpn.resolve.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.misara.mbbcbb.syncinv.model.DataModel;

/**
 * 解析并生成专线入口参数
 *
 */
@FunctionalInterface
public interface ResolveLeasedlineService {

    /**
     * 解析并生成专线
     *
     * @param taskId  任务id
     * @param entity 打平前的计算结果
     * @return 组装模型
     * @throws ServiceException 异常
     */
    DataModel resolveComposedVpn(String taskId,ComposedVpn entity) throws ServiceException;
}
