/*
 * MyBatis mapper that runs detail queries from a DataSelector and aggregate queries from an
 * OlapSelector. Each kind returns rows as column-to-value maps, plus a matching total count.
 */
package com.misara.srv.historydataquery.db.druid;

import com.misara.srv.historydataquery.db.model.DataSelector;
import com.misara.srv.historydataquery.db.model.OlapSelector;

import java.util.List;
import java.util.Map;

public interface DruidHPMapper {

    List<Map<String, Object>> getDatas(DataSelector selector);

    Long getDataTotal(DataSelector selector);

    List<Map<String, Object>> getOlapDatas(OlapSelector selector);

    Long getOlapTotal(OlapSelector selector);
}
