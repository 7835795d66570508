package com.misara.srv.ipleasedline.testcase.prepare.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseOperationRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineLink;

import java.util.List;

/**
 * Contract for turning an add-test-case request into per-segment test data. Implementations are
 * expected to filter segments and fill NE and TP resources before looping through segments.
 */
public interface MonitorModelService {

    /**
     * 处理添加拨测请求
     * @param testCaseVO addTestCase 请求体
     * @return 处理结果
     * @throws ServiceException 处理失败
     */
    TestCaseOperationRsp prepareTestCase(final TestCaseVO testCaseVO) throws ServiceException;

    /**
     * 过滤多余的segment
     * @param leasedLineLinks 专线链路列表
     */
    void filterExtraSegment(final List<LeasedLineLink> leasedLineLinks);

    /**
     * 填充NE和TP资源
     * @param leasedLineLinks 专线链路列表
     */
    void processNeAndTpRes(final List<LeasedLineLink> leasedLineLinks);

    /**
     * 遍历专线数据, 处理测试拨测数据
     * @param leasedLineLink 专线链路对象
     * @param testCaseVO 拨测请求体
     * @return 拨测数据列表
     */
    List<LeasedLineTestVO> loopThroughtSegment(final LeasedLineLink leasedLineLink,final TestCaseVO testCaseVO);

}
