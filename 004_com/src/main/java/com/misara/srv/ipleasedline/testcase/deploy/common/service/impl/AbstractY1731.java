/*
 * Base for Y.1731 test case services, giving subclasses injected performance, business style and
 * parameter services. It also provides a query that turns stored test case rows into
 * LeasedLineY1731Test objects. Each row is enriched with its leased line's service detail type,
 * fetched one leased line at a time.
 */
package com.misara.srv.ipleasedline.testcase.deploy.common.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseRsp;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.service.inf.PerfInstanceService;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.BusinessStyleMgrServiceImpl;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.prepare.utils.QueryResUtil;
import com.misara.srv.parammgr.service.inf.ParamMgrService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 抽象y1731
 *
 */
public class AbstractY1731 extends AbstractTestCase {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractY1731.class);
    /**
     * perfInstance服务
     */
    @Autowired
    protected PerfInstanceService perfInstanceService;
    /**
     * businessStyleMgrServiceImpl
     */
    @Autowired
    protected BusinessStyleMgrServiceImpl businessStyleMgrServiceImpl;

    /**
     * 参数服务
     */
    @Autowired
    protected ParamMgrService paramMgrService;

    /**
     * 根据查询条件查询y1731测试实例列表
     *
     * @param queryMap 查询条件
     * @return 测试实例列表
     */
    protected List<LeasedLineY1731Test> getY1731TestsByQryMap(Map<String, Object> queryMap) throws ServiceException {
        // Writes into the caller's map, so the caller's query map keeps the "testType" filter
        // after this returns.
        queryMap.put("testType", "Y1731Test");
        List<TestCaseRsp> testCaseMaps = testCaseDao.getTestCaseListByMonitorModel(queryMap);
        List<LeasedLineY1731Test> tests = new ArrayList<>(testCaseMaps.size());
        LOGGER.warn("query testCase result is {}", JsonUtil.toJson(testCaseMaps));
        for (TestCaseRsp m : testCaseMaps) {
            // Each row is deep-copied into the Y1731 model, so changes to the returned tests do
            // not reach the DAO's result objects.
            LeasedLineY1731Test leasedLineY1731Test = CopyUtil.deepCopy(m, LeasedLineY1731Test.class);
            // Makes one lookup per row, keyed by the leased line id. The result is read as a map
            // from leased line id to that line's attributes, from which the service detail type is
            // taken.
            Map<String, Map<String, Object>> serviceDetailTypeMapMap = QueryResUtil
                    .queryServiceDetailTypeFromGP(leasedLineY1731Test.getLeasedLineId());
            String serviceDetailType = (String) serviceDetailTypeMapMap.get(leasedLineY1731Test.getLeasedLineId())
                    .get(LEASEDLINE.SERVICE_DETAIL_TYPE.getName());
            leasedLineY1731Test.setServiceDetailType(serviceDetailType);
            tests.add(leasedLineY1731Test);
        }
        return tests;
    }
}
