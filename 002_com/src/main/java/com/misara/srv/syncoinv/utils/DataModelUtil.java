/*
 * Supports the synchronized inventory data model in three ways. It detects NE records absent from
 * the NE cache. It builds TENANT models enriched from the tenant cache. It creates inventory ids
 * whose common uuid comes from IDGenProxy for a single inner id. generateInventoryModel wraps
 * generateInventoryID, so every model it builds goes through that uuid lookup and receives its
 * result.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.IDGenProxy;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TENANT;
import com.misara.srv.syncoinv.common.model.IamRspTenantItem;
import com.misara.srv.syncoinv.utils.cache.NeTpCacheUtil;
import com.misara.srv.syncoinv.utils.cache.TenantCacheUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DataModelUtil
 */
public final class DataModelUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(DataModelUtil.class);

    private DataModelUtil() {

    }

    /**
     * 判断是否存在未缓存的网元
     *
     * @param dataModel dataModel
     * @return boolean
     */
    public static boolean isExistNoCachedNe(DataModel dataModel) throws ServiceException {
        // A missing model, a missing data map or no NE entries all count as nothing uncached, and
        // the method returns false.
        if ((null == dataModel) || (null == dataModel.getInvDatas())
                || MapUtils.isEmpty(dataModel.getInvDatas().get(LeasedlineResType.NE))) {
            return false;
        }
        boolean result = false;
        Map<InventoryID, InventoryModel> neModelMap = dataModel.getInvDatas().get(LeasedlineResType.NE);
        for (InventoryModel neModel : neModelMap.values()) {
            // Invalid NE models are ignored. The loop stops at the first valid NE whose outer id
            // is not in the cache.
            if (InventoryModel.isValid(neModel)
                    && !NeTpCacheUtil.isExistNe(neModel.getResId().getOuterId())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 生成租户
     *
     * @param outerTenantId outerTenantId
     * @param domainType domainType
     * @return 租户
     */
    public static InventoryModel generateTenant(String outerTenantId, String domainType) throws ServiceException {
        InventoryModel tenant = new InventoryModel(LeasedlineResType.TENANT, outerTenantId);
        InvRelModelUtil.addDefaultProperty(tenant);
        tenant.addProperty(InventorySetting.COMMON.DSRCRESID, outerTenantId);
        tenant.addProperty(InventorySetting.COMMON.DOMAIN_TYPE, domainType);
        // Name, description and tenant id are set only when the cache holds the tenant. Otherwise
        // the model carries just the default, DSRCRESID and domain properties.
        IamRspTenantItem iamTenant = TenantCacheUtil.get(outerTenantId);
        if (iamTenant != null) {
            tenant.addProperty(InventorySetting.COMMON.SHOW_NAME, iamTenant.getName());
            tenant.addProperty(TENANT.DESCRIPTION, iamTenant.getDescription());
            tenant.addProperty(TENANT.TENANT_ID, iamTenant.getId());
        }
        return tenant;
    }

    /**
     * 生成InventoryID
     *
     * @param resType resType
     * @param outerId outerId
     * @param innerId innerId
     * @return InventoryID
     */
    public static InventoryID generateInventoryID(InventorySetting.ResType resType, String outerId,
            String innerId) {
        try {
            // Only the "uuid" entry of the first returned map is used. An empty result, or a
            // ServiceException, falls through to the final return of null.
            List<Map<String, String>> ids = IDGenProxy.getUuidByLongId(Collections.singletonList(innerId));
            if (CollectionUtils.isNotEmpty(ids)) {
                String commonUuid = ids.get(0).get("uuid");
                return new InventoryID(resType, outerId, innerId, commonUuid);
            }
        } catch (ServiceException e) {
            // The exception is logged with the inner id and swallowed, so callers see only the
            // null result.
            LOGGER.error("getUuidByLongId error.innerId:{}", innerId);
        }
        return null;
    }

    /**
     * 生成InventoryModel
     *
     * @param resType resType
     * @param outerId outerId
     * @param innerId innerId
     * @return InventoryModel
     */
    public static InventoryModel generateInventoryModel(InventorySetting.ResType resType, String outerId,
            String innerId) {
        // The model is built around whatever generateInventoryID returns for the same three
        // arguments.
        return new InventoryModel(generateInventoryID(resType, outerId, innerId));
    }
}
