/*
 * Declares the test-case service operations: reading and saving a registration parameter
 * configuration entry by domain and key, and deleting composed VPN test cases by their IDs.
 */
package com.misara.srv.ipleasedline.testcase.composedvpn.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ComposedVPNDeleteItem;
import com.misara.srv.ipleasedline.testcase.composedvpn.enums.EnumMonitorStrategy;
import com.misara.srv.ipleasedline.testcase.composedvpn.model.RegisterParaCfgInfo;

import java.util.List;

/**
 * 测试用例接口
 *
 */
public interface TestCaseService {



    /**
     * Looks up one configuration entry by the pair of domain and configuration key.
     */
    RegisterParaCfgInfo getRegisterParaCfgInfo(String domain,String cfgkey) throws ServiceException;

    Boolean saveRegisterParaCfgInfo(RegisterParaCfgInfo registerParaCfgInfo) throws ServiceException;


    List<ComposedVPNDeleteItem> composedVPNDeleteTestCases(List<String> testCaseIds);

    /**
     * Overload of the delete operation that also takes a monitor strategy; each returns one delete
     * item per processed case.
     */
    List<ComposedVPNDeleteItem> composedVPNDeleteTestCases(List<String> testCaseIds, EnumMonitorStrategy monitorStrategy);

}
