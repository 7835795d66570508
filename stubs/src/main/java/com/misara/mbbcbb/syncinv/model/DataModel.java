package com.misara.mbbcbb.syncinv.model;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the shared inventory change set: resources and relations by resource type, to be
 * saved together.
 */
@Getter
@Setter
public class DataModel {
    private Map<InventorySetting.ResType, Map<InventoryID, InventoryModel>> invDatas = new LinkedHashMap<>();

    private Map<InventorySetting.ResType, Set<RelationModel>> relDatas = new LinkedHashMap<>();

    /**
     * A resource without an id is refused.
     */
    public void addInventory(InventoryModel model) throws ServiceException {
        if (model == null) {
            return;
        }
        if (model.getResId() == null) {
            throw new ServiceException("a resource without an id cannot be added");
        }
        invDatas.computeIfAbsent(model.getResId().getResType(), type -> new LinkedHashMap<>())
            .put(model.getResId(), model);
    }

    public void addRelation(RelationModel relation) {
        if (relation == null || relation.getResInv() == null) {
            return;
        }
        relDatas.computeIfAbsent(relation.getResInv().getResType(), type -> new LinkedHashSet<>()).add(relation);
    }

    public void addModel(DataModel other) throws ServiceException {
        if (other == null) {
            return;
        }
        for (Map<InventoryID, InventoryModel> models : other.getInvDatas().values()) {
            for (InventoryModel model : models.values()) {
                addInventory(model);
            }
        }
        other.getRelDatas().values().forEach(relations -> relations.forEach(this::addRelation));
    }

    public InventoryModel getInventory(InventoryID id) {
        if (id == null) {
            return null;
        }
        Map<InventoryID, InventoryModel> models = invDatas.get(id.getResType());
        return models == null ? null : models.get(id);
    }

    public List<String> getInvIdByType(InventorySetting.ResType resType) {
        return getInvIdByType(resType, false);
    }

    /**
     * The ids of the resources of a type: inner ids when asked, else outer ids.
     */
    public List<String> getInvIdByType(InventorySetting.ResType resType, boolean inner) {
        List<String> ids = new ArrayList<>();
        Map<InventoryID, InventoryModel> models = invDatas.get(resType);
        if (models != null) {
            for (InventoryID id : models.keySet()) {
                ids.add(inner ? id.getInnerId() : id.getOuterId());
            }
        }
        return ids;
    }

    public void removeInvByResType(InventorySetting.ResType resType) {
        invDatas.remove(resType);
    }

    /**
     * Takes out of both models the resources and relations that both hold alike, so this model keeps
     * what is new and the other what is gone.
     */
    public void filterModel(DataModel other) {
        if (other == null) {
            return;
        }
        for (Map.Entry<InventorySetting.ResType, Map<InventoryID, InventoryModel>> type : invDatas.entrySet()) {
            Map<InventoryID, InventoryModel> others = other.getInvDatas().get(type.getKey());
            if (others == null) {
                continue;
            }
            Iterator<Map.Entry<InventoryID, InventoryModel>> it = type.getValue().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<InventoryID, InventoryModel> model = it.next();
                InventoryModel same = others.get(model.getKey());
                if (same != null && same.getData().equals(model.getValue().getData())) {
                    it.remove();
                    others.remove(model.getKey());
                }
            }
        }
        for (Map.Entry<InventorySetting.ResType, Set<RelationModel>> type : relDatas.entrySet()) {
            Set<RelationModel> others = other.getRelDatas().get(type.getKey());
            if (others != null) {
                Set<RelationModel> common = new LinkedHashSet<>(type.getValue());
                common.retainAll(others);
                type.getValue().removeAll(common);
                others.removeAll(common);
            }
        }
    }
}
