/*
 * Fills a LeasedLineTestVO for a TWAMP test, chosen by TestCaseFill for L3VPN and VXLAN segments.
 * It sets the test type and builds the advanced parameters from the user's TwampNEParams. It then
 * calls TestCaseFill.genericCommon to create the source and sink device maps, and finally adds the
 * reflector port and both end ports' uuids into those maps.
 */
package com.misara.srv.ipleasedline.testcase.prepare.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TwampNEParams;
import com.misara.srv.ipleasedline.testcase.prepare.model.Segment;
import com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * twamp测试下发参数填充
 */
public final class TwampGenerateUtil {
    private TwampGenerateUtil() {
    }

    /**
     * twamp测试下发信息填充
     *
     * @param aSegment           segment a侧
     * @param zSegment           segment z侧
     * @param testCaseVO         用户填充的测试参数信息
     * @param leasedLineTestCase 下发测试信息
     */
    public static void generateSpecificTest(Segment aSegment, Segment zSegment, TestCaseVO testCaseVO, LeasedLineTestVO leasedLineTestCase) {
        // twamp测试下发类型
        leasedLineTestCase.setLeasedLineTestType(LeasedLineTestVO.LeasedLineTestTypeEnum.TwampTest);
        // twamp指定的特有参数
        Map<String, String> map = generateAdvanceParams(testCaseVO.getTwampNEParams());
        // genericCommon must run before the puts below, because they write into the maps it
        // creates.
        leasedLineTestCase.setAdvancedParams(map);
        // 填充源端,收端相关信息
        TestCaseFill.genericCommon(aSegment, zSegment, leasedLineTestCase);
        // twamp特有信息
        leasedLineTestCase.getSinkDevParams().put("reflectorPort", String.valueOf(testCaseVO.getTwampNEParams().getReflectorPort()));
        // 多段更换具体端口
        leasedLineTestCase.getSourceDevParams().put(ConstantsUtils.LeasedlineTestParam.SRC_IF_ID.getValue(), aSegment.getALeasedLineTp().getUuid());
        // These entries carry each end port's uuid, while genericCommon stored the port's nativeId
        // under its own keys.
        leasedLineTestCase.getSinkDevParams().put(ConstantsUtils.LeasedlineTestParam.TARGET_IF_ID.getValue(), zSegment.getZLeasedLineTp().getUuid());
    }

    /**
     * twamp指定的特有参数
     *
     * @param twampNEParams twampNE参数
     * @return 返回参数
     */
    private static Map<String, String> generateAdvanceParams(TwampNEParams twampNEParams) {
        // Each value is turned into text with String.valueOf, so a null boxed value becomes
        // "null". A null twampNEParams throws here. reflectorPort also goes into the sink map.
        Map<String, String> map = new HashMap<>();
        map.put("dataSize", String.valueOf(twampNEParams.getDataSize()));
        map.put("dsField", String.valueOf(twampNEParams.getDsField()));
        map.put("frequency", String.valueOf(twampNEParams.getFrequency()));
        map.put("twampPeriod", String.valueOf(twampNEParams.getTwampPeriod()));
        map.put("reflectorPort", String.valueOf(twampNEParams.getReflectorPort()));
        map.put("timeout", String.valueOf(twampNEParams.getTimeout()));
        return map;
    }
}
