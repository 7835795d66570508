/*
 * Loads every JSON file whose name contains domain_resourceType_mapping from the app_api etc
 * directory under the application root into one array of MappingAppId entries, each mapping domain
 * names to trees of MappingResource nodes. The set from getResourceIdFromFile can be passed to
 * getIntersectionResourceId, which removes the ids that have threshold data. Its result can then
 * go to setNotContainsID2NULL, which removes those leftover ids from a domain's tree. The other
 * public methods reshape one entry's domains into MappingDomain objects for different response
 * models. The array is read once, in the constructor, and every method reads that one shared
 * array.
 */
package com.misara.srv.alarm.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.model.MappingAppId;
import com.misara.srv.alarm.model.MappingDomain;
import com.misara.srv.alarm.model.MappingResource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;

/**
 * @功能描述：读取域-resourceType映射文件
 */
public enum MappingDomainResource {
    /**
     * The single enum constant gives one instance per class loader; its constructor, and so the
     * file read, runs once when the enum is first used.
     */
    INSTANCE;
    private final Logger logger = OssLogFactory.getLog(MappingDomainResource.class);
    private static final String MAPPING_FILE_NAME = "domain_resourceType_mapping";
    /**
     * Directory path ending in a separator, built from the application root plus module, app_api
     * and etc.
     */
    private final String mappingFilePath = DefaultEnvUtil.getAppRoot() + File.separator +
            "module" + File.separator + "app_api" + File.separator + "etc" + File.separator;
    private final ObjectMapper mapper = new ObjectMapper();
    /**
     * Filled once by the constructor and never replaced; an empty array when the directory is
     * missing, empty or unreadable.
     */
    private MappingAppId[] mappingAppIds;

    /**
     * 构造函数，解析文件内容到对象中
     */
    MappingDomainResource() {
        mappingAppIds = getMappingAppIdDomain();
    }

    /**
     * 解析配置文件
     *
     * @return MappingAppId[]
     */
    private MappingAppId[] getMappingAppIdDomain() {
        logger.warn("[MappingDomainResource] Start to read the JSON configuration file.");
        List<MappingAppId> mappingAppIds = new ArrayList<>();
        File mappingDirectory = FileUtils.getFile(mappingFilePath);
        // A missing path or a plain file leaves the list empty rather than failing construction.
        if (mappingDirectory != null && mappingDirectory.isDirectory()) {
            try {
                // The list is replaced only if every matching file parses; one IOException from
                // any file discards the entries already read from the others.
                mappingAppIds = getMappingAppIdDomain(mappingDirectory);
            } catch (IOException e) {
                logger.warn("[MappingDomainResource] parse MappingResourceMetric error");
            }
        } else {
            logger.warn("[MappingDomainResource] local Config File Path is not Exist");
        }
        MappingAppId[] mappingArray = new MappingAppId[mappingAppIds.size()];
        logger.warn("mappingArray is {}", JsonUtil.toJson(mappingArray));
        // toArray fills the array sized to the list, so its length equals the number of entries
        // parsed.
        return mappingAppIds.toArray(mappingArray);
    }

    /**
     * 实现遍历文件夹文件
     */
    private List<MappingAppId> getMappingAppIdDomain(File mappingDirectory) throws IOException  {
        logger.warn("[MappingDomainResource] Start to traverse the configuration files in the path.");
        List<MappingAppId> mappingAppIds = new ArrayList<>();
        File[] mappingFiles = mappingDirectory.listFiles();
        // listFiles returns null for an I/O error, so both null and no files give an empty result.
        if (mappingFiles == null || mappingFiles.length == 0) {
            logger.error("[MappingDomainResource] The directory of historical has no file,please check it");
            return mappingAppIds;
        }
        for (File configFile : mappingFiles) {
            // A substring test, so any regular file whose name contains the fixed text is read,
            // whatever its extension. Files are read in the order listFiles returns.
            if (!configFile.isDirectory() && configFile.getName().contains(MAPPING_FILE_NAME)) {
                File config = FileUtils.getFile(configFile);
                if (config == null) {
                    logger.error("[MappingDomainResource] MappingResourceMetric config file is null");
                    return mappingAppIds;
                }
                // Each file must hold a JSON array of MappingAppId; entries from all files are
                // appended, so the same appId can appear more than once.
                mappingAppIds.addAll(Arrays.asList(mapper.readValue(config, MappingAppId[].class)));
            }
        }
        return mappingAppIds;
    }

