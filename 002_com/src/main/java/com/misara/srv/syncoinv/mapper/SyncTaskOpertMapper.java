/*
 * MyBatis mapper for operation-time records keyed by operation type. One query reads a timestamp
 * for a type, and insert and update each write a type, a timestamp and a task ID.
 */
package com.misara.srv.syncoinv.mapper;

import java.sql.Timestamp;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SyncTaskOpertMapper {
    public Timestamp qryOpertTime(@Param(value = "opertType") String opertType);
    public void insertOpertLog(@Param(value = "opertType") String opertType, @Param(value = "opertTime") Timestamp opertTime, @Param(value = "taskId") String taskId);
    public void updateOpertLog(@Param(value = "opertType") String opertType, @Param(value = "opertTime") Timestamp opertTime, @Param(value = "taskId") String taskId);
}
