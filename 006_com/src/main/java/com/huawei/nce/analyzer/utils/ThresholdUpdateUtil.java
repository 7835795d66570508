/*
 * Helpers for editing threshold templates. They diff old and new indicator thresholds into insert,
 * update and delete lists, diff lists of object IDs, build appointed-object records for a policy,
 * and flatten template threshold infos into one database entity per severity. Indicators are
 * matched by a key made of indicator ID, severity and compare logic. Each new info contributes one
 * key per severity in its values map, while each old row contributes one. getInsertObjectList
 * chains getDifferenceList with a lookup by common UUID, keeping only objects whose IDs are not in
 * the stored list.
 */
package com.huawei.nce.analyzer.utils;

import com.huawei.clouddragon.perfalarmmgmtservice.model.CommonuuidAndResInsId;
import com.huawei.clouddragon.perfalarmmgmtservice.model.TemplateThresholdInfo;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicy;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdValue;
import com.huawei.nce.analyzer.threshold.model.AppointObject;
import com.huawei.nce.analyzer.threshold.model.IndicatorInfo;
import com.huawei.nce.analyzer.threshold.model.UpdateIndicatorInfo;
import com.misara.srv.alarm.model.PropertyInfo;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;
import com.misara.srv.alarm.util.ResPropMgr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * ThresholdUpdateUtil
 *
 */
public final class ThresholdUpdateUtil {
    private ThresholdUpdateUtil() {
    }

    /**
     * compare old list and new list to get indicators to insert,update and delete
     *
     * @param  oldList   old template indicator infos
     * @param  newList   new template indicator infos
     * @return UpdateIndicatorInfo
     */
    public static UpdateIndicatorInfo getInsertIndicator(List<IndicatorInfo> oldList,
                                                         List<TemplateThresholdInfo> newList) {
        List<TemplateThresholdInfo> insertList = new ArrayList<>();
        List<TemplateThresholdInfo> updateList = new ArrayList<>();
        List<IndicatorInfo> deleteList = new ArrayList<>();

        // Both maps go from key to list position. Key parts are concatenated without a separator.
        HashMap<String, Integer> newMap = new HashMap<>();
        HashMap<String, Integer> oldMap = new HashMap<>();
        int index = 0;
        // Example: an info at position 0 with indicator cpu, compare logic 1 and values for
        // severities 1 and 2 gives keys cpu11 and cpu21, both mapped to 0.
        for (TemplateThresholdInfo newInfo : newList) {
            for (String s : newInfo.getValues().keySet()) {
                newMap.put(newInfo.getIndicatorId() + s + newInfo.getCompareLogic(), index);
            }
            index++;
        }
        int oldIndex = 0;
        // If two old rows produce the same key, the later position wins, so only that row can be
        // deleted.
        for (IndicatorInfo indicatorInfo : oldList) {
            oldMap.put(indicatorInfo.getIndicatorId() + indicatorInfo.getSeverity() + indicatorInfo.getCompareLogic(),
                    oldIndex++);
        }
        if (CollectionUtils.isNotEmpty(oldList)) {
            Set<Integer> updateIndexSet = new HashSet<>();
            Set<Integer> insertIndexSet = new HashSet<>();
            // An old key missing from the new map deletes that old row. A matching key adds the
            // new info to the update list once, even when several of its severities match.
            for (Map.Entry<String, Integer> entry : oldMap.entrySet()) {
                if (!newMap.containsKey(entry.getKey())) {
                    deleteList.add(oldList.get(entry.getValue()));
                    continue;
                }
                if (!updateIndexSet.contains(newMap.get(entry.getKey()))) {
                    updateList.add(newList.get(newMap.get(entry.getKey())));
                    updateIndexSet.add(newMap.get(entry.getKey()));
                }
            }
            // A new info with any key not found among the old rows is inserted once. An info can
            // therefore land in both the update and insert lists: old cpu11 with new cpu11 and
            // cpu21 gives both.
            for (Map.Entry<String, Integer> entry : newMap.entrySet()) {
                if (!oldMap.containsKey(entry.getKey()) && !insertIndexSet.contains(entry.getValue())) {
                    insertIndexSet.add(entry.getValue());
                    insertList.add(newList.get(entry.getValue()));
                }
            }
        } else {
            // With no old rows every new info is an insert, and the caller's list itself is
            // returned as the insert list.
            insertList = newList;
        }
        return new UpdateIndicatorInfo(insertList, deleteList, updateList);
    }

    /**
     * Returns the entries of oldList that are absent from newList, keeping their order and
     * duplicates.
     */
    public static List<String> getDifferenceList(List<String> oldList, List<String> newList) {
        List<String> differenceList = new ArrayList<>();
        // Each contains call scans newList, so the cost grows with the product of both sizes.
        for (String uuid : oldList) {
            if (!newList.contains(uuid)) {
                differenceList.add(uuid);
            }
        }
        return differenceList;
    }

