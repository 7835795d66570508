package com.misara.srv.syncoinv.realtime.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.syncoinv.settings.Constants;

import java.util.Map;
import java.util.Set;

/**
 * 实时同步复合VPN
 *
 * <p><标题>文件名:PerformSyncCmpVpnService</标题><p/>
 *
 */
@FunctionalInterface
public interface PerformSyncCmpVpnService {
    /**
     * realtimeSync
     *
     * <p>方法描述:实时同步复合VPN</p>
     *
     * @param syncData 按操作类型分组的复合VPN ID
     * @throws ServiceException ServiceException
     *
     */
    void realtimeSync(Map<Constants.CmpVpnOpertType, Set<String>> syncData) throws ServiceException;
}
