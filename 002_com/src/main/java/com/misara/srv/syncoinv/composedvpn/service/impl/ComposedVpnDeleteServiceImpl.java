/*
 * Deletes composed VPNs from inventory. For explicit deletes, computeDataModel extracts uuids,
 * computeDataModelById queries the existing inventory for them, and CollectService turns the
 * result into a DataModel that save persists with the DELETE type. deleteUnmarked works
 * differently: it pages through the composed VPNs that the query reports as unmarked for a task
 * and gathers every page first. Only then does it convert and delete the pages in parallel,
 * skipping pages once the task is no longer running.
 */
package com.misara.srv.syncoinv.composedvpn.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.syncoinv.common.service.inf.SuperInvSyncService;
import com.misara.srv.syncoinv.composedvpn.resolve.service.inf.CollectService;
import com.misara.srv.syncoinv.composedvpn.service.inf.ComposedVpnDeleteService;
import com.misara.srv.syncoinv.settings.SyncTask;
import com.misara.srv.syncoinv.utils.qry.InvQryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("composedVpnDeleteService")
public class ComposedVpnDeleteServiceImpl implements ComposedVpnDeleteService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComposedVpnDeleteServiceImpl.class);

    /**
     * Number of records requested per page. The offset for page index i is i * 5000.
     */
    private static final int DEFAULT_PAGE_SIZE = 5000;

    /**
     * From this page index onward, each further page logs a warning.
     */
    private static final int WARNNING_PAGE_SIZE = 60;

    /**
     * Hard cap on the page index. Indexes 0 to 200 allow at most 201 queries, with the last offset
     * being 1,000,000.
     */
    private static final int FATAL_PAGE_SIZE = 200;

    @Autowired
    protected SuperInvSyncService invSyncService;

    @Autowired
    private CollectService collectService;

    @Override
    public DataModel computeDataModel(List<ComposedVpn> composedVpns, boolean isWithNeTenant)
            throws ServiceException {
        // A null or empty list gives an empty id list, so computeDataModelById returns null.
        return this.computeDataModelById(getComposedVpnIds(composedVpns), isWithNeTenant);
    }

    /**
     * 按id计算DataModel
     * @param composedVpnIds
     * @param isWithNeTenant
     * @return DataModel, null when no ids given
     * @throws ServiceException
     */
    @Override
    public DataModel computeDataModelById(List<String> composedVpnIds, boolean isWithNeTenant)
            throws ServiceException {
        LOGGER.info("[CommonInfo]: delete composedvpns.");

        // With no ids, no query is made and null is returned.
        if (CollectionUtils.isNotEmpty(composedVpnIds)) {
            return collectService.convertModel(
                    InvQueryDataUtil.getExistInvs(InvQryUtil.qryComposedVpns(composedVpnIds)),
                    isWithNeTenant);
        }

        return null;
    }

    /**
     * Skips null entries and entries with an empty uuid. For example, a VPN with uuid "a", a null
     * entry and a VPN with uuid "" give ["a"].
     */
    private List<String> getComposedVpnIds(List<ComposedVpn> composedVpns) {
        if (CollectionUtils.isNotEmpty(composedVpns)) {
            List<String> composedVpnIds = new ArrayList<>(composedVpns.size());
            for (ComposedVpn composedVpn : composedVpns) {
                if (composedVpn != null && !StringUtils.isEmpty(composedVpn.getUuid())) {
                    composedVpnIds.add(composedVpn.getUuid());
                }
            }
            return composedVpnIds;
        }
        return Collections.emptyList();
    }

    @Override
    public void save(DataModel deleteDataModel, SyncTask taskType)
            throws ServiceException {
        // 保存
        invSyncService.save(deleteDataModel, taskType, InventorySetting.OpertType.DELETE, false);
    }

    @Override
    public void deleteUnmarked(String taskId, SyncTask taskType)
            throws ServiceException {
        LOGGER.info("[CommonInfo]: deleteUnmarked begin.");

        List<Map<String, Map<String, List<String>>>> deleteInvs = new ArrayList<>();

        // The offset is passed as text. For example, index 2 gives "10000".
        for (int index = 0; index <= FATAL_PAGE_SIZE; index++) {
            InvQueryData rspData = InvQryUtil
                    .qryUnmarkedComposedVpns(taskId, DEFAULT_PAGE_SIZE, String.valueOf(index * DEFAULT_PAGE_SIZE));

            Map<String, Map<String, List<String>>> invDatas = InvQueryDataUtil.getExistInvs(rspData);
            // An empty page ends paging. If it is the first page, nothing is deleted.
            if (MapUtils.isEmpty(invDatas)) {
                LOGGER.warn("[Warn]: no data need to deal.");
                break;
            }

            deleteInvs.add(invDatas);

            if (invDatas.size() < DEFAULT_PAGE_SIZE) {
                LOGGER.warn("[CommonInfo]: collect deleteUnmarked end.");
                break;
            }

            // Stops after the capped page index even if more data could remain.
            if (index >= FATAL_PAGE_SIZE) {
                LOGGER.error("[Error]: page index {}, will break.", index);
                break;
            }

            if (index >= WARNNING_PAGE_SIZE) {
                LOGGER.warn("[Warn]: page index {}", index);
            }
        }

        // Deletion starts only after all pages are collected, so the paging queries never see
        // partly deleted data.
        performDelete(deleteInvs, taskType);

        LOGGER.warn("[CommonInfo]: delete unmarked end.");
    }

    /**
     * 执行删除操作
     *
     * @param deleteInvs 待删除数据
     */
    private void performDelete(
            List<Map<String, Map<String, List<String>>>> deleteInvs, SyncTask taskType) {
        // 不需要删除时，直接返回
        if (CollectionUtils.isEmpty(deleteInvs)) {
            return;
        }

        // Pages are converted and deleted in parallel. Once the task stops running, each remaining
        // page is skipped. Any exception is logged for that page only, so other pages still run
        // and deleteUnmarked does not throw for them.
        deleteInvs.parallelStream().forEach(invDatas -> {
           if (!taskType.isRunning()) {
               LOGGER.warn("[Warn]: taskType {} stoped.", taskType.getValue());
               return;
           }
           try {
               DataModel deletedModel = collectService.convertModel(invDatas, false);

               // When convertModel returns null for a page, nothing is saved for it.
               if (null != deletedModel) {
                   invSyncService.save(deletedModel, taskType, InventorySetting.OpertType.DELETE, false);
               }
           } catch (Exception e) {
               LOGGER.error("[Error]: performDeletecatch a ExecutionException.", e);
           }
        });
    }
}
