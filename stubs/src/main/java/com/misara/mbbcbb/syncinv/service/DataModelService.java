package com.misara.mbbcbb.syncinv.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.syncinv.invinf.model.InvQryParam;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.IdgenQryUtil;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shared inventory save service: gives each outer id its inventory id from the id
 * generator (IdgenQryUtil), and posts a change set as JSON to the inventory sync service (setting
 * inventory.save.url on the REST host of the settings): source, operation, the resources (type id,
 * ids, property values by property id) and the relations (ends and name).
 */
public final class DataModelService {
    private static final int TIMEOUT_MS = 10 * 60 * 1000;

    private DataModelService() {
    }

    public static void convertOuterId(DataModel dataModel) throws ServiceException {
        if (dataModel == null) {
            return;
        }
        Set<InventoryID> ids = new LinkedHashSet<>();
        dataModel.getInvDatas().values().forEach(models -> models.values().forEach(m -> ids.add(m.getResId())));
        dataModel.getRelDatas().values().forEach(relations -> relations.forEach(r -> {
            ids.add(r.getResInv());
            ids.add(r.getDstResInv());
        }));
        List<String> keys = new ArrayList<>();
        for (InventoryID id : ids) {
            if (id != null && id.getResType() != null && id.getOuterId() != null) {
                keys.add(id.getOuterTypeId());
            }
        }
        Map<String, String> innerIds = IdgenQryUtil.qryIdgenIds(keys);
        for (InventoryID id : ids) {
            if (id != null && id.getResType() != null && innerIds.containsKey(id.getOuterTypeId())) {
                id.setInnerId(innerIds.get(id.getOuterTypeId()));
            }
        }
    }

    public static void save(DataModel dataModel, InvQryParam param, InventorySetting.OpertType opertType,
        boolean ifNeedConvertModel) throws ServiceException {
        if (dataModel == null) {
            return;
        }
        if (ifNeedConvertModel) {
            convertOuterId(dataModel);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("source", param == null ? null : param.getSource());
        body.put("operType", opertType == null ? null : opertType.getName());
        List<Map<String, Object>> inventories = new ArrayList<>();
        for (Map<InventoryID, InventoryModel> models : dataModel.getInvDatas().values()) {
            for (InventoryModel model : models.values()) {
                Map<String, Object> inventory = id(model.getResId());
                Map<String, Object> properties = new LinkedHashMap<>();
                model.getData().forEach((property, value) -> properties.put(property.getValue(),
                    value instanceof InventoryID ? ((InventoryID) value).getInnerId() : value));
                inventory.put("properties", properties);
                inventories.add(inventory);
            }
        }
        List<Map<String, Object>> relations = new ArrayList<>();
        for (Set<RelationModel> relationSet : dataModel.getRelDatas().values()) {
            for (RelationModel relation : relationSet) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("src", id(relation.getResInv()));
                item.put("dst", id(relation.getDstResInv()));
                item.put("name", relation.getServiceType());
                relations.add(item);
            }
        }
        body.put("inventories", inventories);
        body.put("relations", relations);
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json");
        parametes.setRawData(JsonUtil.toJson(body));
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TIMEOUT_MS);
        RestfulResponse response = SecurityRestfulProxy.post(
            Settings.get("inventory.save.url", "/rest/perfinvolapanlyservice/v1/inventory/sync"), parametes, options);
        if (!RestRspUtil.isGoodRsp(response)) {
            throw new ServiceException("inventory save failed with HTTP " + response.getStatus(), response.getStatus());
        }
    }

    private static Map<String, Object> id(InventoryID id) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (id != null) {
            map.put("resType", id.getResType() == null ? null : id.getResType().getValue());
            map.put("outerId", id.getOuterId());
            map.put("innerId", id.getInnerId());
            map.put("commonUuid", id.getCommonUuid());
        }
        return map;
    }
}
