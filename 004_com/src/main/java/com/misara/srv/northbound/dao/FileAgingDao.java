/*
 * Repository that reads file-aging configuration rows through the FileAgingMapper.
 */
package com.misara.srv.northbound.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AgingConfig;
import com.misara.srv.northbound.dao.mapper.FileAgingMapper;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 文件老化相关的dao数据
 */
@Repository
public class FileAgingDao extends AbstractDao {
    /**
     * Obtains the mapper from AbstractDao on every call and returns the mapper's list unchanged.
     */
    public List<AgingConfig> getAggingConfig() {
        FileAgingMapper fileAggingMapper = getMapper(FileAgingMapper.class);
        return fileAggingMapper.getAggingConfig();
    }
}
