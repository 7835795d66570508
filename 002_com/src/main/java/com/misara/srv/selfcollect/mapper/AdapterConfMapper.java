/*
 * Mapper contract that reads all adapter configuration rows and updates a single row.
 */
package com.misara.srv.selfcollect.mapper;

import com.misara.srv.selfcollect.model.AdapterConf;

import java.util.List;

/**
 * AdapterConf接口
 */
public interface AdapterConfMapper {
    List<AdapterConf> queryAdapterConf();
    void updateAdaptorConfig(AdapterConf adapterConf);
}
