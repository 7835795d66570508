/*
 * Refreshes the SLA-related Redis caches. updateSlaCache clears the SLA policy key and the
 * template-to-SLA relation key. It then caches business type ids mapped to SLA policy ids from the
 * monitor policies, and after that caches the SLA policies themselves. Both loaders page through
 * VpnDesignQryUtil 1000 items at a time and stop once the pages read cover the totalNum reported
 * by the query.
 */
package com.misara.srv.syncoinv.composedvpn.vpndesign.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.BatchQueryResultSlaMonitorPolicy;
import com.huawei.clouddragon.analyzeradapterservice.model.SlaMonitorPolicy;
import com.huawei.clouddragon.analyzeradapterservice.model.SlaPolicy;
import com.huawei.clouddragon.analyzeradapterservice.model.SlaPolicyBatchQueryResult;
import com.misara.srv.syncoinv.composedvpn.vpndesign.service.inf.SlaService;
import com.misara.srv.syncoinv.settings.Constants;
import com.misara.srv.syncoinv.utils.cache.DefaultCacheUtil;
import com.misara.srv.syncoinv.utils.cache.SlaCacheUtil;
import com.misara.srv.syncoinv.utils.qry.VpnDesignQryUtil;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("slaService")
public class SlaServiceImpl implements SlaService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SlaServiceImpl.class);

    /**
     * This is the number of items requested per page. Both loaders multiply it by the page count
     * to decide whether more pages remain.
     */
    private static final int DEFAULD_PAGE_SIZE = 1000;

    /**
     * 修改sla
     *
     * @throws ServiceException 分析器异常
     */
    @Override
    public void updateSlaCache() throws ServiceException {
        LOGGER.warn("[CommonInfo]: updateSla");
        //1.删sla
        DefaultCacheUtil.clear(Constants.RedisKey.SLA_POLICY.name());
        // 删除模板与sla的映射关系
        DefaultCacheUtil.clear(Constants.RedisKey.TEMPLATE_SLA_REL.name());

        //2.缓存,业务类型和对应slapolocy编码
        LOGGER.warn("[CommonInfo]: begin cache business type.");
        cacheBusinessTypeId();

        //3.缓存sla
        LOGGER.warn("[CommonInfo]: begin cache sla policy.");
        cacheSlaPolicy();
    }

    private void cacheSlaPolicy() throws ServiceException {
        SlaPolicyBatchQueryResult slaQsp;
        long totalSize;
        int pageNum = 0;
        // The do-while always issues at least one query, so a total of 0 still costs one call.
        // Example with a total of 2500: after pages 0, 1 and 2 the counts reach 1000, 2000 and
        // 3000, and the loop stops at 3000.
        do {
            LOGGER.warn("[CommonInfo]: cacheSlaPolicy pageNum {}", pageNum);
            slaQsp = VpnDesignQryUtil.qrySlaPolicy(pageNum, DEFAULD_PAGE_SIZE);
            // The total is re-read from every page, so the loop follows the latest count the query
            // reports.
            totalSize = slaQsp.getTotalNum();
            // An empty page does not end this loop. Only the running count against totalNum does.
            if (!CollectionUtils.isEmpty(slaQsp.getData())) {
                for (SlaPolicy slaPolicy : slaQsp.getData()) {
                    SlaCacheUtil.setSlaPolicy(slaPolicy);
                }
            }
            pageNum++;
        } while (pageNum * (long) DEFAULD_PAGE_SIZE < totalSize);
    }

    private void cacheBusinessTypeId() throws ServiceException {
        BatchQueryResultSlaMonitorPolicy templetQsp;
        long totalSize;
        int pageNum = 0;
        do {
            templetQsp = VpnDesignQryUtil.qrySlaMonitorPolicy(pageNum, DEFAULD_PAGE_SIZE);
            totalSize = templetQsp.getTotalNum();
            // Unlike cacheSlaPolicy, an empty page ends this loop at once, even if totalNum
            // reports more items.
            if (CollectionUtils.isEmpty(templetQsp.getData())) {
                break;
            }
            for (SlaMonitorPolicy slaMonitorPolicy : templetQsp.getData()) {
                // Entries are skipped when the entry is null, has no profile type, or has an empty
                // business type id or SLA policy id.
                if (slaMonitorPolicy == null || slaMonitorPolicy.getProfileType() == null ||
                        StringUtils.isEmpty(slaMonitorPolicy.getProfileType().getBusinessTypeId()) ||
                        StringUtils.isEmpty(slaMonitorPolicy.getSlaPolicyId())) {
                    continue;
                }
                SlaCacheUtil.setBusinessTypeId(slaMonitorPolicy.getProfileType().getBusinessTypeId(),
                        slaMonitorPolicy.getSlaPolicyId());
            }
            pageNum++;
        } while (pageNum * (long) DEFAULD_PAGE_SIZE < totalSize);
    }
}
