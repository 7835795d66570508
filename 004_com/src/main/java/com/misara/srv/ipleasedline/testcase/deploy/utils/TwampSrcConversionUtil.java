/*
 * Builds the TWAMP sender request (TestVo) for a leased-line test. conversion sets fixed fields
 * and fills three sections, one per private helper, each built from the same test. The
 * extension-based values come through TwampReflectorConversionUtil.convertExt, so a test whose
 * extension is not the TWAMP type ends in ClassCastException. isValidStringParams is a standalone
 * check that is not tied to the request building.
 */
package com.misara.srv.ipleasedline.testcase.deploy.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.TestVo;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTest;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTestExt;
import com.misara.srv.ipleasedline.testcase.setting.DeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Twamp源
 */
public final class TwampSrcConversionUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(TwampSrcConversionUtil.class);

    private TwampSrcConversionUtil() {

    }

    /**
     * 功能描述
     * Twamp 发送端请求组装
     *
     * @param leasedLineTwampTest 测试项
     * @return TestVo 请求体
     */
    public static TestVo conversion(LeasedLineTwampTest leasedLineTwampTest) {
        TestVo testVo = new TestVo();
        // String.valueOf turns a null nick name into the text "null", whereas getTestExt stores
        // the raw value, which may be null.
        testVo.setNickName(String.valueOf(leasedLineTwampTest.getNickName()));
        // CONTINUAL is also written as senderType in the extension map, so both places carry the
        // same sender type.
        testVo.setSenderType(TestVo.SenderTypeEnum.CONTINUAL);
        testVo.setTestFlag("twamp");
        testVo.setTestExt(getTestExt(leasedLineTwampTest));
        testVo.setSrcDevices(getSrcDevices(leasedLineTwampTest));
        testVo.setTargetAdds(getTargetAdds(leasedLineTwampTest));
        LOGGER.info("TestVo is:{}", JsonUtil.toJson(testVo));
        return testVo;
    }

    /**
     * 功能描述
     * 转换twamp测试项扩展字段
     *
     * @param leasedLineTwampTest 测试项
     * @return Map<String, String> 扩展map
     */
    private static Map<String, String> getTestExt(LeasedLineTwampTest leasedLineTwampTest) {
        // Every value is stored as a string; values pass through String.valueOf, so a null object
        // value becomes "null".
        Map<String, String> testExtMap = new HashMap<>();
        LeasedLineTwampTestExt leasedLineTwampTestExt = TwampReflectorConversionUtil.convertExt(leasedLineTwampTest);
        testExtMap.put("negotiate", String.valueOf(leasedLineTwampTestExt.isNegotiate()));
        testExtMap.put("testFlag", "twamp");
        testExtMap.put("nickName", leasedLineTwampTest.getNickName());
        testExtMap.put("dataSize", String.valueOf(leasedLineTwampTestExt.getDataSize()));
        testExtMap.put("continueTest", String.valueOf(leasedLineTwampTestExt.isContinueTest()));
        testExtMap.put("timeout", String.valueOf(leasedLineTwampTestExt.getTimeout()));
        testExtMap.put("clientSDLFlag", String.valueOf(leasedLineTwampTestExt.isClientSDLFlag()));
        testExtMap.put("frequency", String.valueOf(leasedLineTwampTestExt.getFrequency()));
        testExtMap.put("duration", String.valueOf(leasedLineTwampTestExt.getDuration()));
        testExtMap.put("dataFill", String.valueOf(leasedLineTwampTestExt.getDataFill()));
        testExtMap.put("dsField", String.valueOf(leasedLineTwampTestExt.getDsField()));
        testExtMap.put("senderType", TestVo.SenderTypeEnum.CONTINUAL.name());
        // timeMode is a fixed literal. targetUdpPort holds the reflector port, the same value the
        // reflector request uses as its local port.
        testExtMap.put("timeMode", "TIMESTAMP_STANDARD");
        testExtMap.put("twampPeriod", String.valueOf(leasedLineTwampTestExt.getTwampPeriod()));
        testExtMap.put("targetUdpPort", String.valueOf(leasedLineTwampTestExt.getReflectorPort()));
        return testExtMap;
    }

    /**
     * 功能描述
     * 获取源信息
     *
     * @param leasedLineTwampTest twamp测试项
     * @return List<Map<String, String>> 源信息
     */
    private static List<Map<String, String>> getSrcDevices(LeasedLineTwampTest leasedLineTwampTest) {
        // Always returns a one-element list holding the single source device.
        List<Map<String, String>> srcMatchList = new ArrayList<Map<String, String>>();
        Map<String, String> srcDevMap = new HashMap<>();
        srcDevMap.put("ownerId", String.valueOf(leasedLineTwampTest.getSrcDeviceOwnerId()));
        srcDevMap.put("deviceUuid", String.valueOf(leasedLineTwampTest.getSrcDeviceUuid()));
        // This key is spelled deviceIfUuid, while the target map uses deviceIFUuid; map keys are
        // case-sensitive and are sent exactly as written.
        srcDevMap.put("deviceIfUuid", String.valueOf(leasedLineTwampTest.getSrcDeviceIFUuid()));
        srcDevMap.put("srcDeviceName", String.valueOf(leasedLineTwampTest.getSrcDeviceName()));
        srcDevMap.put("sourceAddress", String.valueOf(leasedLineTwampTest.getSourceAddress()));
        srcDevMap.put("srcDeviceIFName", String.valueOf(leasedLineTwampTest.getSrcDeviceIFName()));
        // The source address fills both sourceAddress and srcDeviceIP, and the device type below
        // fills two keys. getSrcDeviceType must be non-null, or name() throws
        // NullPointerException.
        srcDevMap.put("srcDeviceIP", String.valueOf(leasedLineTwampTest.getSourceAddress()));
        srcDevMap.put("productType", leasedLineTwampTest.getSrcDeviceType().name());
        srcDevMap.put("srcDeviceType", leasedLineTwampTest.getSrcDeviceType().name());
        srcMatchList.add(srcDevMap);
        return srcMatchList;
    }

    /**
     * 功能描述
     * 获取目的信息
     *
     * @param leasedLineTwampTest twamp测试项
     * @return List<Map<String, String>> 目的信息
     */
    private static List<Map<String, String>> getTargetAdds(LeasedLineTwampTest leasedLineTwampTest) {
        List<Map<String, String>> targetList = new ArrayList<>();
        Map<String, String> targetMap = new HashMap<>();
        targetMap.put("ownerId", String.valueOf(leasedLineTwampTest.getTargetDeviceOwnerId()));
        targetMap.put("deviceUuid", String.valueOf(leasedLineTwampTest.getTargetDeviceUuid()));
        targetMap.put("deviceIFUuid", String.valueOf(leasedLineTwampTest.getTargetDeviceIFUuid()));
        // The target is typed RAWIP here, while the reflector request for the same test uses NE.
        targetMap.put("targetDeviceType", DeviceType.RAWIP.name());
        targetMap.put("targetName", String.valueOf(leasedLineTwampTest.getTargetName()));
        Object ext = leasedLineTwampTest.getExt();
        // This check only logs. For the same case, the convertExt call below logs again and
        // throws, so a type mismatch still aborts the conversion.
        if (!(ext instanceof LeasedLineTwampTestExt)) {
            LOGGER.error("Cast error: {}", JsonUtil.toJson(leasedLineTwampTest.getExt()));
        }
        LeasedLineTwampTestExt leasedLineTwampTestExt = TwampReflectorConversionUtil.convertExt(leasedLineTwampTest);
        targetMap.put("reflectorPort", String.valueOf(leasedLineTwampTestExt.getReflectorPort()));
        targetMap.put("targetAddress", String.valueOf(leasedLineTwampTest.getTargetAddress()));
        targetList.add(targetMap);
        return targetList;
    }

    /**
     * 功能描述
     * 是否均非空
     *
     * @param params 要判断的字符串
     * @return boolean 存在null或empty时返回false
     */
    public static boolean isValidStringParams(String... params) {
        for (String temp : params) {
            if (null == temp || temp.isEmpty()) {
                return false;
            }
        }
        return true;
    }

}
