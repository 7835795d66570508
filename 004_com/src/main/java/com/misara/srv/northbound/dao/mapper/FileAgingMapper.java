/*
 * Spring repository mapper exposing one query that returns the stored aging configuration as
 * AgingConfig records.
 */
package com.misara.srv.northbound.dao.mapper;

import com.huawei.cloudsop.analyzerleasedlineservice.model.AgingConfig;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface FileAgingMapper {

    List<AgingConfig> getAggingConfig();
}
