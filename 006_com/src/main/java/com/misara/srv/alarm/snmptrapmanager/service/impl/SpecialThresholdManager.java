/*
 * Implements ISpecialThreshold as a Spring component that adds, deletes, lists and updates
 * per-instance threshold rows through the InstanceThresholdMapper obtained from DBMapperProxy. The
 * write methods report 0 or 1 instead of throwing the mapper and database exceptions they catch.
 * After an add, a threshold rule rebuild runs on a cached thread pool, which init creates and
 * destroy shuts down. Reads fetch either all rows or one resource type's rows, filter them by
 * threshold type, and convert the survivors into InstanceThreshold results.
 */
package com.misara.srv.alarm.snmptrapmanager.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceThreshold;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.alarmfilter.db.InstanceThresholdMapper;
import com.misara.srv.alarm.common.SpecialThresholdCommon;
import com.misara.srv.alarm.snmptrapmanager.service.inf.ISpecialThreshold;
import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;
import com.misara.srv.alarm.threshold.task.ThresholdRuleTask;
import com.misara.srv.alarm.util.DBMapperNullException;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.stereotype.Component;

@Component
public class SpecialThresholdManager implements ISpecialThreshold {

    private static final Logger LOGGER = OssLogFactory.getLogger(SpecialThresholdManager.class);

    /**
     * Status codes returned by the write methods: 0 for success and 1 for failure.
     */
    private static final Integer SUCCESS = 0;

    private static final Integer FAILURE = 1;

    private ExecutorService execService;

    @PostConstruct
    public void init() {
        execService = Executors.newCachedThreadPool();
    }

    @PreDestroy
    public void destroy() {
        if (null != execService) {
            // shutdown lets rebuilds that were already submitted finish but accepts no new ones.
            execService.shutdown();
        }
    }

    @Override
    public Integer addInstanceThreshold(HttpContext context,
            List<InstanceThresholdObj> instanceInfo) throws ServiceException {
        LOGGER.error("---------addInstanceThreshold-------- instanceInfo:{}",
                JsonUtil.toJson(instanceInfo));
        try {
            if (instanceInfo == null) {
                LOGGER.error("instanceInfo is null");
                return FAILURE;
            }
            InstanceThresholdMapper oInstanceThresholdMapper = DBMapperProxy.getInstance()
                    .getMapper(InstanceThresholdMapper.class);

            // Each row gets the current epoch milliseconds as timeId at the moment it is inserted.
            // An empty list inserts nothing.
            for (InstanceThresholdObj instance : instanceInfo) {
                instance.setTimeId(String.valueOf((new Date()).getTime()));
                oInstanceThresholdMapper.insertThreshold(instance);
            }

            // Only the first row's resTypeId triggers the rebuild. An empty list makes get(0)
            // throw IndexOutOfBoundsException, which the catch does not cover. A null id becomes
            // "null", so the rebuild is skipped.
            updateThresholdRule(String.valueOf((instanceInfo.get(0).getResTypeId())));
            return SUCCESS;
        } catch (DBMapperNullException | PersistenceException | BadSqlGrammarException
                | MyBatisSystemException e) {
            LOGGER.error("Exception while inserting {}", e.getMessage());
            return FAILURE;
        }
    }

