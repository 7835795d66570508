/*
 * Reads and writes cross-domain monitoring task records, each with a status and success and fail
 * counters kept separately for an Eoo side and a Client side. Each method gets the mapper from the
 * inherited getMapper and hands one call to it, and no method keeps state between calls.
 * queryLeasedLineListByStatus is the only method that reshapes results, turning each matching
 * task's stored JSON leased-line list into ServiceInformation objects keyed by task id.
 */
package com.misara.srv.crossdomain.automonitor.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServiceInformation;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.crossdomain.automonitor.dao.mapper.CrossDomainMonitorMapper;
import com.misara.srv.crossdomain.automonitor.model.TaskStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class CrossDomainMonitorDao extends AbstractDao {
    /**
     * MyBatis returns null for a single-object query that matches no row, so callers should expect
     * null for an unknown taskId.
     */
    public TaskStatus queryStatus(String taskId) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        return mapper.queryStatus(taskId);
    }

    public void createTaskRecord(TaskStatus task) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        mapper.insertTaskRecord(task);
    }

    /**
     * Changes only the Eoo-side status; the Client-side status has its own method and column.
     */
    public void updateEooTaskStatus(String taskId, String status) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        mapper.updateEooTaskStatus(taskId, status);
    }

    public void updateClientTaskStatus(String taskId, String status) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        mapper.updateClientTaskStatus(taskId, status);
    }

    /**
     * Builds a map from task id to that task's leased lines, sized to the number of tasks found.
     * For tasks t1 and t2 the result is {t1: [...], t2: [...]}. If two rows share a task id, the
     * later row's list replaces the earlier one.
     */
    public Map<String, List<ServiceInformation>> queryLeasedLineListByStatus(String taskType, String status) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        List<TaskStatus> taskList = mapper.queryTaskByStatus(taskType, status);
        Map<String, List<ServiceInformation>> result = new HashMap<>(taskList.size());

        for (TaskStatus task : taskList) {
            // The task row stores its leased lines as a JSON array string, which is converted to a
            // list of ServiceInformation here.
            List<ServiceInformation> leasedLineList = JsonUtil.jsonToList(task.getLeasedLineIdList(), ServiceInformation.class);
            result.put(task.getTaskId(), leasedLineList);
        }
        return result;
    }

    public int queryEooSuccessCount(String taskId) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        return mapper.queryEooSuccessCount(taskId);
    }

    public int queryEooFailCount(String taskId) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        return mapper.queryEooFailCount(taskId);
    }

    /**
     * Passes the caller's total as the count, not an increment, so adding one means reading it
     * with queryEooSuccessCount first.
     */
    public void updateEooSuccessCount(String taskId, int successCount) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        mapper.updateEooSuccessCount(taskId, successCount);
    }

    public void updateEooFailCount(String taskId, int failCount) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        mapper.updateEooFailCount(taskId, failCount);
    }

    public int queryClientSuccessCount(String taskId) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        return mapper.queryClientSuccessCount(taskId);
    }

    public int queryClientFailCount(String taskId) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        return mapper.queryClientFailCount(taskId);
    }

    /**
     * Like the Eoo counters, this takes a full value; two callers doing a read-then-write at the
     * same time could each write over the other's total.
     */
    public void updateClientSuccessCount(String taskId, int successCount) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        mapper.updateClientSuccessCount(taskId, successCount);
    }

    public void updateClientFailCount(String taskId, int failCount) {
        CrossDomainMonitorMapper mapper = getMapper(CrossDomainMonitorMapper.class);
        mapper.updateClientFailCount(taskId, failCount);
    }
}
