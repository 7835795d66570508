/*
 * Declares the two MyBatis lookups that return LjAdapter mapping rows, each filtered by a map of
 * string keys to string values.
 */
package com.misara.srv.sysconfig.pms.dao.mapper;

import com.misara.srv.sysconfig.pms.model.LjAdapter;

import java.util.List;
import java.util.Map;

/**
 * LJ指标相关
 */
public interface LjIdMapper {

    List<LjAdapter> getLjIdByResType(Map<String, String> param);

    List<LjAdapter> getLjIdByIndicator(Map<String, String> param);
}
