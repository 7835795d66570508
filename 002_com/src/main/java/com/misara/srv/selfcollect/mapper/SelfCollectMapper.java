/*
 * Repository mapper that returns the collection task parameter rows as SelfCollectTaskParam
 * objects.
 */
package com.misara.srv.selfcollect.mapper;

import com.misara.srv.selfcollect.model.SelfCollectTaskParam;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * It has only one abstract method, so it also qualifies as a functional interface.
 */
@FunctionalInterface
@Repository
public interface SelfCollectMapper {
    /**
     * 获取采集任务信息表参数
     *
     * @return 任务信息
     */
    List<SelfCollectTaskParam> getSelfCollectTaskParam();
}
