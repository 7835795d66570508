/*
 * Turns Y.1731 leased-line test cases into PwInfo descriptors for PW or EVI resources, and groups
 * tests by source-device owner. generatePwCache serializes each descriptor to JSON and maps it to
 * its test's ID inside a TaskOperationCache, together with the operation parameters. getPwInfos
 * returns the plain descriptors in input order. convertOwnerMap splits the tests into lists keyed
 * by source-device owner ID.
 */
package com.misara.srv.ipleasedline.testcase.deploy.utils;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.TaskOperationCache;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.PwInfo;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.prepare.model.SegmentVpnType;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * pw工具类。<br>
 * 
 * 
 */

public final class PwUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(PwUtil.class);

    private PwUtil() {
    }

    /**
     * 生成批量pw下发的缓存数据信息。<br>
     * 
     * @param leasedLineY1731Tests leasedLineY1731Tests
     * @param operation TestCaseOperation
     * @param srcDeviceOwnerId srcDeviceOwnerId
     * @param queryMap queryMap
     * @return TaskOperationCache TaskOperationCache
     */
    public static TaskOperationCache generatePwCache(List<LeasedLineY1731Test> leasedLineY1731Tests,
        TestCaseOperation operation, String srcDeviceOwnerId, Map<String, Object> queryMap) {
        TaskOperationCache taskOperationCache = new TaskOperationCache();
        for (LeasedLineY1731Test testCase : leasedLineY1731Tests) {
            // For STOP, tests that are not RUNNING are skipped; every other operation takes all
            // tests.
            if (operation == TestCaseOperation.STOP
                && testCase.getTestStatus() != LeasedLineTestStatus.RUNNING) {
                continue;
            }
            PwInfo pwInfo = new PwInfo();
            // Only an exact "EVPN" service detail type maps to EVI; anything else, including null,
            // maps to PW.
            pwInfo.setResType(SegmentVpnType.EVPN.name().equals(testCase.getServiceDetailType()) ? "EVI" : "PW");
            pwInfo.setNeEmsUuid(testCase.getSrcDeviceUuid());
            pwInfo.setDsrcResID(String.valueOf(testCase.getSrcTestId()));
            LOGGER.warn("TEST PW SRCTESTID {}", testCase.getSrcTestId());
            pwInfo.getKeyVals().put("l2VcId", testCase.getSrcVcid());
            pwInfo.getKeyVals().put("eviName", testCase.getSrcEviName());
            pwInfo.getKeyVals().put("iTestID", testCase.getTestId());
            // The key is the descriptor's JSON. If two tests produce identical JSON, they collapse
            // into one entry and the later test's ID wins.
            taskOperationCache.getPwInfoToId().put(JsonUtil.toJson(pwInfo), testCase.getId());
        }
        // With no entries, the cache is returned with the operation, query map, owner and ID list
        // left unset; only its empty map shows that nothing was selected.
        if (CollectionUtils.isEmpty(taskOperationCache.getPwInfoToId())) {
            LOGGER.error("no effective testCase can operate,pwInfos is null");
            return taskOperationCache;
        }
        // 以下是加载任务参数
        taskOperationCache.setOperate(operation);
        taskOperationCache.setQryMap(queryMap);
        taskOperationCache.setSrcDeviceOwnerId(srcDeviceOwnerId);
        // Starts the ID list empty and modifiable, separate from the descriptor map.
        taskOperationCache.setIds(new ArrayList<>());
        return taskOperationCache;
    }

    /**
     * pw信息获取。<br>
     * 
     * @param tests tests
     * @return List
     */
    public static List<PwInfo> getPwInfos(List<LeasedLineY1731Test> tests) {
        List<PwInfo> pwInfos = new ArrayList<>(tests.size());
        for (LeasedLineY1731Test test : tests) {
            PwInfo pwInfo = new PwInfo();
            // Unlike generatePwCache, this method reads getDetailType for the EVI choice, sets
            // srcTestId without String.valueOf, and filters no test out, so the output has one
            // descriptor per input test.
            pwInfo.setResType(SegmentVpnType.EVPN.name().equals(test.getDetailType()) ? "EVI" : "PW");
            pwInfo.setNeEmsUuid(test.getSrcDeviceUuid());
            pwInfo.setDsrcResID(test.getSrcTestId());
            LOGGER.warn("TEST PW SRCTESTID {}", test.getSrcTestId());
            pwInfo.getKeyVals().put("l2VcId", test.getSrcVcid());
            pwInfo.getKeyVals().put("eviName", test.getSrcEviName());
            pwInfo.getKeyVals().put("iTestID", test.getTestId());
            pwInfos.add(pwInfo);
        }
        LOGGER.warn("generate pw info is {}", JsonUtil.toJson(pwInfos));
        return pwInfos;
    }

    /**
     * 根据owner执行map转化。<br>
     * 
     * @param tests tests
     * @return Map
     */
    public static Map<String, List<LeasedLineY1731Test>> convertOwnerMap(List<LeasedLineY1731Test> tests) {
        Map<String, List<LeasedLineY1731Test>> srcMap = new HashMap<>(tests.size());
        for (LeasedLineY1731Test test : tests) {
            // Tests keep their input order within each owner's list. A null owner ID forms its own
            // group, since HashMap allows a null key.
            srcMap.computeIfAbsent(test.getSrcDeviceOwnerId(), k -> new ArrayList<>()).add(test);
        }
        return srcMap;
    }

}