    /**
     * 获取resourceId
     */
    public Set<String> getResourceIdFromFile(String appId, String domain) {
        // Walks every entry whose appId matches (appId must be non-null) and gathers the ids of
        // all resources in the named domain and all their descendants. Example: domain list [A
        // with child B, B with child C] gives {A, B, C}; an unknown appId or domain gives an empty
        // set.
        logger.warn("[MappingDomainResource] Start to obtain the resourceId set of a domain.appId is {}, domain is {}", appId, domain);
        Set<String> resourceIdSet = new HashSet<>();
        for (MappingAppId mappingAppId : mappingAppIds) {
            if (appId.equals(mappingAppId.getAppId())) {
                Map<String, List<MappingResource>> domainScene = mappingAppId.getDomainScene();
                Iterator<Map.Entry<String, List<MappingResource>>> iterator = domainScene.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<MappingResource>> listEntry = iterator.next();
                    List<MappingResource> entryValue = listEntry.getValue();
                    if (listEntry.getKey().equals(domain)) {
                        for (MappingResource resource : entryValue) {
                            resourceIdSet.add(resource.getResourceId());
                            // getResourceId adds into the set it is given and returns that same
                            // set, so this assignment keeps the same object.
                            resourceIdSet = getResourceId(resourceIdSet, resource.getResourceChildren());
                        }
                    }
                }
            }
        }
        return resourceIdSet;
    }

    /**
     * 获取resourceId（当子节点有多个节点时循环遍历）
     */
    public Set<String> getResourceId(Set<String> resourceIdSet, List<MappingResource> resourceChildren) {
        // Depth-first recursion that stops at a null or empty child list; nesting depth sets the
        // recursion depth.
        if (CollectionUtils.isNotEmpty(resourceChildren)) {
            for (MappingResource resourceChild : resourceChildren) {
                resourceIdSet.add(resourceChild.getResourceId());
                getResourceId(resourceIdSet, resourceChild.getResourceChildren());
            }
        }
        return resourceIdSet;
    }

    /**
     * 取交集，获取本域中没有阈值配置信息的resourceId
     *
     * @return Set类型的resourceId集合，表示该resourceId下面没有阈值配置信息
     */
    public Set<String> getIntersectionResourceId(String[] typesFromThresholdMgr, Set<String> resourceIdSet) {
        // Returns the ids in resourceIdSet that are absent from typesFromThresholdMgr, a set
        // difference. Example: types [A, X] and set {A, B, C} give idContains {A} and a result of
        // {B, C}.
        logger.warn("[MappingDomainResource] starts to filter the resources with threshold information.");
        Set<String> notContains = new HashSet<>();
        Set<String> idContains = new HashSet<>();
        //获取某个域下既有阈值信息，也有配置信息的resourceId集合idList
        for (String thresholdMgr : typesFromThresholdMgr) {
            if (resourceIdSet.contains(thresholdMgr)) {
                idContains.add(thresholdMgr);
            }
        }
        //表示此resourceId下面没有阈值配置信息
        for (String resourceId : resourceIdSet) {
            if (!idContains.contains(resourceId)) {
                notContains.add(resourceId);
            }
        }
        return notContains;
    }

    /**
     * 移除没有阈值配置信息的resource,有的保留原值
     *
     * @return 根据appId,domain获取resourceId集合
     */
    public Map<String, List<MappingResource>> setNotContainsID2NULL(Set<String> notContains, MappingAppId[] appIdList, String appId, String domain) {
        // Edits the domain's resource lists in place inside the MappingAppId objects passed in.
        // getMappingAppIdList clones only the array, so those are the same lists this instance
        // stores, and the removals persist for later calls.
        Map<String, List<MappingResource>> domainToMappingResource = new HashMap<>();
        for (MappingAppId mappingAppId : appIdList) {
            if (mappingAppId.getAppId().equals(appId)) {
                Map<String, List<MappingResource>> domainScene = mappingAppId.getDomainScene();
                Iterator<Map.Entry<String, List<MappingResource>>> iterator = domainScene.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<MappingResource>> listEntry = iterator.next();
                    List<MappingResource> resourceValue = listEntry.getValue();
                    if (listEntry.getKey().equals(domain)) {
                        Iterator<MappingResource> resourceIterator = resourceValue.iterator();
                        while (resourceIterator.hasNext()) {
                            MappingResource resource = resourceIterator.next();
                            String resourceId = resource.getResourceId();
                            // The iterator's remove drops the node from its parent list; removing
                            // during a for-each loop would throw ConcurrentModificationException.
                            if (notContains.contains(resourceId)) {
                                resourceIterator.remove();
                            }
                            List<MappingResource> resourceChildren = resource.getResourceChildren();
                            // The children of a node removed just above are still pruned. Example:
                            // notContains {B} and tree A[B[C]] leave A with no children, because C
                            // goes with B.
                            setContainsId2NUll(resourceChildren, notContains);
                        }
                        // Stores the pruned list object itself, not a copy. A later entry with the
                        // same appId and domain overwrites it.
                        domainToMappingResource.put(domain, resourceValue);
                    }
                }
            }
        }
        return domainToMappingResource;
    }

    /**
     * 递归遍历子节点，移除没有阈值配置信息的resource
     * */
    public void setContainsId2NUll(List<MappingResource> resourceChildren, Set<String> notContains) {
        if (CollectionUtils.isNotEmpty(resourceChildren)) {
            Iterator<MappingResource> resourceIterator = resourceChildren.iterator();
            while (resourceIterator.hasNext()) {
                MappingResource resource = resourceIterator.next();
                String resourceId = resource.getResourceId();
                if (notContains.contains(resourceId)) {
                    resourceIterator.remove();
                }
                List<MappingResource> children = resource.getResourceChildren();
                setContainsId2NUll(children, notContains);
            }
        }
    }

    /**
     * 5GIDN获取域-resourceType映射表
     *
     * @return Map<String, List < MappingResource>>类型，返回domain和其对应的resourceType列表
     */
    public Map<String, List<MappingResource>> getDomainResourceIdBy5GIDN(String appId, MappingAppId[] appIdList, String domain) {
        // Returns a map holding at most the requested domain, mapped to the stored list object. If
        // several entries share the appId, the last one that has the domain wins.
        Map<String, List<MappingResource>> domainToMappingResource = new HashMap<>();
        for (MappingAppId mappingAppId : appIdList) {
            if (mappingAppId.getAppId().equals(appId)) {
                Map<String, List<MappingResource>> domainScene = mappingAppId.getDomainScene();
                Iterator<Map.Entry<String, List<MappingResource>>> entryIterator = domainScene.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, List<MappingResource>> listEntry = entryIterator.next();
                    String listEntryKey = listEntry.getKey();
                    if (listEntryKey.equals(domain)) {
                        List<MappingResource> resources = domainScene.get(domain);
                        domainToMappingResource.put(domain, resources);
                    }
                }
            }
        }
        return domainToMappingResource;
    }

    /**
     * 根据appId返回MappingDomain类型集合
     *
     * @return List<MappingDomain>类型，表示域-resourceType的对应关系
     */
    public List<MappingDomain> getMappingDomain(MappingAppId appId) {
        logger.warn("[MappingDomainResource] Start to fill data in the return model.");
        Map<String, List<MappingResource>> domainScene = appId.getDomainScene();
        // Builds one MappingDomain per domain, with resourceId "0", the domain name as title, and
        // that domain's resource list as children.
        List<MappingDomain> mappingDomainList = new ArrayList<>(16);
        Iterator<Map.Entry<String, List<MappingResource>>> iterator = domainScene.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<MappingResource>> listEntry = iterator.next();
            MappingDomain mappingDomain = new MappingDomain();
            mappingDomain.setResourceId("0");
            mappingDomain.setTitle(listEntry.getKey());
            List<MappingResource> entryValue = listEntry.getValue();
            mappingDomain.setResourceChildren(entryValue);
            mappingDomainList.add(mappingDomain);
        }
        return mappingDomainList;
    }

    /**
     * 5GIDN获取接口模型数据
     *
     * @return MappingDomain类型，返回指定appId对应的resource
     */
    public MappingDomain getMappingDomainBy5GIDN(MappingAppId appId) {
        logger.warn("[MappingDomainResource] Start to fill data in the return 5GIDN model.");
        Map<String, List<MappingResource>> domainScene = appId.getDomainScene();
        logger.warn("domainScene is {}", JsonUtil.toJson(domainScene));
        MappingDomain mappingDomain = new MappingDomain();
        Iterator<Map.Entry<String, List<MappingResource>>> iterator = domainScene.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<MappingResource>> listEntry = iterator.next();
            List<MappingResource> mappingResources = listEntry.getValue();
            // Each resource with a non-null id overwrites the same object, so the result holds the
            // last such resource across all domains. Example: lists [A, B] give title and id B
            // with B's children. With none, the object keeps its default fields.
            for (MappingResource resource : mappingResources) {
                if (resource.getResourceId() != null) {
                    mappingDomain.setTitle(resource.getResourceId());
                    mappingDomain.setResourceId(resource.getResourceId());
                    mappingDomain.setResourceChildren(resource.getResourceChildren());
                }
            }
        }
        return mappingDomain;
    }

    /**
     * SRV6获取接口模型数据
     *
     * @return List<MappingDomain>类型，返回指定appId对应的resource
     */
    public List<MappingDomain> getMappingDomainBySrv(MappingAppId appId) {
        logger.warn("[MappingDomainResource] Start to fill data in the return SRV6 model.");
        Map<String, List<MappingResource>> domainScene = appId.getDomainScene();
        logger.warn("domainScene is {}", JsonUtil.toJson(domainScene));
        List<MappingDomain> mappingDomainList = new ArrayList<>();
        Iterator<Map.Entry<String, List<MappingResource>>> iterator = domainScene.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<MappingResource>> listEntry = iterator.next();
            List<MappingResource> mappingResources = listEntry.getValue();
            // Unlike the 5GIDN variant, this builds one MappingDomain for every resource with a
            // non-null id across all domains, in one flat list.
            for (MappingResource resource : mappingResources) {
                if (resource.getResourceId() != null) {
                    MappingDomain mappingDomain = new MappingDomain();
                    mappingDomain.setTitle(resource.getResourceId());
                    mappingDomain.setResourceId(resource.getResourceId());
                    mappingDomain.setResourceChildren(resource.getResourceChildren());
                    mappingDomainList.add(mappingDomain);
                }
            }
        }
        return mappingDomainList;
    }

    /**
     * 防止通过get方法修改实例对象中的域值
     * 返回域-resourceType的对应关系的副本
     *
     * @return MappingAppId[]类型，表示域-resourceType的对应关系
     */
    public MappingAppId[] getMappingAppIdList() {
        // The clone copies only the array, so callers cannot swap entries, but they still share
        // the MappingAppId objects and their lists.
        return mappingAppIds.clone();
    }
}
