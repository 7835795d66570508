/*
 * Deletes the Y.1731 tests selected by a query map, one source device owner at a time. For each
 * owner group it builds a DELETE operation cache, removes the OAM measurement through the VLL
 * style service and marks the tests UNDEPLOYED. It then hands the cache to the PW performance
 * instance service.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.impl.AbstractY1731;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseDeleteService;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.TaskOperationCache;
import com.misara.srv.ipleasedline.testcase.deploy.twamp.service.impl.TwampDeleteServiceImpl;
import com.misara.srv.ipleasedline.testcase.deploy.utils.PwUtil;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.service.inf.BussinessStyleService;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf.PwPerfInstanceService;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.setting.L2vpnStyle;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Y1731删除服务类
 *
 */
@Service("y1731DeleteService")
public class Y1731DeleteServiceImpl extends AbstractY1731 implements TestCaseDeleteService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TwampDeleteServiceImpl.class);

    /**
     * Takes the group's DELETE cache and tests to act on their performance monitoring instances.
     */
    @Autowired
    private PwPerfInstanceService pwPerfInstanceService;

    @Override
    public void deleteTestCase(Map<String, Object> queryMap) throws ServiceException {
        try {
            // Tests are grouped by source device owner, so each group gets its own operation
            // cache.
            List<LeasedLineY1731Test> tests = getY1731TestsByQryMap(queryMap);
            // (1)按源设备归属分组，梳理每组的cache
            Map<String, List<LeasedLineY1731Test>> srcMap = PwUtil.convertOwnerMap(tests);
            // Per group, the order is: build the cache, remove OAM, set status, then handle
            // performance instances. The VLL style service is used for every group.
            for (Map.Entry<String, List<LeasedLineY1731Test>> entry : srcMap.entrySet()) {
                String srcDeviceOwnerId = entry.getKey();
                List<LeasedLineY1731Test> testCaseList = entry.getValue();
                TaskOperationCache taskOperationCache =
                        PwUtil.generatePwCache(testCaseList, TestCaseOperation.DELETE, srcDeviceOwnerId, queryMap);
                // (2)根据业务style,得到对应的下发对象ServiceMgr;
                BussinessStyleService styleMgr = businessStyleMgrServiceImpl.getService(L2vpnStyle.VLL);
                // (3)删除OAM检测，更新状态
                LOGGER.warn("generate taskOperation cache is {}, delete test is {}",
                        JsonUtil.toJson(taskOperationCache), JsonUtil.toJson(tests));
                // The OAM delete and the status update are given the group's own list, so each
                // owner group handles only its own tests.
                styleMgr.deleteOamMeasure(testCaseList);
                updateTestRunStatus(true, queryMap, testCaseList, LeasedLineTestStatus.UNDEPLOYED);
                // (4)删除性能任务,移除缓存
                pwPerfInstanceService.operatePwPerformanceMonitorInstance(taskOperationCache, testCaseList);
            }
        } catch (ServiceException e) {
            // A ServiceException ends the loop; groups already handled stay deleted, and the
            // caller gets a new ServiceException with a fixed message.
            throw new ServiceException("Delete TestCase failed");
        }
    }
}
