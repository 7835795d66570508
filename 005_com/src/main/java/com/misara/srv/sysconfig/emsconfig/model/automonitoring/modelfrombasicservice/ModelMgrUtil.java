/*
 * Caches resource-type metadata fetched over REST: two-way maps between type names and ids, plus
 * the property models of each type name. Lookups return nothing until loadModel has run; loadModel
 * retries initModel every 30 seconds until a pass ends without a ServiceException. initModel asks
 * ModelRestService for solution ids, then for the resource specs of those solutions, then for each
 * spec's properties, and turns the raw maps into PropertyModel objects. The shown code only ever
 * puts into the concurrent maps, so a later load overwrites entries with the same key but keeps
 * entries from earlier loads.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.modelfrombasicservice;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * 从基础服务获取模型数据并存储在内存中.
 */
public class ModelMgrUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(ModelMgrUtil.class);

    /**
     * 单例.
     */
    public static final ModelMgrUtil INSTANCE = new ModelMgrUtil();

    /**
     * name2idMap and id2nameMap are written together in initModel, and their name keys have spaces
     * removed.
     */
    private final Map<String, Integer> name2idMap;  // 资源类型名称到资源类型id
    private final Map<Integer, String> id2nameMap;  // 资源类型id到资源类型名称
    /**
     * Keyed by the space-free type name; it holds only types whose property list came back
     * non-empty.
     */
    private final Map<String, List<PropertyModel>> modelMap;
    private final ModelRestService restService;

    public ModelMgrUtil() {
        this.name2idMap = new ConcurrentHashMap<>();
        this.id2nameMap = new ConcurrentHashMap<>();
        this.modelMap = new ConcurrentHashMap<>();
        this.restService = new ModelRestService();
    }

    /**
     * 通过资源类型名称获取资源类型编号.
     *
     * @param resType 资源类型名称
     * @return 资源类型编号
     */
    public Integer getResTypeID(String resType) {
        // Exact, case-sensitive lookup. Returns null for unknown names or before a load, and a
        // null argument throws because ConcurrentHashMap rejects null keys.
        return this.name2idMap.get(resType);
    }

    /**
     * 通过资源类型编号获取资源类型名称.
     *
     * @param id 资源类型编号
     * @return 资源类型名称
     */
    public String getResType(Integer id) {
        return this.id2nameMap.get(id);
    }

    /**
     * 获取解决方案ID列表.
     *
     * @return 解决方案ID的列表
     * @throws ServiceException 接口非业务异常
     */
    public List<Integer> getSolutionIDList() throws ServiceException {
        // Ids are deduplicated in first-seen order.
        List<Integer> solids = new ArrayList<>();
        List<Map<String, Object>> solutionList = this.restService.getSolution();
        if (solutionList == null) {
            return solids;
        }
        for (Map<String, Object> solution : solutionList) {
            // The id may arrive as a number or as text; both "12" and 12 become 12. Entries
            // without an id are skipped, and non-numeric ids are logged and skipped without ending
            // the loop.
            String id = Objects.toString(solution.get("id"), null);
            if (id == null) {
                continue;
            }
            try {
                Integer solid = Integer.valueOf(id);
                if (!solids.contains(solid)) {
                    solids.add(solid);
                }
            } catch (NumberFormatException e) {
                LOGGER.error("NumberFormatException", e);
            }
        }
        LOGGER.info("solids : {}", solids);

        return solids;
    }

    /**
     * 获取策略关注的资源规格列表.
     *
     * @return 资源规格列表
     * @throws ServiceException 接口非业务异常
     */
    public List<Map<String, Object>> getStrategyResourceList() throws ServiceException {
        // Makes two REST calls, because the solution ids are fetched again on each call.
        return this.restService.getResSpec(getSolutionIDList());
    }

    /**
     * 加载模型.
     */
    public void loadModel() {
        // Blocks the calling thread until a pass succeeds. Only a ServiceException leads to a
        // retry, and an interrupt during the wait is logged and the loop continues.
        while (true) {
            try {
                initModel();
                return;
            } catch (ServiceException e) {
                LOGGER.error("ServiceException", e);
                try {
                    TimeUnit.SECONDS.sleep(30);
                } catch (InterruptedException ie) {
                    LOGGER.error("InterruptedException", ie);
                }
            }
        }
    }

    /**
     * 初始化模型数据.
     *
     * @throws ServiceException 业务异常
     */
    private void initModel() throws ServiceException {
        // 获取策略关注的资源类型
        List<Map<String, Object>> strategyMapList = getStrategyResourceList();

        // A null spec list ends the pass as a success, so loadModel stops retrying and the caches
        // keep whatever they held before.
        if (strategyMapList == null) {
            return;
        }
        // Property lists are staged here and copied into modelMap only after all specs are
        // processed. A ServiceException part-way leaves modelMap unchanged for this pass, but the
        // id maps already hold the specs handled before the failure.
        Map<String, List<PropertyModel>> modeMap = new HashMap<>(strategyMapList.size());
        for (Map<String, Object> strategyMap : strategyMapList) {
            String resType = Objects.toString(strategyMap.get("name"), null);
            String idStr = Objects.toString(strategyMap.get("id"), null);
            if (StringUtils.isEmpty(resType) || StringUtils.isEmpty(idStr)) {
                continue;
            }
            String nameValueList = Objects.toString(strategyMap.get("nameValueList"), null);
            // 过滤宽表
            if (nameValueList != null && nameValueList.contains("801")) {
                LOGGER.warn("widetable : {}-{}.", resType, idStr);
                continue;
            }

            // Only the space character is removed; "Host Group" is stored as "HostGroup", and
            // callers must look it up in that form.
            resType = resType.replaceAll(" ", "");
            Integer id;
            try {
                id = Integer.valueOf(idStr);
            } catch (NumberFormatException e) {
                LOGGER.error("parse id failed.", e);
                continue;
            }

            // The id maps are written before the property fetch, so a type with no properties can
            // still be resolved by name or id, while getPropertyIDList returns an empty list for
            // it.
            this.name2idMap.put(resType, id);
            this.id2nameMap.put(id, resType);

            List<PropertyModel> propertyModelList = getPropertyListByID(id);

            if (propertyModelList == null || propertyModelList.isEmpty()) {
                continue;
            }

            modeMap.put(resType, propertyModelList);

            LOGGER.info("InventoryModel resType : {} , propertyModel :{}", resType, propertyModelList);
        }

        for (Map.Entry<String, List<PropertyModel>> entry : modeMap.entrySet()) {
            String resType = entry.getKey();
            List<PropertyModel> propertyModelList = entry.getValue();
            this.modelMap.put(resType, propertyModelList);
        }

        // The logged size counts name2idMap, which includes entries left from earlier loads.
        LOGGER.warn("Load model finished , size :{}", name2idMap.size());
        LOGGER.info("name2idMap:{}", name2idMap);
    }

    /**
     * 通过资源名字获取对应的属性ID列表
     *
     * @param resSpec 资源名字
     * @return 属性ID列表
     */
    public List<String> getPropertyIDList(String resSpec) {
        // Unknown types give an empty list, not null; ids keep the order the service returned.
        List<PropertyModel> propertyModelList = this.modelMap.get(resSpec);
        List<String> propertyIdList = new ArrayList<>();
        if (propertyModelList == null) {
            return propertyIdList;
        }
        for (PropertyModel propertyModel : propertyModelList) {
            propertyIdList.add(String.valueOf(propertyModel.getId()));
        }
        return propertyIdList;
    }

    /**
     * 根据属性名字和资源名字获取属性ID.
     *
     * @param propName 属性名字
     * @param resType 资源名字
     * @return 属性ID
     */
    public Integer getpropertyIDFromName(String propName, String resType) {
        // The property name match ignores case, but resType must match exactly; the first match
        // wins. Stored names have their spaces removed, so a propName that contains spaces will
        // not match.
        List<PropertyModel> propertyModelList = this.modelMap.get(resType);
        if (null == propertyModelList) {
            return null;
        }

        for (PropertyModel propertyModel : propertyModelList) {
            if (propertyModel.getName().equalsIgnoreCase(propName)) {
                return propertyModel.getId();
            }
        }
        return null;
    }

    /**
     * 根据属性ID和资源名字获取属性名字.
     *
     * @param propId 属性ID
     * @param resType 资源名字
     * @return 属性名字
     */
    public String getpropertyNameFromID(int propId, String resType) {
        // Returns the name of the first property with this id, or null when the type or the id is
        // unknown.
        List<PropertyModel> propertyModelList = this.modelMap.get(resType);
        if (null == propertyModelList) {
            return null;
        }

        for (PropertyModel propertyModel : propertyModelList) {
            if (propertyModel.getId() == propId) {
                return propertyModel.getName();
            }
        }
        return null;
    }

    /**
     * 通过获取资源的编号来查询资源的属性的列表.
     *
     * @param id 资源编号
     * @return 属性的列表
     * @throws ServiceException 接口服务异常
     */
    private List<PropertyModel> getPropertyListByID(Integer id) throws ServiceException {
        List<Map<String, Object>> propertyList;
        try {
            propertyList = this.restService.getPropertyList(id);
        } catch (ServiceException e) {
            LOGGER.error("ServiceException", e);
            // Rethrown after logging so that initModel stops and loadModel retries the whole load.
            throw e;
        }

        if (propertyList == null || propertyList.isEmpty()) {
            LOGGER.error("InventoryModel resource ID :{}, propertyList is null", id);
            // Returning null makes initModel skip this type, the same as for an empty list.
            return null;
        }

        List<PropertyModel> propertyModelList = new ArrayList<>(propertyList.size());
        PropertyModel propertyModel;
        try {
            // A ClassCastException from any of the casts ends the loop, because the catch is
            // outside it; the properties built up to that point are still returned.
            for (Map<String, Object> propertyMap : propertyList) {
                propertyModel = new PropertyModel();

                String name = Objects.toString(propertyMap.get("name"), null);
                // Properties without a name are dropped, so every stored PropertyModel has a
                // non-empty name.
                if (StringUtils.isEmpty(name)) {
                    continue;
                }
                propertyModel.setName(name.replaceAll(" ", ""));
                propertyModel.setTypeEnum((Integer) propertyMap.get("type"));
                propertyModel.setId((Integer) propertyMap.get("id"));
                propertyModel.setLength((Integer) propertyMap.get("length"));
                propertyModel.setOwner((Integer) propertyMap.get("owner"));
                propertyModel.setKind((Integer) propertyMap.get("kind"));
                propertyModel.setDefaultValue(Objects.toString(propertyMap.get("defaultValue"), null));
                String multivalued = Objects.toString(propertyMap.get("multivalued"), null);
                if (null != multivalued) {
                    // Boolean.parseBoolean gives true only for "true", in any letter case; any
                    // other text gives false.
                    propertyModel.setMultivalued(Boolean.parseBoolean(multivalued));
                }

                Object relatedResourceObj = propertyMap.get("relatedResourceSpecificationID");
                // Only list values are kept; otherwise the model keeps its default empty list.
                if (relatedResourceObj instanceof List) {
                    propertyModel.setRelatedResourceIDList((List) relatedResourceObj);
                }

                propertyModelList.add(propertyModel);
            }
        } catch (ClassCastException e) {
            LOGGER.error("ClassCastException", e);
        }
        return propertyModelList;
    }


    /**
     * Returns the live cache map itself, so changes by a caller alter the shared state.
     */
    public Map<String, Integer> getName2idMap() {
        return name2idMap;
    }

    public Map<Integer, String> getId2nameMap() {
        return id2nameMap;
    }
}
