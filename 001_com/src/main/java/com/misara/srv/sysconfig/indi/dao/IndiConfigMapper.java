/*
 * Maps IndiConfig records for insert, query and delete, and takes the record as both values and
 * criteria.
 */
package com.misara.srv.sysconfig.indi.dao;

import com.misara.srv.sysconfig.indi.model.IndiConfig;

import java.util.List;

public interface IndiConfigMapper {

	void insert(IndiConfig indiConfig);

	List<IndiConfig> select(IndiConfig indiConfig);

	void delete(IndiConfig indiConfig);
}
