package com.misara.srv.nbi.inv.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * Lookup from open-interface connection IDs to resource instance IDs.
 */
public interface InvQryService {
    /**
     * 根据U2000连接ID查询对应的资源Id
     * @param resType 资源类型
     * @param u2000uuids 开放接口中的连接ID
     * @return u2000uuid->resInsUuid
     */
    Map<String, String> qryResInsIdsByU2000uuids(String resType, List<String> u2000uuids) throws ServiceException;
}
