/*
 * MyBatis mapper that reads the largest time ID, either for a named table (old or new model) or
 * for the conditions in a DataSelector.
 */
package com.misara.srv.historydataquery.db.druid;

import com.misara.srv.historydataquery.db.model.DataSelector;

import org.apache.ibatis.annotations.Param;

public interface DruidDataTimeMapper {

    Long getMAXTimeID(@Param("tableName") String tableName);

    Long getNewModelMaxTimeID(@Param("tableName") String tableName);

    Long getMaxTimeIdByQuery(DataSelector selector);
}
