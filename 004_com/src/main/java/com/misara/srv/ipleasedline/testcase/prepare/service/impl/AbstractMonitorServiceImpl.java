/*
 * Builds TWAMP and Y.1731 test cases for a batch of leased-line ids through a fixed pipeline. It
 * loads tenant, connection and name records and turns each connection that has a segment order
 * into a LeasedLineLink carrying its segments. It then hands that one list to the subclass hooks
 * filterExtraSegment, processNeAndTpRes and loopThroughtSegment, in that order. The first two
 * hooks edit the list in place. After each of the first three stages an empty list stops the run
 * with a ServiceException.
 */
package com.misara.srv.ipleasedline.testcase.prepare.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseOperationRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineLink;
import com.misara.srv.ipleasedline.testcase.prepare.model.Segment;
import com.misara.srv.ipleasedline.testcase.prepare.service.inf.MonitorModelService;
import com.misara.srv.ipleasedline.testcase.prepare.utils.QueryResUtil;
import com.misara.srv.ipleasedline.testcase.prepare.utils.SubsectionUtil;
import com.misara.srv.ipleasedline.testcase.utils.TestCaseInvUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public abstract class AbstractMonitorServiceImpl implements MonitorModelService {

    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractMonitorServiceImpl.class);
    /**
     * Error code written into the response and passed, with 500, to every ServiceException thrown
     * here.
     */
    private static final String ERROR_CODE = "1000002";

    @Override
    public TestCaseOperationRsp prepareTestCase(TestCaseVO testCaseVO) throws ServiceException {
        TestCaseOperationRsp testCaseCreateRsp = new TestCaseOperationRsp();
        // 组装通过检测的电路对象
        List<LeasedLineLink> leasedLineLinks = assemblyInvObjects(testCaseVO.getLeasedLineIds());
        if (CollectionUtils.isEmpty(leasedLineLinks)) {
            LOGGER.error("leasedLineLinks is empty.");
            testCaseCreateRsp.setRetCode(ERROR_CODE);
            testCaseCreateRsp.setErrorMsg("assemblyInvObjects failed");
            throw new ServiceException(ERROR_CODE, 500);
        }
        // 过滤多余的段或者链路
        filterExtraSegment(leasedLineLinks);
        if (CollectionUtils.isEmpty(leasedLineLinks)) {
            LOGGER.error("leasedLineLinks is empty.");
            testCaseCreateRsp.setRetCode(ERROR_CODE);
            testCaseCreateRsp.setErrorMsg("filterExtraSegment failed");
            throw new ServiceException(ERROR_CODE, 500);
        }
        LOGGER.info("leasedLineLinks is {}.", JsonUtil.toJson(leasedLineLinks));
        // The subclass removes links whose NE or TP resources cannot be filled, again in place, so
        // an empty list here means every link failed.
        processNeAndTpRes(leasedLineLinks);
        LOGGER.warn("TEST LEASEDLINELINK MESSAGE", JsonUtil.toJson(leasedLineLinks));
        if (CollectionUtils.isEmpty(leasedLineLinks)) {
            LOGGER.error("validate all ne oper status is not passed.");
            testCaseCreateRsp.setRetCode(ERROR_CODE);
            testCaseCreateRsp.setErrorMsg("processNeAndTpRes failed");
            throw new ServiceException(ERROR_CODE, 500);
        }
        // Tests come out in link order, and each link contributes the tests its subclass builds
        // from its segments.
        List<LeasedLineTestVO> leasedLineTestCases = generateTests(testCaseVO, leasedLineLinks);
        SubsectionUtil.fillSubsectionUuid(leasedLineTestCases);
        // Only TwampTest goes to the TWAMP list; every other test type lands in the Y.1731 list.
        leasedLineTestCases.forEach(vo -> {
            if (vo.getLeasedLineTestType().equals(LeasedLineTestVO.LeasedLineTestTypeEnum.TwampTest)) {
                testCaseCreateRsp.getTwampTestCase().add(vo);
            } else {
                testCaseCreateRsp.getY1731TestCase().add(vo);
            }
        });
        LOGGER.warn("prepareTestCase result Rsp is {}", JsonUtil.toJson(testCaseCreateRsp));
        return testCaseCreateRsp;
    }

    /**
     * Returns an empty list rather than null when either the tenant or the connection query is
     * empty, which the caller reports as the first failure.
     */
    private List<LeasedLineLink> assemblyInvObjects(List<Long> leasedLineIds) throws ServiceException {
        // 1.根据leasedLineId查询租户信息和物理连接信息
        List<String> ids = new ArrayList<>(leasedLineIds.size());
        for (long leasedLineId : leasedLineIds) {
            ids.add(String.valueOf(leasedLineId));
        }
        Map<String, Map<String, Object>> tenantDatas = QueryResUtil.queryTenantInfoByLeasedlineIds(ids);
        Map<String, Map<String, Object>> connDatas = QueryResUtil.queryConnectionInfoByLeasedlineIds(ids);
        if (CollectionUtils.isEmpty(tenantDatas) || CollectionUtils.isEmpty(connDatas)) {
            LOGGER.error("[BatchAddTestCase] tenantDatas or connDatas is empty, please check! leasedLineIds is {}.",
                    JsonUtil.toJson(ids));
            return Collections.emptyList();
        }
        // 2.拼装链路对象
        List<LeasedLineLink> connList = new ArrayList<>(connDatas.size());
        // Each connection record is enriched in place with the service detail type, the tenant id
        // and name, and a second id key before it is mapped onto the bean.
        Iterator<Map.Entry<String, Map<String, Object>>> iterator = connDatas.entrySet().iterator();
        Map<String, Map<String, Object>> leasedlineDatas = QueryResUtil.leasedlineNameByLeasedlineIds(ids);
        while (iterator.hasNext()) {
            Map.Entry<String, Map<String, Object>> next = iterator.next();
            Map<String, Object> value = next.getValue();
            // The tenant is looked up by the record's leased-line id, so all connections of one
            // leased line share the same tenant entry.
            Map<String, Object> tenantMap = tenantDatas.get(value.get("leasedlineId").toString());
            value.put("serviceDetailType",leasedlineDatas.get(value.get("leasedlineId")).get("serviceDetailType"));
            value.put("tenantId", tenantMap.get("tenantId").toString());
            value.put("tenantName", tenantMap.get("tenantName").toString());
            // Copies the id under the key leasedLineId alongside the existing leasedlineId key.
            value.put("leasedLineId", value.get("leasedlineId").toString());
            // 将map对象 转 bean对象
            LeasedLineLink tempVariable = new LeasedLineLink();
            TestCaseInvUtils.setPropertyValue(value, tempVariable);
            // A connection without a segment order gets no segments and is left out of the result.
            // This keeps empty orders away from subclasses that split the order string.
            if (!StringUtils.isEmpty(tempVariable.getSegmentOrder())) {
                // 根据物理连接的UUID查询段
                List<Segment> segments = QueryResUtil.querySegmentFromGP(tempVariable.getUuid());
                // 3.组装段到链路对象
                tempVariable.setSegments(segments);
                connList.add(tempVariable);
            }
            // Each processed entry is removed from connDatas, so the map is empty once the loop
            // ends.
            iterator.remove();
        }
        LOGGER.info("assemblyInvObjects LeasedLineLinks is {}", JsonUtil.toJson(connList));
        return connList;
    }

    /**
     * A link whose hook returns an empty list adds nothing and raises no error here.
     */
    private List<LeasedLineTestVO> generateTests(TestCaseVO testCaseVO, List<LeasedLineLink> leasedLineLinks){
        List<LeasedLineTestVO> leasedLineTestCases = new ArrayList<>();
        Iterator<LeasedLineLink> iterator = leasedLineLinks.iterator();
        while (iterator.hasNext()) {
            LeasedLineLink leasedLineLink = iterator.next();
            List<LeasedLineTestVO> testList = loopThroughtSegment(leasedLineLink, testCaseVO);
            leasedLineTestCases.addAll(testList);
        }
        return leasedLineTestCases;
    }
}
