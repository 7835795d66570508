/*
 * Fills a LeasedLineTestVO for a Y.1731 test, chosen by TestCaseFill for EVPN and L2VPN segments.
 * It sets the test type and builds two advanced parameters from the user's Y1731NEParams. It then
 * calls TestCaseFill.genericCommon to create the device maps and adds each end port's uuid to
 * them.
 */
package com.misara.srv.ipleasedline.testcase.prepare.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Y1731NEParams;
import com.misara.srv.ipleasedline.testcase.prepare.model.Segment;
import com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * y1731类型业务参数填充
 */
public final class Y1731GenerateUtil {
    private Y1731GenerateUtil() {
    }

    /**
     * y1731测试下发信息填充
     *
     * @param aSegment           segment a侧
     * @param zSegment           segment z侧
     * @param testCaseVO         用户填充的测试参数信息
     * @param leasedLineTestCase 下发测试信息
     */
    public static void generateSpecificTest(Segment aSegment, Segment zSegment, TestCaseVO testCaseVO, LeasedLineTestVO leasedLineTestCase) {
        // y1731测试下发类型
        leasedLineTestCase.setLeasedLineTestType(LeasedLineTestVO.LeasedLineTestTypeEnum.Y1731Test);
        // y1731指定的特有参数
        Map<String, String> map = generateAdvanceParams(testCaseVO.getY1731NEParams());
        // genericCommon must run before the two puts below, since they write into the maps it
        // creates.
        leasedLineTestCase.setAdvancedParams(map);
        // 填充源端,收端相关信息
        TestCaseFill.genericCommon(aSegment, zSegment, leasedLineTestCase);
        // 多段更换具体端口
        leasedLineTestCase.getSourceDevParams().put(ConstantsUtils.LeasedlineTestParam.SRC_IF_ID.getValue(), aSegment.getALeasedLineTp().getUuid());
        // These are the port uuids, next to the nativeIds genericCommon already stored.
        leasedLineTestCase.getSinkDevParams().put(ConstantsUtils.LeasedlineTestParam.TARGET_IF_ID.getValue(), zSegment.getZLeasedLineTp().getUuid());
    }

    /**
     * y1731指定的特有参数
     *
     * @param y1731NEParams y1731NE参数
     * @return 返回参数
     */
    private static Map<String, String> generateAdvanceParams(Y1731NEParams y1731NEParams) {
        // The period and the 802.1 priority are the only Y.1731-specific values, and they are
        // stored as text. A null y1731NEParams throws.
        Map<String, String> map = new HashMap<>(2);
        map.put("y1731Period", String.valueOf(y1731NEParams.getY1731Period()));
        map.put("priority8021", String.valueOf(y1731NEParams.getPriority8021()));
        return map;
    }
}
