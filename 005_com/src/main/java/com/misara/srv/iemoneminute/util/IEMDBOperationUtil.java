/*
 * Turns task resource models and monitor instances into lists of column maps and hands each list
 * in one batch to the IEMOneMinuteInstanceDBImpl singleton for insert, update, delete or select.
 * updateInstanceConfigInfo is the entry point that sorts models into inserts and updates by
 * resCount, and it logs database exceptions instead of rethrowing them. The other public methods
 * let those exceptions reach their callers. Each map carries only the keys its operation needs,
 * and the key names must match across insert, update and delete.
 */
package com.misara.srv.iemoneminute.util;

import com.huawei.bsp.deploy.util.StringUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.monitorinstance.model.MonitorInstance;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResource;
import com.misara.srv.iemoneminute.model.IEMTaskResourceModel;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.IEMOneMinuteInstanceDBImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.util.CollectionUtils;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class IEMDBOperationUtil {
    private static final Logger log = OssLogFactory.getLogger(IEMDBOperationUtil.class);

    private IEMDBOperationUtil() {

    }

    /**
     * Synchronized on the class, so concurrent calls run one after another; insertModel and
     * updateModel called directly do not take this lock.
     */
    public synchronized static void updateInstanceConfigInfo(Set<IEMTaskResourceModel> models,
                                                             Set<String> noChildResSet) {
        // A null or empty model set returns here, before noChildResSet is read.
        if (CollectionUtils.isEmpty(models)) {
            log.warn("IEM model list is empty, do nothing");
            return;
        }
        try {
            Set<IEMTaskResourceModel> insertModelSet = new HashSet<>();
            Set<IEMTaskResourceModel> updateModelSet = new HashSet<>();
            for (IEMTaskResourceModel model : models) {
                // A resCount of 1 means a new row, so it becomes an insert, for example a model
                // with resCount 1 and resID "A"; any other count, such as 3, updates the stored
                // count of an existing row. Models equal on uniqueID and resID are already merged
                // by the set.
                if (Const.ONE == model.getResCount()) {
                    // A resource listed as having no children is left out of the database entirely
                    // rather than inserted.
                    if (noChildResSet.contains(model.getResID())) {
                        log.warn("Complex resource {} no child, no need to insert to db.", model.getResID());
                        continue;
                    }
                    insertModelSet.add(model);
                } else {
                    updateModelSet.add(model);
                }
            }
            log.warn("insert model set is: {}, update model set is: {}",
                     insertModelSet.size(), updateModelSet.size());
            // Inserts run before updates; if the insert throws, the update is skipped and the
            // exception is only logged below.
            insertModel(insertModelSet);
            updateModel(updateModelSet);
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException
                | MyBatisSystemException error) {
            log.error("Exception occurs while operate database, please check", error);
        }
    }

    public static void insertModel(Set<IEMTaskResourceModel> modelSet) throws PersistenceException,
            BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException {
        log.warn("Insert some iem task models");
        List<Map<String, Object>> modelList = new ArrayList<>(modelSet.size());
        for (IEMTaskResourceModel model : modelSet) {
            // Sized for the seven keys put below.
            Map<String, Object> map = new HashMap<>(7);
            map.put("uniqueid", model.getUniqueID());
            map.put("parentid", model.getParentID());
            map.put("restypeid", model.getResTypeID());
            map.put("resid", model.getResID());
            map.put("period", model.getPeriod());
            // The indicator list is stored as one comma-joined string, for example [3, 17] becomes
            // "3,17"; indiList must be non-null here.
            map.put("indilist", prepareIndicatorString(model.getIndiList()));
            map.put("rescount", model.getResCount());
            modelList.add(map);
        }
        IEMOneMinuteInstanceDBImpl.getInstance().insertIEMTask(modelList);
    }

    public static void updateModel(Set<IEMTaskResourceModel> modelSet) throws PersistenceException,
            BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException {
        log.warn("update some iem task models");
        List<Map<String, Object>> modelList = new ArrayList<>(modelSet.size());
        for (IEMTaskResourceModel model : modelSet) {
            // Update keys the row by uniqueid and resid and changes only rescount.
            Map<String, Object> map = new HashMap<>(3);
            map.put("rescount", model.getResCount());
            map.put("uniqueid", model.getUniqueID());
            map.put("resid", model.getResID());
            modelList.add(map);
        }
        IEMOneMinuteInstanceDBImpl.getInstance().updateIEMTask(modelList);
    }

    /**
     * Delete passes only resid, without uniqueid, for each model.
     */
    public static void deleteModel(Set<IEMTaskResourceModel> modelSet) throws PersistenceException,
            BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException {
        log.warn("delete some iem task models");
        List<Map<String, Object>> modelList = new ArrayList<>(modelSet.size());
        Map<String, Object> map;
        for (IEMTaskResourceModel model : modelSet) {
            map = new HashMap<>(1);
            map.put("resid", model.getResID());
            modelList.add(map);
        }
        IEMOneMinuteInstanceDBImpl.getInstance().deleteIEMTask(modelList);
    }

    /**
     * Builds one lookup key per resource of every instance, so the list can outgrow its initial
     * capacity of the instance count; each instance needs a non-null resource list.
     */
    public static List<Map<String, Object>> selectModel(Set<MonitorInstance> monitorInstances)
            throws PersistenceException, BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException {
        List<Map<String, Object>> modelList = new ArrayList<>(monitorInstances.size());
        for (MonitorInstance instance : monitorInstances) {
            for (MonitorInstanceResource resource : instance.getResList()) {
                Map<String, Object> map = new HashMap<>(2);
                map.put("uniqueid", resource.getUniqueId());
                map.put("restypeid", resource.getResSpecID());
                modelList.add(map);
            }
        }
        List<Map<String, Object>> selectedModels = IEMOneMinuteInstanceDBImpl.getInstance().selectIEMTask(modelList);
        log.warn("selected model size: {}", selectedModels.size());
        return selectedModels;
    }

    /**
     * Converts each Integer with String.valueOf before joining with a comma.
     */
    private static String prepareIndicatorString(List<Integer> indicatorList) {
        List<String> indicatorStrList = new ArrayList<>(indicatorList.size());
        for (Integer indicator : indicatorList) {
            indicatorStrList.add(String.valueOf(indicator));
        }
        return StringUtil.join(indicatorStrList, ",");
    }

}
