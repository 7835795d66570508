package com.misara.srv.ipleasedline.testcase.dao.mapper;

import com.misara.srv.ipleasedline.testcase.model.PerfInstanceRecord;

import java.util.List;
import java.util.Map;

/**
 * 监控指标表数据增删改查
 *
 *
 */
public interface PerfInstanceRecordMapper {
    /**
     * 添加监控指标表
     * @param perfInstanceRecord 监控指标记录
     */
    void addPerfInstanceRecord(PerfInstanceRecord perfInstanceRecord);

    /**
     * 根据条件查询数据库中的监控指标表数据
     * @param paramMap
     * @return
     */
    List<PerfInstanceRecord> getPerfInstanceRecord(Map<String,Object> paramMap);

    /**
     * 根据主键修改监控指标中的values数据
     * @param paramMap
     */
    void updatePerfInstanceRecord(Map<String,Object> paramMap);

    /**
     * 根据主键删除数据库中的数据
     * @param id
     */
    void deletePerfInstanceRecord(Long id);

}
