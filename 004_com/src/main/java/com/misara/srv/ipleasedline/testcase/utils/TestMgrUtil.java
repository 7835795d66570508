/*
 * Static in-memory cache of instance test-task status, grouped by connection and then monitor
 * model. updateLeasedLineTestCases inserts, overwrites or removes one task's status, and
 * getTestCaseByConnectionId reads back one connection's grouping. Both methods share the single
 * static map, and only the update path is synchronized.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import com.misara.srv.ipleasedline.testcase.model.LeasedLineTest;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.setting.MonitorModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 测试管理业务工具类
 *
 */
public final class TestMgrUtil {
    /**
     * Keyed by connection ID, then monitor model, then test case ID to status. All levels are
     * concurrent maps, and writers are serialized so that concurrent writers to one connection
     * keep each other's entries.
     */
    private static final ConcurrentHashMap<String, Map<MonitorModel,
            Map<Long, LeasedLineTestStatus>>> E2E_TEST_VOS = new ConcurrentHashMap<>();

    private TestMgrUtil() {
    }

    /**
     * 新增、更新或删除实例测试任务时，更新缓存中的测试状态
     *
     * @param leasedLineTest 专线测试项
     * @param isDeleted 实例测试任务是否被删除
     */
    public static synchronized void updateLeasedLineTestCases(LeasedLineTest leasedLineTest, boolean isDeleted) {
        // ConcurrentHashMap rejects null keys and values, so a null connection ID, monitor model,
        // task ID or status throws NullPointerException instead of being cached.
        String connectionId = leasedLineTest.getConnectionId();
        MonitorModel monitorModel = leasedLineTest.getMonitorModel();
        Long testcaseId = leasedLineTest.getId();
        // 删除实例测试任务
        if (isDeleted) {
            // Deletion removes only the task entry; an emptied model map and its connection entry
            // stay in the cache.
            if (E2E_TEST_VOS.containsKey(connectionId)) {
                if (E2E_TEST_VOS.get(connectionId).containsKey(monitorModel)) {
                    E2E_TEST_VOS.get(connectionId).get(monitorModel).remove(testcaseId);
                }
            }
            return;
        }
        // 新增或更新实例测试任务
        LeasedLineTestStatus testcaseStatus = leasedLineTest.getTestStatus();
        // If the connection and model already exist, put overwrites the earlier status; otherwise
        // the missing levels are created first.
        if (E2E_TEST_VOS.containsKey(connectionId)) {
            Map<MonitorModel, Map<Long, LeasedLineTestStatus>> monitorModelMap = E2E_TEST_VOS.get(connectionId);
            if (monitorModelMap.containsKey(monitorModel)) {
                monitorModelMap.get(monitorModel).put(testcaseId, testcaseStatus);
            } else {
                Map<Long, LeasedLineTestStatus> testcaseMap = new ConcurrentHashMap<>();
                monitorModelMap.put(monitorModel, testcaseMap);
                testcaseMap.put(testcaseId, testcaseStatus);
            }
        } else {
            Map<Long, LeasedLineTestStatus> testcaseMap = new ConcurrentHashMap<>();
            Map<MonitorModel, Map<Long, LeasedLineTestStatus>> monitorModelMap = new ConcurrentHashMap<>();
            monitorModelMap.put(monitorModel, testcaseMap);
            E2E_TEST_VOS.put(connectionId, monitorModelMap);
            testcaseMap.put(testcaseId, testcaseStatus);
        }
    }

    /**
     * 查询当前链路下缓存的实例测试任务
     *
     * @param leasedLineTest 专线测试项
     * @return 按监控模式分组的测试任务状态，链路无缓存时返回null
     */
    public static Map<MonitorModel, Map<Long, LeasedLineTestStatus>> getTestCaseByConnectionId(
            LeasedLineTest leasedLineTest) {
        // This read is not synchronized and hands back the live cached map, not a copy, so callers
        // see later updates and any change they make alters the cache.
        if (E2E_TEST_VOS.containsKey(leasedLineTest.getConnectionId())) {
            return E2E_TEST_VOS.get(leasedLineTest.getConnectionId());
        }
        return null;
    }

}
