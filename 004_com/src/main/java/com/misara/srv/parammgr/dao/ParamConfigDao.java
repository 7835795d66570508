/*
 * Repository that reads and writes stored parameter configuration. Each method obtains the MyBatis
 * ParamConfigMapper from AbstractDao on every call and delegates to it.
 */
package com.misara.srv.parammgr.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NameValuePair;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ParamConfig;
import com.misara.srv.parammgr.dao.mapper.ParamConfigMapper;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ParamConfigDao extends AbstractDao
{
    /**
     * Returns the mapper's name/value pairs for the given func and name; neither argument is
     * checked here.
     */
    public List<NameValuePair> getParamConfig(final String func, final String name)
    {
        ParamConfigMapper paramConfigMapper = getMapper(ParamConfigMapper.class);
        return paramConfigMapper.getParamConfig(func, name);
    }

    public void updateParamConfig(final ParamConfig paramConfig)
    {
        ParamConfigMapper paramConfigMapper = getMapper(ParamConfigMapper.class);
        paramConfigMapper.updateParamConfig(paramConfig);
    }
}
