package com.misara.srv.sysconfig.emsconfig.storagemgr.inf;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.BadSqlGrammarException;

/**
 * IEM任务拆分数据库操作接口
 *
 */
public interface IIEMOneMinuteInstanceDBMapper {
    /**
     * 新增IEM任务拆分
     * @param modelList
     * @throws PersistenceException
     * @throws BadSqlGrammarException
     * @throws DuplicateKeyException
     * @throws MyBatisSystemException
     */
    void insertIEMTask(@Param("modelList") List<Map<String,Object>> modelList)
        throws PersistenceException, BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException;

    /**
     * 删除IEM任务拆分
     * @param param
     * @throws PersistenceException
     * @throws BadSqlGrammarException
     * @throws DuplicateKeyException
     * @throws MyBatisSystemException
     */
    void deleteIEMTask(Map<String,Object> param)
        throws PersistenceException, BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException;

    /**
     * 更新IEM任务拆分状态
     * @param modelList
     * @throws PersistenceException
     * @throws BadSqlGrammarException
     * @throws DuplicateKeyException
     * @throws MyBatisSystemException
     */
    void updateIEMTask(Map<String,Object> modelList)
        throws PersistenceException, BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException;

    /**
     * 查询IEM任务拆分状态
     * @param param
     * @return Map<String,Object>
     * @throws PersistenceException
     * @throws BadSqlGrammarException
     * @throws DuplicateKeyException
     * @throws MyBatisSystemException
     */
    Map<String,Object> selectIEMTask(Map<String,Object> param)
        throws PersistenceException, BadSqlGrammarException, DuplicateKeyException, MyBatisSystemException;

}
