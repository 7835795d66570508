/*
 * Rebuilds the IAM tenant cache. It clears the cache key, gets a token, and then reads tenants
 * page by page, 2000 at a time. A fixed default tenant is added to each page before the page is
 * cached. Each page is written by outer ID and again under its IDGEN internal ID. Any
 * ServiceException is logged and swallowed, so a mid-run failure leaves only the pages written so
 * far.
 */
package com.misara.srv.syncoinv.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.setting.IdgenQryUtil;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.syncoinv.common.model.IamRspTenantItem;
import com.misara.srv.syncoinv.common.model.SyncParam;
import com.misara.srv.syncoinv.service.inf.SyncService;
import com.misara.srv.syncoinv.settings.Constants;
import com.misara.srv.syncoinv.utils.cache.DefaultCacheUtil;
import com.misara.srv.syncoinv.utils.cache.TenantCacheUtil;
import com.misara.srv.syncoinv.utils.qry.TenantQryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * tenantservice serviceimpl
 */
@Service("syncTenantService")
public class SyncTenantServiceImpl implements SyncService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SyncTenantServiceImpl.class);

    private static final int DEFAULT_PAGE_SIZE = 2000;

    @Override
    public void sync(SyncParam syncParam) throws ServiceException {
        try {
            LOGGER.info("[CommonInfo]: updateIamtenants.");
            int pageNum = 0;
            // Cleared before querying, so tenants no longer returned by IAM do not stay cached.
            DefaultCacheUtil.clear(Constants.RedisKey.IAM_TENANT.name());
            String token = TenantQryUtil.getToken();

            IamRspTenantItem defaultTenant = buildDefaultUser();

            Map<String, String> tenantMap;
            int pageSize = 0;
            do {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("[CommonInfo]: qry IAM info pageNum {}", pageNum + 1);
                }
                // Pre-increment makes the requests 1-based: the first request asks for page 1.
                tenantMap = TenantQryUtil.qryTenants(token, ++pageNum, DEFAULT_PAGE_SIZE);
                // 每页都加入默认租户
                if (null != tenantMap) {
                    // 记录加入默认租户前的本页条数，用于判断是否还有下一页
                    pageSize = tenantMap.size();
                    tenantMap.put(defaultTenant.getId(), JsonUtil.toJson(defaultTenant));
                    insertInnerMap(tenantMap);
                }
            } while (null != tenantMap && pageSize == DEFAULT_PAGE_SIZE);
        } catch (ServiceException e) {
            LOGGER.warn("syncTenant failed.", e);
        }
    }

    /**
     * Writes one page twice: first the whole map, then each tenant again under its IDGEN internal
     * ID.
     */
    private void insertInnerMap(Map<String, String> tenantMap) throws ServiceException {
        // 首先更新到Redis
        TenantCacheUtil.set(tenantMap);

        // 获取内部id
        List<String> qryList = new ArrayList<>(tenantMap.size());
        for (String outerId : tenantMap.keySet()) {
            // IDGEN is queried with tenant-typed outer IDs, and the same key form is rebuilt below
            // for lookup.
            qryList.add(InventoryID.getOuterTypeId(LeasedlineResType.TENANT, outerId));
        }

        // 获取IDGEN映射
        Map<String, String> idMap = IdgenQryUtil.qryIdgenIds(qryList);

        // 刷新到Redis
        for (Map.Entry<String, String> idEntry : tenantMap.entrySet()) {
            String outerTypeId = InventoryID.getOuterTypeId(LeasedlineResType.TENANT, idEntry.getKey());
            // Tenants with no IDGEN mapping are kept only in the first write.
            if (idMap.containsKey(outerTypeId)) {
                TenantCacheUtil.set(idMap.get(outerTypeId), idEntry.getValue());
            }
        }
    }

    /**
     * Fixed tenant with ID "Carrier"; it is added to every page and replaces any IAM tenant with
     * the same ID in that page.
     */
    private IamRspTenantItem buildDefaultUser() {
        IamRspTenantItem defaultTenant = new IamRspTenantItem();
        defaultTenant.setId("Carrier");
        defaultTenant.setName("Carrier");
        defaultTenant.setDescription("");
        return defaultTenant;
    }
}
