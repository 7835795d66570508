/*
 * Builds a DataModel of leased-line inventories that carry only marking data: the task id, the
 * tenant name when the cache has one, and SLA values from the view's additional info. resolve
 * returns null when checkParams returns true or the task is not running. Otherwise it processes
 * the non-null views one after another. A ServiceException for one view is logged, and the
 * remaining views still get marked.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.processor.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVPNBriefView;
import com.huawei.misara.srv.syncoinv.platinumservice.processor.inf.CmpVPNBriefResolveService;
import com.huawei.misara.srv.syncoinv.platinumservice.utils.ComposedVpnBriefUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.syncoinv.settings.SyncTask;
import com.misara.srv.syncoinv.utils.cache.TenantCacheUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 将 ComposedVPN brief 信息进行标记
 *
 *
 */
@Service("cmpVPNBriefMarkService")
public class CmpVPNBriefMarkServiceImpl implements CmpVPNBriefResolveService {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmpVPNBriefMarkServiceImpl.class);

    /**
     * 由ComposedVPNBriefView信息通过resolve转换为设备三维格式的datamodel,作为三维同步接口参数
     *
     * @param taskId taskId
     * @param taskType taskType
     * @param composedVPNBriefViewList composedVPNBriefViewList
     * @return DataModel
     * @throws ServiceException ServiceException
     */
    @Override
    public DataModel resolve(String taskId, SyncTask taskType, List<ComposedVPNBriefView> composedVPNBriefViewList)
            throws ServiceException {
        LOGGER.warn("[Resolve Mark VPN]: Resolve marked vpn start");
        if (ComposedVpnBriefUtil.checkParams(taskId, taskType, composedVPNBriefViewList)) {
            return null;
        }
        // A stopped task also returns null, not an empty model, so callers receive null both for
        // this case and for rejected parameters.
        if (!taskType.isRunning()) {
            LOGGER.warn("[Resolve Mark VPN]: taskType {} stoped.", taskType.getValue());
            return null;
        }

        DataModel markDataModel = new DataModel();
        // Null entries are filtered out first so that markCmpVPNBrief can dereference the view
        // safely.
        composedVPNBriefViewList.stream().filter(composedVPNBriefView -> composedVPNBriefView != null)
                .forEach(cmpVPNBrief -> {
                    try {
                        // 将 ComposedVPN brief 信息进行标记
                        markCmpVPNBrief(taskId, cmpVPNBrief, markDataModel);
                    } catch (ServiceException e) {
                        LOGGER.error("[Resolve Mark VPN]: composedVpnBrief {} resolve failed. {}", cmpVPNBrief.getName(),
                                e.getMessage());
                    }
                });
        return markDataModel;
    }

    private void markCmpVPNBrief(String taskId, ComposedVPNBriefView composedVPNBriefView, DataModel markedDataModel)
            throws ServiceException {
        // Uses the same resource type and view id that the add service uses for its leased line.
        InventoryModel leasedLine = new InventoryModel(LeasedlineResType.LEASEDLINE, composedVPNBriefView.getId());
        leasedLine.addProperty(LEASEDLINE.TASK_ID, taskId);
        // The tenant name is looked up in the cache by tenant id. If the name is null or empty,
        // the property is left out instead of being set to an empty value.
        String tenantName = TenantCacheUtil.getTenantName(ComposedVpnBriefUtil.getTenantId(composedVPNBriefView));
        if (!StringUtils.isEmpty(tenantName)) {
            leasedLine.addProperty(LEASEDLINE.TENANT_NAME, tenantName);
        }
        // SLA values are filled in before the inventory is added to the shared model.
        ComposedVpnBriefUtil.fillSlaFromAdditionalInfo(leasedLine, composedVPNBriefView);
        markedDataModel.addInventory(leasedLine);
    }
}
