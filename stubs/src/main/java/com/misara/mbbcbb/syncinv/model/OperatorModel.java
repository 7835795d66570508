package com.misara.mbbcbb.syncinv.model;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the sync library's operation split: from the model of what the inventory holds now
 * (delete model) and the model newly computed (add model), the objects and relations found in
 * both are updates. They are taken out of the delete model, so saving it deletes only what is
 * gone, and the update model holds their new form.
 */
public class OperatorModel {
    private final DataModel updateDataModel = new DataModel();

    public OperatorModel(DataModel deleteDataModel, DataModel addDataModel) throws ServiceException {
        if (deleteDataModel == null || addDataModel == null) {
            return;
        }
        for (Map.Entry<InventorySetting.ResType, Map<InventoryID, InventoryModel>> entry
            : deleteDataModel.getInvDatas().entrySet()) {
            Iterator<InventoryID> ids = entry.getValue().keySet().iterator();
            while (ids.hasNext()) {
                InventoryModel added = addDataModel.getInventory(ids.next());
                if (added != null) {
                    updateDataModel.addInventory(added);
                    ids.remove();
                }
            }
        }
        for (Set<RelationModel> relations : deleteDataModel.getRelDatas().values()) {
            Iterator<RelationModel> iterator = relations.iterator();
            while (iterator.hasNext()) {
                RelationModel relation = iterator.next();
                Set<RelationModel> added = addDataModel.getRelDatas().get(relation.getResInv().getResType());
                if (added != null && added.contains(relation)) {
                    updateDataModel.addRelation(relation);
                    iterator.remove();
                }
            }
        }
    }

    public DataModel getUpdateDataModel() {
        return updateDataModel;
    }
}
