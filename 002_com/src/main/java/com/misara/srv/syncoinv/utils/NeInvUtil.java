/*
 * Resolves a network element's inventory ID from the NE/TP cache. It prefers a cached longid and
 * otherwise falls back to a Base64InventoryID built from the raw NE ID.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.syncoinv.common.model.Base64InventoryID;
import com.misara.srv.syncoinv.utils.cache.NeTpCacheUtil;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 网元工具类
 */
public final class NeInvUtil {
    private NeInvUtil() {
    }


    /**
     * 获取网元的invId
     *
     * @param neId 网元Id
     * @return invId
     * @throws ServiceException 服务异常
     */
    public static InventoryID getNeInvId(String neId) throws ServiceException {
        // An empty map and a missing or empty longid give the same fallback ID, so a cache miss
        // never raises an error here. A non-empty longid is passed twice, with neId last.
        Map<String, String> idmap = NeTpCacheUtil.getIdMapLongid(neId);
        if (MapUtils.isEmpty(idmap)) {
            return new Base64InventoryID(LeasedlineResType.NE, neId);
        }
        String longid = idmap.getOrDefault("longid", "");
        if (StringUtils.isNotEmpty(longid)) {
            return new InventoryID(LeasedlineResType.NE, longid, longid, neId);
        }
        return new Base64InventoryID(LeasedlineResType.NE, neId);
    }
}
