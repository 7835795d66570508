/*
 * A REST delegate that asks InvQryService for resource instance ids matching the given resource
 * type and id list, and returns the resulting map as a JSON string.
 */
package com.misara.srv.nbibridgeservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.inv.service.inf.InvQryService;
import com.misara.srv.nbibridgeservice.delegate.InvIdmappingResourceDelegate;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvIdmappingResourceDelegateImpl implements InvIdmappingResourceDelegate {

    private static final Logger LOG = OssLogFactory.getLogger(InvIdmappingResourceDelegateImpl.class);

    @Autowired
    private InvQryService invQryService;

    @Override
    public String getInvResInsId(HttpContext context, String resType, List<String> u2000uuids) throws ServiceException {
        // Logs the incoming type and id list at warn level, with the list serialized to JSON.
        LOG.warn("resType: {}, u2000uuids :{}", resType, JsonUtil.toJson(u2000uuids));
        Map<String, String> u2000uuidMisaraResInsIdMap = invQryService.qryResInsIdsByU2000uuids(resType, u2000uuids);
        LOG.info("u2000uuidMisaraResInsIdMap {}", JsonUtil.toJson(u2000uuidMisaraResInsIdMap));
        // Serializes the map again for the reply; the output is the same JSON text logged just
        // above.
        return JsonUtil.toJson(u2000uuidMisaraResInsIdMap);
    }

}
