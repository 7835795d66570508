/*
 * Implements the mark operation for a task. Each composed VPN becomes a leased-line inventory
 * model stamped with the task id, tenant name, SLA fields and service type. Alongside it go TP
 * models for the access points of its segment VPNs and of the VPN itself, the latter flagged as
 * CPE TPs. VPNs are processed one after another into one shared DataModel, and a VPN whose marking
 * throws is logged and skipped. save converts outer ids, runs the inherited TP step and persists
 * with the UPDATE operation type.
 */
package com.misara.srv.syncoinv.composedvpn.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.SegmentVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.service.DataModelService;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.syncoindi.utils.EnvUtils;
import com.misara.srv.syncoinv.settings.SyncTask;
import com.misara.srv.syncoinv.utils.ComposedVpnUtil;
import com.misara.srv.syncoinv.utils.InvRelModelUtil;
import com.misara.srv.syncoinv.utils.TpUtil;
import com.misara.srv.syncoinv.utils.cache.TenantCacheUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("composeVpnMarkService")
public class ComposedVpnMarkServiceImpl extends AbstractComposedVpnOperteServiceImpl {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComposedVpnMarkServiceImpl.class);

    @Override
    public DataModel computeDataModel(String taskId, SyncTask taskType, List<ComposedVpn> composedVpns)
            throws ServiceException {
        LOGGER.info("[CommonInfo]: mark composedvpns.");

        // An empty list returns a null model before the running check.
        if (this.checkParam(taskId, taskType, composedVpns)) {
            return null;
        }

        // The running state is checked once, before the loop. A task that stops mid-loop still has
        // every VPN marked.
        if (!taskType.isRunning()) {
            LOGGER.warn("[Warn]: taskType {} stoped.", taskType.getValue());
            return null;
        }

        DataModel markDataModel = new DataModel();
        // Null entries are skipped. A ServiceException from one VPN is logged, and the loop goes
        // on with the next.
        for (ComposedVpn composedVpn : composedVpns) {
            if (composedVpn == null) {
                continue;
            }
            try {
                this.markComposedVpn(taskId, composedVpn, markDataModel);
            } catch (ServiceException e) {
                LOGGER.error("[Error]: composedVpn {} {} resolve failed.", composedVpn.getUuid(), composedVpn.getName(), e);
            }
        }

        return markDataModel;
    }

    /**
     * 单个专线Mark解析
     * @param taskId 任务ID
     * @param composedVpn 组合VPN
     * @param markedDataModel 标记DataModel
     */
    private void markComposedVpn(String taskId, ComposedVpn composedVpn, DataModel markedDataModel)
            throws ServiceException {
        LOGGER.info("[CommonInfo]: mark composedvpn.");
        // 专线解析
        InventoryModel leasedLine = new InventoryModel(LeasedlineResType.LEASEDLINE, composedVpn.getUuid());
        // 任务ID赋值
        leasedLine.addProperty(LEASEDLINE.TASK_ID, taskId);

        // 获取租户名称
        String tenantName = TenantCacheUtil.getTenantName(ComposedVpnUtil.getTenantId(composedVpn));
        // The tenant name is set only when the cache returns a non-empty name for the VPN's tenant
        // id.
        if (!StringUtils.isEmpty(tenantName)) {
            leasedLine.addProperty(LEASEDLINE.TENANT_NAME, tenantName);
        }

        // 业务等级字段赋值
        InvRelModelUtil.fillSla(leasedLine, composedVpn.getBusinessTypeId());

        // 设置业务类型
        leasedLine.addProperty(LEASEDLINE.SERVICE_TYPE, composedVpn.getVpnBasicInfo().getServiceType());

        // The leased line is added before its TPs. If a later TP step throws, the leased line
        // stays in the model.
        markedDataModel.addInventory(leasedLine);

        // 子VPN及CPE的TP点解析，跨局点模式不解析子VPN
        fillTpNative(composedVpn, markedDataModel);
    }

    /**
     * 填充TPNative信息
     * @param composedVpn 组合VPN
     * @param markedDataModel 标记DataModel
     * @throws ServiceException
     */
    private void fillTpNative(ComposedVpn composedVpn, DataModel markedDataModel)
            throws ServiceException {
        // 子VPN输出点信息
        if (CollectionUtils.isNotEmpty(composedVpn.getSegVpnList()) && !EnvUtils.isCrossDomainEnv()) {
            // Segment TPs are skipped entirely when the VPN has no segments or when EnvUtils
            // reports a cross-domain environment. A segment contributes only if it has VPN info
            // with a non-empty access point list, and it uses the segment's own service type.
            for (SegmentVpn segmentVpn : composedVpn.getSegVpnList()) {
                // 输出点不为空
                if ((segmentVpn.getVpnInfo() != null) && !CollectionUtils
                        .isEmpty(segmentVpn.getVpnInfo().getAccessPointList())) {
                    String serviceType = segmentVpn.getVpnInfo().getVpnBasicInfo().getServiceType();
                    this.fillTpNative(segmentVpn.getVpnInfo().getAccessPointList(), markedDataModel,
                            false, composedVpn, serviceType);
                }
            }
        }

        // CPE TP信息
        if (CollectionUtils.isNotEmpty(composedVpn.getAccessPointList())) {
            // The CPE pass runs after the segment pass. So a TP already added from a segment is
            // found by the lookup below, and only the CPE flag is added to it.
            String serType = composedVpn.getVpnBasicInfo().getServiceType();
            this.fillTpNative(composedVpn.getAccessPointList(), markedDataModel, true, composedVpn, serType);
        }
    }

    /**
     * 填充TPNative信息
     * @param tps Tp列表
     * @param markedDataModel 标记DataModel
     * @param isCpeTp 是否是CPE点
     * @param composedVpn 组合VPN
     * @param serviceType 业务类型
     * @throws ServiceException
     */
    private void fillTpNative(List<Tp> tps, DataModel markedDataModel, boolean isCpeTp,
            ComposedVpn composedVpn, String serviceType)
            throws ServiceException {
        // Reassigned on every iteration. The null check at the end covers both branches.
        InventoryModel tpModel;
        for (Tp tp : tps) {
            if (isCpeTp) {
                // Looks up by TP type and tp id, which finds a TP that an earlier pass or an
                // earlier VPN added to the same model.
                tpModel = markedDataModel.getInventory(new InventoryID(LeasedlineResType.TP, tp.getId()));
                if (tpModel == null) {
                    // TP解析
                    tpModel = TpUtil.generateTp(tp, composedVpn, composedVpn.getVpnBasicInfo().getServiceType());
                    if (tpModel != null) {
                        tpModel.addProperty(TP.IS_CPE_TP, InventorySetting.VALUES.TRUE.getValue());
                    }

                    // The guard avoids JSON serialisation when info logging is off.
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("[CommonInfo]: inv tpModel - {}", JsonUtil.toJson(tpModel));
                    }
                } else {
                    tpModel.addProperty(TP.IS_CPE_TP, InventorySetting.VALUES.TRUE.getValue());
                }
            } else {
                // Segment TPs are always generated afresh from the segment's service type, with no
                // lookup in the model.
                tpModel = TpUtil.generateTp(tp, composedVpn, serviceType);
            }
            // generateTp can return null, and such TPs are left out of the model.
            if (tpModel != null) {
                markedDataModel.addInventory(tpModel);
            }
        }
    }

    @Override
    public void save(DataModel markDataModel, SyncTask taskType)
            throws ServiceException {
        LOGGER.info("[CommonInfo] save mark composedvpn");
        // Same order as the add path: outer ids are converted first, then the TP step runs, and
        // finally the model is saved as an UPDATE.
        DataModelService.convertOuterId(markDataModel);
        // cache tp info
        cacheTpInfo(markDataModel);
        // 保存DataModel
        invSyncService.save(markDataModel, taskType, InventorySetting.OpertType.UPDATE, false);
    }
}
