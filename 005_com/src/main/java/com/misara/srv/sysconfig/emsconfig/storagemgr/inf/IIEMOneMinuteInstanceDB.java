package com.misara.srv.sysconfig.emsconfig.storagemgr.inf;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * Batch form of the mapper contract: deletes and updates take lists of parameter maps where the
 * mapper takes one map, and selectIEMTask returns a list where the mapper returns one map. All
 * four declare the same MyBatis and Spring data-access exceptions, so callers catch one set.
 */
public interface IIEMOneMinuteInstanceDB {
    /**
     * 新增IEM任务拆分
     * @param taskList
     * @throws PersistenceException
     * @throws BadSqlGrammarException
     * @throws DuplicateKeyException
     * @throws MyBatisSystemException
     */
    void insertIEMTask(List<Map<String, Object>> taskList)
        throws PersistenceException, BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException;

    /**
     * 删除IEM任务拆分
     * @param param
     * @throws PersistenceException
     * @throws BadSqlGrammarException
     * @throws DuplicateKeyException
     * @throws MyBatisSystemException
     */
    void deleteIEMTask(List<Map<String, Object>> param)
        throws PersistenceException, BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException;

    /**
     * 更新IEM任务拆分状态
     * @param taskList
     * @throws PersistenceException
     * @throws BadSqlGrammarException
     * @throws DuplicateKeyException
     * @throws MyBatisSystemException
     */
    void updateIEMTask(List<Map<String, Object>> taskList)
        throws PersistenceException, BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException;

    /**
     * 查询IEM任务拆分状态
     * @param taskList
     * @return List<Map<String, Object>>
     * @throws PersistenceException
     * @throws BadSqlGrammarException
     * @throws DuplicateKeyException
     * @throws MyBatisSystemException
     */
    List<Map<String, Object>> selectIEMTask(List<Map<String, Object>> taskList)
        throws PersistenceException, BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException;
}