    /**
     * The call returns at once and the rebuild runs later on the pool. The id is only checked with
     * isNumeric, which rejects "" and signs, and is not passed to the task. Both the normal and
     * the range initialisation run, in that order.
     */
    void updateThresholdRule(final String resourceTypeId) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNumeric(resourceTypeId)) {
                    ThresholdRuleTask task = new ThresholdRuleTask();
                    task.doInitTask();
                    task.doInitRangeTask();
                }
            }
        };
        execService.submit(runnable);
    }

    @Override
    public Integer deleteInstanceThreshold(HttpContext context, InstanceThresholdObj instanceInfo) {
        LOGGER.error("---------deleteInstanceThreshold-------- instanceInfo:{}",
                JsonUtil.toJson(instanceInfo));
        try {
            if (instanceInfo == null) {
                LOGGER.error("instanceInfo is null");
                return FAILURE;
            }
            InstanceThresholdMapper oInstanceThresholdMapper = DBMapperProxy.getInstance()
                    .getMapper(InstanceThresholdMapper.class);

            // The whole object is passed as the delete criteria and the affected count is not
            // checked, so deleting a missing row still returns SUCCESS. No rule rebuild follows a
            // delete.
            oInstanceThresholdMapper.deleteThreshold(instanceInfo);
            return SUCCESS;
        } catch (DBMapperNullException | PersistenceException | BadSqlGrammarException
                | MyBatisSystemException e) {
            LOGGER.error("Exception while deleteThreshold {}", e.getMessage());
            return FAILURE;
        }
    }

    @Override
    public List<InstanceThreshold> getInstanceThreshold(HttpContext context,
            Integer thresholdType, int resTypeId) {
        List<InstanceThreshold> oInstanceThresholdList = new ArrayList<InstanceThreshold>();
        try {
            InstanceThresholdMapper oInstanceThresholdMapper = DBMapperProxy.getInstance()
                    .getMapper(InstanceThresholdMapper.class);
            List<InstanceThresholdObj> oInstanceThresholdObjList = null;

            // A resTypeId of 0 selects every row; any other value selects that type's rows. An
            // SQLException on that path is logged and leaves the list null, which yields an empty
            // result.
            if (resTypeId == 0) {
                oInstanceThresholdObjList = oInstanceThresholdMapper.selectInstanceThreshold();
            } else {
                try {
                    oInstanceThresholdObjList = oInstanceThresholdMapper
                            .selectInstancByResId(String.valueOf(resTypeId));
                } catch (SQLException e) {
                    LOGGER.warn("An SQL execution exception occurs : {}", e.getMessage());
                }
            }

            List<InstanceThresholdObj> thresholdObjList = new ArrayList<>();
            if (oInstanceThresholdObjList != null && !oInstanceThresholdObjList.isEmpty()) {
                for (InstanceThresholdObj ithObj : oInstanceThresholdObjList) {
                    Integer type = ithObj.getThresholdType();
                    if (thresholdType == null) {
                        if (type == 1) { //manager中接口只处理type为1的数据
                            thresholdObjList.add(ithObj);
                        }
                        continue;
                    }
                    // With a given type only exact matches stay; for example, thresholdType 2
                    // keeps rows whose type is 2.
                    if (type.intValue() == thresholdType.intValue()) {
                        thresholdObjList.add(ithObj);
                    }
                }
            }

            if (!thresholdObjList.isEmpty()) {
                // Appends the converted entries to oInstanceThresholdList in place.
                SpecialThresholdCommon
                        .convertMapperResult(oInstanceThresholdList, thresholdObjList);
            }
            return oInstanceThresholdList;
        } catch (DBMapperNullException | PersistenceException | BadSqlGrammarException
                | MyBatisSystemException e) {
            LOGGER.error("Exception while getInstanceThreshold {}", e.getMessage());
            // On a mapper or database failure the list gathered so far is returned, which is empty
            // unless conversion had already added entries.
            return oInstanceThresholdList;
        }
    }

    @Override
    public Integer upateInstanceThreshold(HttpContext context,
            List<InstanceThresholdObj> instanceInfo) {
        LOGGER.error("---------upateInstanceThreshold-------- instanceInfo:{}",
                JsonUtil.toJson(instanceInfo));
        try {
            if (instanceInfo == null) {
                LOGGER.error("instanceInfo is null");
                return FAILURE;
            }
            InstanceThresholdMapper oInstanceThresholdMapper = DBMapperProxy.getInstance()
                    .getMapper(InstanceThresholdMapper.class);

            // This mirrors add, including a fresh timeId for each row, but it never triggers a
            // threshold rule rebuild. An empty list returns SUCCESS without touching the database.
            for (InstanceThresholdObj instance : instanceInfo) {
                instance.setTimeId(String.valueOf((new Date()).getTime()));
                oInstanceThresholdMapper.updateThreshold(instance);
            }
            return SUCCESS;
        } catch (DBMapperNullException | PersistenceException | BadSqlGrammarException
                | MyBatisSystemException e) {
            LOGGER.error("Exception while inserting {}", e.getMessage());
            return FAILURE;
        }
    }

}
