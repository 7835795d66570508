/*
 * Reads and writes TWAMP and Y.1731 leased line test cases and monitor strategies through the test
 * case mapper. Most methods fetch the mapper and run one statement. A few compose: TWAMP update
 * and delete each touch the main table and its extension table. The combined query runs the
 * per-type queries in turn on one shared map, with the type written into it. Page-based list and
 * count calls take the same Page so a caller can pair a page of rows with the total.
 */
package com.misara.srv.ipleasedline.testcase.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MonitorStrategy;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Page;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseRsp;
import com.misara.srv.ipleasedline.testcase.dao.mapper.TestCaseMapper;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTest;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTestExt;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class TestCaseDao extends AbstractDao {

    public void addTwampTest(LeasedLineTwampTest leasedLineTwampTest) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.addTwampTest(leasedLineTwampTest);
    }

    public void addTwampTestExt(LeasedLineTwampTestExt leasedLineTwampTestExt) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.addTwampTestExt(leasedLineTwampTestExt);
    }

    /**
     * Queries TWAMP and Y.1731 test cases and returns them in one list.
     * Note: sets "testType" in the given query map.
     */
    public List<TestCaseRsp> queryTestCases(Map<String, Object> queryMap) {
        // TWAMP runs first and writes "testType" into the map; the Y.1731 query then overwrites
        // it. The caller's map therefore ends holding the Y.1731 type name.
        List<TestCaseRsp> twampTests = queryTwampTestCases(queryMap);
        List<TestCaseRsp> y1731Tests = queryY1731TestCases(queryMap);
        // Sized to the exact total, e.g. 3 TWAMP plus 2 Y.1731 rows gives capacity 5, so no resize
        // occurs while copying.
        List<TestCaseRsp> testCases = new ArrayList<>(twampTests.size() + y1731Tests.size());
        // TWAMP rows always come before Y.1731 rows in the result; no sorting or de-duplication is
        // applied across the two lists.
        twampTests.forEach(item -> testCases.add(item));
        y1731Tests.forEach(item -> testCases.add(item));
        return testCases;
    }


    /**
     * Returns one page of test cases; countTestCaseList with the same Page gives the total for
     * paging.
     */
    public List<TestCaseRsp> getTestCaseList(Page page) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        return testCaseMapper.getTestCaseList(page);
    }

    public int countTestCaseList(Page page) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        return testCaseMapper.countTestCaseList(page);
    }


    public List<TestCaseRsp> getTestCaseListByMonitorModel(Map<String, Object> queryMap) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        return testCaseMapper.getTestCaseListByMonitorModel(queryMap);
    }


    /**
     * Returns raw column maps instead of TestCaseRsp, so callers read values by column key.
     */
    public List<Map<String, Object>> getTestCaseListExtById(Map<String, Object> queryMap) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        return testCaseMapper.getTestCaseListExtById(queryMap);
    }


    public List<TestCaseRsp> queryTwampTestCases(Map<String, Object> queryMap) {

        // Overwrites any "testType" the caller already put in the map, so this method always
        // queries TWAMP cases regardless of input.
        queryMap.put("testType", LeasedLineTestVO.LeasedLineTestTypeEnum.TwampTest.name());
        return getTestCaseListByMonitorModel(queryMap);
    }

    public List<TestCaseRsp> queryY1731TestCases(Map<String, Object> queryMap) {

        // Same as the TWAMP variant but forces the Y.1731 type name into the shared map.
        queryMap.put("testType", LeasedLineTestVO.LeasedLineTestTypeEnum.Y1731Test.name());
        return getTestCaseListByMonitorModel(queryMap);
    }


    public List<Map<String, Object>> getAllTestCaseListByTestType(Map<String, Object> queryMap) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        return testCaseMapper.getAllTestCaseListByTestType(queryMap);
    }

    /**
     * Separate statement from getAllTestCaseListByTestType; both take the same kind of map but run
     * different mapper queries.
     */
    public List<Map<String, Object>> getTestCasesListForSyncByTestType(Map<String, Object> queryMap) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        return testCaseMapper.getTestCasesListForSyncByTestType(queryMap);
    }

    /**
     * Narrower than updateTwampTestCaseAllStatus; both pass the whole test object and the mapper
     * picks the columns.
     */
    public void updateTwampTestCaseStatus(LeasedLineTwampTest leasedLineTwampTest) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.updateTwampTestCaseStatus(leasedLineTwampTest);

    }

    public void updateTwampTestCaseAllStatus(LeasedLineTwampTest leasedLineTwampTest) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.updateTwampTestCaseAllStatus(leasedLineTwampTest);

    }

    /**
     * Writes the main TWAMP row and then the extension row from the same object, so both tables
     * reflect one update call.
     */
    public void updateTwampTestCase(LeasedLineTwampTest leasedLineTwampTest) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.updateTwampTestCase(leasedLineTwampTest);
        testCaseMapper.updateTwampTestExtCase(leasedLineTwampTest);
    }


    public void updateY1731TestCase(LeasedLineY1731Test leasedLineY1731Test) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        // Unlike the TWAMP update, this touches a single table; Y.1731 cases have no extension
        // write here.
        testCaseMapper.updateY1731TestCase(leasedLineY1731Test);
    }

    public void updateY1731TestCaseTestId(LeasedLineY1731Test leasedLineY1731Test) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.updateY1731TestCaseTestId(leasedLineY1731Test);
    }

    public void updateY1731TestOam(LeasedLineY1731Test leasedLineY1731Test) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.updateY1731TestOam(leasedLineY1731Test);
    }

    public void addY1731Test(LeasedLineY1731Test leasedLineY1731Test) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.addY1731Test(leasedLineY1731Test);
    }

    public void deleteY1731TestCase(Map<String, Object> queryMap) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.deleteY1731TestCase(queryMap);
    }


    /**
     * Removes the main TWAMP rows and then the extension rows using the same criteria map, so the
     * map must carry keys both statements understand.
     */
    public void deleteTwampTestCase(Map<String, Object> queryMap) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.deleteTwampTestCase(queryMap);
        testCaseMapper.deleteTwampTestExtCase(queryMap);
    }


    public void batchUpdateY1731TestCaseStatus(Map<String, Object> queryMap) {
        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.batchUpdateY1731TestCaseStatus(queryMap);
    }

    /**
     * Sets one status code and tip text on every test whose ID is in the list.
     */
    public void updateY1731RunStatus(List<Long> targetIds, int status, String tips) {
        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.updateY1731RunStatus(targetIds, status, tips);
    }

    /**
     * Monitor strategy methods share this mapper with the test case methods and take no filter for
     * listing.
     */
    public void addMonitorStrategy(MonitorStrategy monitorStrategy) {
        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.addMonitorStrategy(monitorStrategy);

    }

    public List<MonitorStrategy> getMonitorStrategyList() {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        return testCaseMapper.getMonitorStrategyList();
    }

    public void updateMonitorStrategy(MonitorStrategy leasedLineMonitorStrategy) {

        TestCaseMapper testCaseMapper = getMapper(TestCaseMapper.class);
        testCaseMapper.updateMonitorStrategy(leasedLineMonitorStrategy);
    }

}
