package com.misara.srv.syncoinv.composedvpn.resolve.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.model.DataModel;

import java.util.List;
import java.util.Map;

/**
 * 二次转化服务接口
 */
@FunctionalInterface
public interface CollectService {

    /**
     * 将查询到的数据转化为数据模型
     *
     * @param data      查询到的数据
     * @param isWithNeTenant 是否包含CPE网元和租户
     * @return 数据模型
     * @throws ServiceException 服务异常
     */
    DataModel convertModel(Map<String, Map<String, List<String>>> data, boolean isWithNeTenant) throws ServiceException;
}
