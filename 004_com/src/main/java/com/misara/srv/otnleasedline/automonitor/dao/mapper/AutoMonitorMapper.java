/*
 * Defines the mapper operations for AutoCreateInstanceObj records: two list queries, a lookup
 * bound to the named parameter "serviceId", an insert and an update. No SQL annotations appear on
 * the interface.
 */
package com.misara.srv.otnleasedline.automonitor.dao.mapper;

import com.misara.srv.otnleasedline.automonitor.model.AutoCreateInstanceObj;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoMonitorMapper {
    List<AutoCreateInstanceObj> getStartingObjList();

    List<AutoCreateInstanceObj> getStartedObjList();

    AutoCreateInstanceObj getAutoCreateInstanceObj(@Param("serviceId") String serviceId);

    void insertAutoCreateInstanceObj(AutoCreateInstanceObj autoCreateInstanceObj);

    void updateAutoCreateInstanceObj(AutoCreateInstanceObj autoCreateInstanceObj);

}
