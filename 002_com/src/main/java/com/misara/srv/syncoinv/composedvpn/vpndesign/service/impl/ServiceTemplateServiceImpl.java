/*
 * Rebuilds the Redis hash of service templates. updateServiceTemplateCache clears the
 * COMPOSED_VPN_SERVICE_TEMPLATE key and then pages through VpnDesignQryUtil. Each valid template
 * is stored as JSON under its id, so clearing must come first or stale templates would remain in
 * the hash.
 */
package com.misara.srv.syncoinv.composedvpn.vpndesign.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ServiceTemplate;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.syncoinv.composedvpn.vpndesign.service.inf.ServiceTemplateService;
import com.misara.srv.syncoinv.settings.Constants;
import com.misara.srv.syncoinv.utils.cache.DefaultCacheUtil;
import com.misara.srv.syncoinv.utils.qry.VpnDesignQryUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ServiceTemplateServiceImpl implements ServiceTemplateService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceTemplateServiceImpl.class);


    /**
     * The page size is also the end test: a page shorter than this means there is no next page.
     */
    private static final int DEFAULT_PAGE_CAPACITY = 100;

    @Override
    public void updateServiceTemplateCache() throws ServiceException {
        LOGGER.warn("[CommonInfo]: begin cache service template.");
        //1.删缓存
        DefaultCacheUtil.clear(Constants.RedisKey.COMPOSED_VPN_SERVICE_TEMPLATE.name());
        //2.缓存
        cacheServiceTemplate();
    }

    /**
     * 分页查询业务模板，存redis
     *
     * @throws ServiceException 分析器异常
     */
    private void cacheServiceTemplate() throws ServiceException {
        // Pages are numbered from zero.
        int pageNum = 0;
        while (true) {
            LOGGER.warn("[CommonInfo]: cacheServiceTemplate pageNum {}", pageNum);
            List<ServiceTemplate> serviceTemplates = VpnDesignQryUtil.qryServiceTemplates(pageNum, DEFAULT_PAGE_CAPACITY);
            // An empty page ends the loop. This covers an empty source and a total that is an
            // exact multiple of the page size.
            if (CollectionUtils.isEmpty(serviceTemplates)) {
                break;
            }
            for (ServiceTemplate serviceTemplate : serviceTemplates) {
                // Templates with no id or no service type are logged and skipped, and the rest of
                // the page is still cached.
                if (StringUtils.isEmpty(serviceTemplate.getId()) || serviceTemplate.getServiceType() == null) {
                    LOGGER.warn("[Warn]: invalid serviceTemplate {}", JsonUtil.toJson(serviceTemplate));
                    continue;
                }
                DefaultCacheUtil.hSet(Constants.RedisKey.COMPOSED_VPN_SERVICE_TEMPLATE.name(), serviceTemplate.getId(),
                        JsonUtil.toJson(serviceTemplate));
            }
            // Example with 250 templates: pages 0 and 1 return 100 each, page 2 returns 50, and
            // the loop stops without an extra query.
            if (serviceTemplates.size() < DEFAULT_PAGE_CAPACITY) {
                break;
            }
            pageNum++;
        }
    }
}
