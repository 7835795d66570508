/*
 * Recomputes the IsCpe flag of network element inventory records and saves the results as updates.
 * update pages through the given element IDs a thousand at a time. For each page, updateIsCpe
 * queries which elements have NE to TP relations and adds one model per element carrying true or
 * false. All pages feed one DataModel, which is saved once after the last page. If a query throws
 * midway, nothing is written.
 */
package com.misara.srv.syncoinv.compute.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryinv.v3.service.QryInvV3Service;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.srv.syncoinv.common.model.SyncParam;
import com.misara.srv.syncoinv.common.service.inf.SuperInvSyncService;
import com.misara.srv.syncoinv.compute.service.inf.ComputeService;
import com.misara.srv.syncoinv.utils.qry.InvQryUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 设备计算服务的实现类
 *
 */
@Service("neComputeService")
public class NeComputeServiceImpl implements ComputeService {
    private static final Logger LOGGER = LoggerFactory.getLogger(NeComputeServiceImpl.class);

    /**
     * 默认分页查询数据大小
     */
    private static final int DEFAULT_PAGE_SIZE = 1000;

    @Autowired
    private SuperInvSyncService superInvSyncService;

    /**
     * 设备UUID添加IsCpe属性
     *
     * @param resInsIds 设备实例ID
     */
    @Override
    public void update(Collection<String> resInsIds, SyncParam syncParam) throws ServiceException {
        // A null syncParam ends the call before any query, because the task type used by the final
        // save comes from it.
        if (syncParam == null) {
            LOGGER.warn("[Warn]: update invalid syncParam");
            return;
        }
        LOGGER.warn("[CommonInfo]: ne updateIsCpe.");
        DataModel updateDataModel = new DataModel();
        // index counts pages, and the query offset is index times the page size, so index 2 starts
        // at offset 2000.
        int index = 0;
        while (true) {
            InvQueryData invData = InvQryUtil.qryNes(resInsIds, DEFAULT_PAGE_SIZE, String.valueOf(index * DEFAULT_PAGE_SIZE));
            Map<String, Map<String, List<String>>> nes = InvQueryDataUtil.getExistInvs(invData);
            LOGGER.info("[CommonInfo]: nes {}", JsonUtil.toJson(nes));
            // An empty page ends paging, which also covers a first page with no matching elements.
            if (MapUtils.isEmpty(nes)) {
                LOGGER.warn("[CommonInfo]: no nes need to deal.");
                break;
            }
            updateIsCpe(nes, updateDataModel);
            // A page shorter than the page size is taken as the last one. 1000 results lead to
            // another query, while 999 stop the loop. When the total is an exact multiple of 1000,
            // the extra query comes back empty and the check above ends the loop.
            if (nes.size() < DEFAULT_PAGE_SIZE) {
                LOGGER.warn("[CommonInfo]: no more nes.");
                break;
            }
            index++;
        }
        LOGGER.info("[CommonInfo]: updateDataModel {}", JsonUtil.toJson(updateDataModel));
        // The save runs even when no element was found, and is then given an empty model.
        superInvSyncService.save(updateDataModel, syncParam.getTaskType(), InventorySetting.OpertType.UPDATE, false);
    }

    /**
     * 更新设备添加IsCpe属性
     *
     * @param nes 设备
     * @param updateDataModel 保存数据的模型
     */
    private void updateIsCpe(Map<String, Map<String, List<String>>> nes, DataModel updateDataModel)
            throws ServiceException {
        // One relation query covers every element on the page, asking for the TP list relation
        // from NE to TP.
        List<Map<String, Object>> result = QryInvV3Service.queryRelation(LeasedlineResType.NE.getName(),
                new ArrayList<>(nes.keySet()),
                null,
                NE.TP_ID_LIST.getName(),
                LeasedlineResType.TP.getValue());
        LOGGER.info("[CommonInfo]: relation {}", JsonUtil.toJson(result));

        // Holds the IDs of elements that are the source of at least one buildable NE to TP
        // relation; these are the ones marked as CPE below.
        Set<String> neSet = new HashSet<>(nes.size());
        for (Map<String, Object> relationItem : result) {
            RelationModel cpeTp = RelationModel.buildModel(LeasedlineResType.NE, LeasedlineResType.TP, relationItem);
            // Relation items that RelationModel cannot turn into an NE to TP model are skipped and
            // do not mark their element.
            if (cpeTp == null) {
                continue;
            }
            neSet.add(cpeTp.getResInv().getInnerId());
        }
        LOGGER.info("[CommonInfo]: neSet {}", JsonUtil.toJson(neSet));

        // 更新设备的isCpe属性
        for (Map.Entry<String, Map<String, List<String>>> neItem : nes.entrySet()) {
            List<String> commonUuidList = neItem.getValue().get(InventorySetting.COMMON.COMMONUUID.getValue());
            // Elements without a common UUID get no update model, so their stored flag is left as
            // it was.
            if (CollectionUtils.isEmpty(commonUuidList)) {
                LOGGER.warn("[WARN]: neItem does not contains commuuid {}", JsonUtil.toJson(neItem));
                continue;
            }
            // Only the first common UUID in the list is used.
            String commonUuid = commonUuidList.get(0);
            String neId = neItem.getKey();
            // The element ID is passed for both ID arguments of the model.
            InventoryModel neModel = new InventoryModel(LeasedlineResType.NE, neId, neId, commonUuid);
            // Every element with a common UUID gets an explicit value, so an element with no TP
            // relation is set to false rather than left unchanged.
            neModel.addProperty(NE.IS_CPE, neSet.contains(neId)
                    ? InventorySetting.VALUES.TRUE.getValue()
                    : InventorySetting.VALUES.FALSE.getValue());
            updateDataModel.addInventory(neModel);
        }
    }
}
