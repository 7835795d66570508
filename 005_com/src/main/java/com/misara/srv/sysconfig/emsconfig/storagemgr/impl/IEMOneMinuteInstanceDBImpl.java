/*
 * Provides list-based insert, delete, update and select of task rows, where each row is a map from
 * column to value. Each call fetches the mapper from the shared DaoManager. Every operation first
 * returns early with an error log on a null or empty list, then logs the list size, and acts only
 * if a mapper came back. Insert hands the whole list to one mapper call, while delete, update and
 * select call the mapper once per map, in list order. Persistence exceptions from the mapper are
 * not caught and reach the caller.
 */
package com.misara.srv.sysconfig.emsconfig.storagemgr.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.misara.srv.sysconfig.emsconfig.storagemgr.inf.IIEMOneMinuteInstanceDB;
import com.misara.srv.sysconfig.emsconfig.storagemgr.inf.IIEMOneMinuteInstanceDBMapper;
import com.misara.srv.sysconfig.ftp.service.impl.DaoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 类功能描述：数据库操作实现类
 *
 */
@Component
public final class IEMOneMinuteInstanceDBImpl implements IIEMOneMinuteInstanceDB {

    private static final Logger LOGGER = OssLogFactory.getLog(IEMOneMinuteInstanceDBImpl.class);

    /**
     * Built when the class is loaded through the private constructor, so the constructor's warning
     * is logged at that moment; getInstance returns this object.
     */
    private static final IEMOneMinuteInstanceDBImpl INSTANCE = new IEMOneMinuteInstanceDBImpl();

    /**
     * Shared by all four operations for their early return on a null or empty list.
     */
    private static final String ERROR_MSG = "model list is null or empty, return directory";

    private MapperManager mapperManager;

    /**
     * 构造函数
     */
    private IEMOneMinuteInstanceDBImpl() {
        LOGGER.warn("Event Monitor DB Manager Init !!!!");
    }

    /**
     * 获取 mapper
     *
     * @param type 类型
     * @param <T>  泛型
     * @return 泛型 mapper
     */
    public <T> T getMapper(Class<T> type) {
        // Looks the mapper up on the DaoManager singleton on every call; the operations below
        // treat a null result as "no mapper" and only log it.
        return DaoManager.getInstance().getMapper(type);
    }

    /**
     * 注入 mapper 管理器
     *
     * @param mapperManager mapper
     */
    @Autowired
    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }

    /**
     * 获取实例
     *
     * @return IEMOneMinuteInstanceDBImpl
     */
    public static IEMOneMinuteInstanceDBImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void insertIEMTask(List<Map<String, Object>> modelList) throws PersistenceException,
            BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException {
        // CollectionUtils.isEmpty is true for both null and an empty list, so either one ends the
        // call with nothing written and no exception thrown.
        if (CollectionUtils.isEmpty(modelList)) {
            LOGGER.error(ERROR_MSG);
            return;
        }

        LOGGER.warn("insert a list of iem task, list size: {}", modelList.size());

        IIEMOneMinuteInstanceDBMapper mapper = getMapper(IIEMOneMinuteInstanceDBMapper.class);
        // A missing mapper is only logged, so the caller sees the same outcome as a successful
        // insert.
        if (mapper != null) {
            // The whole list goes to the mapper in one call, unlike delete and update, which issue
            // one statement per map.
            mapper.insertIEMTask(modelList);
        } else {
            LOGGER.error("Can not get mapper in insertIEMTask");
        }
    }

    @Override
    public void deleteIEMTask(List<Map<String, Object>> modelList) throws PersistenceException,
            BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException {
        if (CollectionUtils.isEmpty(modelList)) {
            LOGGER.error(ERROR_MSG);
            return;
        }

        LOGGER.warn("delete a list of iem task, list size: {}", modelList.size());

        IIEMOneMinuteInstanceDBMapper mapper = getMapper(IIEMOneMinuteInstanceDBMapper.class);
        if (mapper != null) {
            // One mapper call per map with no catch, so if the third of five maps throws, the
            // first two have already been sent and the last two are never attempted.
            for (Map<String, Object> model : modelList) {
                mapper.deleteIEMTask(model);
            }
        } else {
            LOGGER.error("Can not get mapper in deleteIEMTask");
        }
    }

    @Override
    public void updateIEMTask(List<Map<String, Object>> modelList) throws PersistenceException,
            BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException {
        if (CollectionUtils.isEmpty(modelList)) {
            LOGGER.error(ERROR_MSG);
            return;
        }

        LOGGER.warn("update a list of iem task, list size: {}", modelList.size());

        IIEMOneMinuteInstanceDBMapper mapper = getMapper(IIEMOneMinuteInstanceDBMapper.class);
        if (mapper != null) {
            // Same per-map pattern as delete: a failure stops the loop and leaves earlier updates
            // already issued.
            for (Map<String, Object> model : modelList) {
                mapper.updateIEMTask(model);
            }
        } else {
            LOGGER.error("Can not get mapper in updateIEMTask");
        }
    }

    @Override
    public List<Map<String, Object>> selectIEMTask(List<Map<String, Object>> modelList)
            throws PersistenceException, BadSqlGrammarException, DuplicateKeyException,
            MyBatisSystemException {
        // Created before the empty check so that every return path hands back a non-null list.
        List<Map<String, Object>> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(modelList)) {
            LOGGER.error(ERROR_MSG);
            return result;
        }

        LOGGER.warn("select a list of iem task, query condition size: {}", modelList.size());

        IIEMOneMinuteInstanceDBMapper mapper = getMapper(IIEMOneMinuteInstanceDBMapper.class);
        if (mapper != null) {
            for (Map<String, Object> model : modelList) {
                // Each condition map yields at most one row map.
                Map<String, Object> tmpResult = mapper.selectIEMTask(model);
                // Null or empty rows are dropped, so three conditions where the second matches
                // nothing give a result of size 2, ordered like the remaining conditions.
                if (!CollectionUtils.isEmpty(tmpResult)) {
                    result.add(tmpResult);
                }
            }
            LOGGER.warn("query result size: {}", result.size());
        } else {
            LOGGER.error("Can not get mapper in selectIEMTask");
        }
        return result;
    }

    /**
     * 以 debug 级别打印 mapper 管理器
     */
    public void noUsedMethod() {
        LOGGER.debug("mapper is {}", mapperManager);
    }
}
