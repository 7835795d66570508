/*
 * Lists the resource types a sync handler can serve and maps request strings onto them.
 */
package com.misara.srv.invcollector.setting;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * @description: 资源类型
 */
public enum SyncResType {
    SYNC_COMPOSEDVPN;

    /**
     * 返回枚举
     * @param resType 字符串匹配参数
     * @return 通过收集器实现类型
     */
    public static SyncResType getSyncType(String resType) throws ServiceException {
        // Only the exact, case-sensitive string "LeasedLine" maps; null or any other value throws
        // ServiceException.
        if ("LeasedLine".equals(resType)) {
            return SYNC_COMPOSEDVPN;
        }
        throw new ServiceException("Not Support sync type.");
    }
}