    /**
     * retrieve appoint objects to  AppointObject entity
     *
     * @return AppointObject
     */
    public static List<AppointObject> getAppointObjects(ThresholdPolicy thresholdPolicy,
                                                        List<CommonuuidAndResInsId> conRes) {
        ArrayList<AppointObject> objectList = new ArrayList<>();
        for (CommonuuidAndResInsId cr : conRes) {
            String resColumn = cr.getResColumnName();
            // The p1902 column is qualified with the resource type, e.g. r5_p1902 for type 5.
            if ("p1902".equals(resColumn)) {
                resColumn = "r" + thresholdPolicy.getResTypeId() + "_p1902";
            }
            // For non-numeric resource types the column is the first one from the resource
            // property config, falling back to res_ins_id. This overrides the p1902 rewrite above.
            if (!StringUtils.isNumeric(thresholdPolicy.getResTypeId())) {
                resColumn = "res_ins_id";
                PropertyInfo info = ResPropMgr.getInstance().getCfgValue(thresholdPolicy.getResTypeId());
                if (info != null) {
                    resColumn = info.getResColumn().get(0);
                }
            }
            AppointObject object = new AppointObject();
            object.setTemplateId(thresholdPolicy.getTemplateId());
            // The numeric resource type field is set to 0; the actual type is carried as a string
            // in resourceType.
            object.setResTypeId(0);
            object.setResourceType(thresholdPolicy.getResTypeId());
            object.setThresholdType(thresholdPolicy.getThresholdType());
            object.setResColumn(resColumn);
            object.setResId(cr.getResInsId());
            object.setUuid(cr.getCommonuuid());
            // Each object gets its own current timestamp in yyyy-MM-dd HH:mm:ss, so objects from
            // one call can differ if the clock ticks between them.
            Date day = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String time = df.format(day);
            object.setTimeId(time);
            objectList.add(object);
        }
        return objectList;
    }

    /**
     * format template info to entity
     *
     * @param  appointIndicator template info list
     * @return list of TemplateThresholdInfoEntity
     */
    public static List<TemplateThresholdInfoEntity> setInfo2Entity(List<TemplateThresholdInfo> appointIndicator,
                                                                   String templateId) {
        if (CollectionUtils.isEmpty(appointIndicator)) {
            return new ArrayList<>();
        }
        List<TemplateThresholdInfoEntity> result = new ArrayList<>();
        for (TemplateThresholdInfo tempInfo : appointIndicator) {
            // Infos with null or empty values produce no entity.
            if (tempInfo.getValues() == null || tempInfo.getValues().isEmpty()) {
                continue;
            }
            result.addAll(extractRangeValue(tempInfo, templateId));
        }
        return result;
    }

    private static List<TemplateThresholdInfoEntity> extractRangeValue(TemplateThresholdInfo tempInfo,
                                                                       String templateId) {
        List<TemplateThresholdInfoEntity> result = new ArrayList<>();
        // Example: values keyed 1 and 3 give two entities with severities 1 and 3. A key that
        // isn't an integer makes parseInt throw NumberFormatException.
        for (Map.Entry<String, ThresholdValue> valueEntry: tempInfo.getValues().entrySet()) {
            TemplateThresholdInfoEntity entity = addEntityByInfo(tempInfo, templateId);
            entity.setSeverity(Integer.parseInt(valueEntry.getKey()));
            entity.setRaiseValue(valueEntry.getValue().getRaiseValue());
            entity.setClearValue(valueEntry.getValue().getClearValue());
            // Receives the info's whole values map, not only this severity's entry.
            GenerateUtil.generateValue(entity, tempInfo.getValues());
            result.add(entity);
        }
        return result;
    }

    private static TemplateThresholdInfoEntity addEntityByInfo(TemplateThresholdInfo tempInfo,
                                                               String templateId) {
        TemplateThresholdInfoEntity entity = new TemplateThresholdInfoEntity();
        entity.setTemplateId(templateId);
        entity.setIndicatorId(tempInfo.getIndicatorId());
        entity.setResourceTypeId(tempInfo.getResourceTypeId());
        entity.setCompareLogic(tempInfo.getCompareLogic());
        entity.setTriggerType(tempInfo.getTriggerType());
        entity.setThresholdReachCount(tempInfo.getThresholdReachCount());
        entity.setWindow(tempInfo.getWindow());
        return entity;
    }

    public static List<CommonuuidAndResInsId> getInsertObjectList(
            List<String> appointObjectList, List<String> oldList,
            List<CommonuuidAndResInsId> appointObject) {
        // Example: appointed IDs [a, b, c] with stored [b] give [a, c], and the objects for a and
        // c are returned in that order.
        List<String> insertObjlist = ThresholdUpdateUtil.getDifferenceList(appointObjectList, oldList);
        List<CommonuuidAndResInsId> crlist = new ArrayList<>();
        Map<String, Integer> map = new HashMap<>();
        // A repeated common UUID maps to its last position, so only that object is returned for
        // it. IDs with no matching object are skipped.
        for (int i = 0; i < appointObject.size(); i++) {
            map.put(appointObject.get(i).getCommonuuid(), i);
        }
        for (String s : insertObjlist) {
            if (map.containsKey(s)) {
                crlist.add(appointObject.get(map.get(s)));
            }
        }
        return crlist;
    }
}
