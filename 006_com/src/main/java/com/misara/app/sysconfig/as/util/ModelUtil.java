/*
 * Builds a two-way lookup between resource type names and integer ids. It first fetches the
 * solution ids, then requests the resource specs for those ids, then fills both static maps. Each
 * lookup loads the data on demand and keeps retrying on later lookups until one load succeeds.
 * After a failed load, the calling thread sleeps 30 seconds. One shared instance is created lazily
 * through a holder class. Loading takes no lock, so concurrent first callers may each run a load.
 */
package com.misara.app.sysconfig.as.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;

/**
 * This class takes up the functions of participating in model rest communications between apps.
 *
 */
public class ModelUtil {
    /**
     * LOG object
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(ModelUtil.class);

    /**
     * Keys have their spaces removed. For example, "Net Device" with id "12" is stored as
     * "NetDevice" → 12, so callers must look up the space-free name.
     */
    private static Map<String, Integer> name2idMap = new ConcurrentHashMap<>();

    /**
     * If two names share an id, the entry loaded later wins here, while name2idMap keeps both
     * names.
     */
    private static Map<Integer, String> id2nameMap = new ConcurrentHashMap<>();

    /**
     * Set to true only after initModel returns normally. Nothing in this class sets it back or
     * clears the maps.
     */
    private static AtomicBoolean bSuccessful = new AtomicBoolean(false);

    private final ModelRestService restService;

    /**
     * init.
     */
    private ModelUtil() {
        restService = new ModelRestService();
    }

    /**
     * ModelUtil instance.
     *
     * @return ModelUtil
     */
    public static ModelUtil getIntance() {
        return InnerClass.modelUtilInstance;
    }

    /**
     * get strategy resource id by name.
     *
     * @param resType resource type name
     * @return resource type id
     */
    public Integer getResTypeID(String resType) {
        // 需要注意查取strategy数据操作可能失败，需要重新触发
        if (!bSuccessful.get()) {
            // After a failure, this returns only once the 30-second sleep ends, and the lookup
            // then yields null from the empty or partial map.
            loadModel();
        }
        return name2idMap.get(resType);
    }

    /**
     * Reverse lookup with the same load-on-demand rule. Returns null for an unknown id or when
     * loading failed.
     */
    public String getResType(Integer id) {
        if (!bSuccessful.get()) {
            loadModel();
        }
        return id2nameMap.get(id);
    }

    /**
     * get solution info list.
     *
     */
    public List<Integer> getSolutionIDList() throws ServiceException {
        // Ids are deduplicated in first-seen order. For example, "3", "3", "5" gives [3, 5].
        List<Integer> solids = new ArrayList<>();
        List<Map<String, Object>> solutionList = null;

        // get solution.
        solutionList = restService.getSolution();
        // A null solution list yields an empty id list, so getResSpec is then called with "[]".
        if (solutionList == null) {
            return solids;
        }

        for (Map<String, Object> solution : solutionList) {
            // A missing id becomes null and is skipped. A non-numeric id such as "a1" is logged
            // and skipped.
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
        LOGGER.warn("solids : {}", solids);

        return solids;
    }

    /**
     * get strategy list.
     *
     * @throws ServiceException if connect error
     */
    public List<Map<String, Object>> getStrategyResourceList() throws ServiceException {

        return restService.getResSpec(getSolutionIDList());
    }

    /**
     * load model.
     */
    private void loadModel() {
        try {
            // 需要注意查取model数据操作可能失败，需要重新触发
            initModel();
            // Not reached on a ServiceException, so the next lookup calls loadModel again.
            bSuccessful.set(true);
        } catch (ServiceException e) {
            LOGGER.error("ServiceException", e);
            try {
                // An interrupt ends the wait early and is only logged.
                TimeUnit.SECONDS.sleep(30); // 失败后，休息30秒，再继续
            } catch (InterruptedException ie) {
                LOGGER.error("InterruptedException", ie);
            }
        }
    }

    /**
     * initialize model.
     *
     * @throws ServiceException if connect error
     */
    private void initModel() throws ServiceException {
        List<Map<String, Object>> strategyMapList = getStrategyResourceList();
        // A null list counts as a failed load, which keeps the success flag false.
        if (strategyMapList == null) {
            throw new ServiceException("model service response has no resource list");
        }

        for (Map<String, Object> strategyMap : strategyMapList) {
            String resType = Objects.toString(strategyMap.get("name"), null);
            String idStr = Objects.toString(strategyMap.get("id"), null);

            // Entries without a name or id are left out of both maps.
            if (StringUtils.isEmpty(resType) || StringUtils.isEmpty(idStr)) {
                continue;
            }

            String nameValueList = Objects.toString(strategyMap.get("nameValueList"), null);
            // Entries whose nameValueList text contains the substring 801 are logged and left out
            // of both maps.
            if (nameValueList != null && nameValueList.contains("801")) {
                LOGGER.warn("widetable : {}-{}.", resType, idStr);
                continue;
            }

            // Only the plain space character is removed. Tabs and other whitespace stay.
            resType = resType.replaceAll(" ", "");

            Integer id;
            try {
                id = Integer.valueOf(idStr);
            } catch (NumberFormatException e) {
                LOGGER.error("parse id failed.", e);
                continue;
            }

            name2idMap.put(resType, id);
            id2nameMap.put(id, resType);
        }

        LOGGER.warn("Load model finished , size :{} - {}", name2idMap.size(), name2idMap);
    }
    /**
     * innerclass.
     */
    private static class InnerClass {
        /**
         * The JVM initializes this holder on the first getIntance call, which creates exactly one
         * instance under class-initialization locking.
         */
        private static ModelUtil modelUtilInstance = new ModelUtil();
    }
}
