/*
 * MyBatis binds the methods of this interface to mapped statements of the same names.
 * Single-argument methods pass the task id straight through, while the others name each value with
 * @Param so the statement can refer to taskId, status, taskType and the four counter names.
 */
package com.misara.srv.crossdomain.automonitor.dao.mapper;

import com.misara.srv.crossdomain.automonitor.model.TaskStatus;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CrossDomainMonitorMapper {

    TaskStatus queryStatus(String taskId);

    void insertTaskRecord(TaskStatus task);

    void updateEooTaskStatus(@Param("taskId") String taskId, @Param("status") String status);

    void updateClientTaskStatus(@Param("taskId") String taskId, @Param("status") String status);

    /**
     * Matches on both type and status; the DAO loops over the result directly, so it relies on a
     * list being returned, even an empty one.
     */
    List<TaskStatus> queryTaskByStatus(@Param("taskType") String taskType, @Param("status") String status);

    int queryEooSuccessCount(String taskId);

    int queryEooFailCount(String taskId);

    void updateEooSuccessCount(@Param("taskId") String taskId, @Param("eooSuccessCount") int eooSuccessCount);

    void updateEooFailCount(@Param("taskId") String taskId, @Param("eooFailCount") int eooFailCount);

    void updateClientSuccessCount(@Param("taskId") String taskId, @Param("clientSuccessCount") int clientSuccessCount);

    void updateClientFailCount(@Param("taskId") String taskId, @Param("clientFailCount") int clientFailCount);

    int queryClientSuccessCount(String taskId);

    int queryClientFailCount(String taskId);

}
