package com.misara.srv.parammgr.dao.mapper;

import com.huawei.cloudsop.analyzerleasedlineservice.model.NameValuePair;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ParamConfig;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 类名称：ParamConfigMapper
 * 类描述：参数配置管理Mybatis映射接口
 */
public interface ParamConfigMapper {
    /**
     * 查询参数配置
     *
     * @param func
     * @param name
     * @return
     */
    List<NameValuePair> getParamConfig(@Param("func") String func, @Param("name") String name);

    /**
     * 修改参数配置
     *
     * @param paramConfig
     */
    void updateParamConfig(final ParamConfig paramConfig);
}
