/*
 * Builds the TWAMP reflector request for a leased-line test from the target end's point of view.
 * convertExt narrows the generic test extension to the TWAMP extension type, and
 * TwampSrcConversionUtil reuses it for the sender request.
 */
package com.misara.srv.ipleasedline.testcase.deploy.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.TwampTestReflector;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTestExt;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTest;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTestExt;
import com.misara.srv.ipleasedline.testcase.setting.DeviceType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TwampReflectorConversionUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(TwampReflectorConversionUtil.class);

    private TwampReflectorConversionUtil() {

    }

    /**
     * 功能描述
     * Twamp反射器请求组装
     *
     * @param leasedLineTwampTest 测试项
     * @return TwampTestReflector 请求体
     */
    public static TwampTestReflector conversion(LeasedLineTwampTest leasedLineTwampTest) {
        // The roles are mirrored here: the target becomes the local side and the source becomes
        // the remote side. The local port is the reflector port and the remote port is the
        // sender's UDP port.
        TwampTestReflector twampTestReflector = new TwampTestReflector();
        twampTestReflector.setLocalIp(leasedLineTwampTest.getTargetAddress());
        LeasedLineTwampTestExt leasedLineTwampTestExt = convertExt(leasedLineTwampTest);
        twampTestReflector.setLocalPort(leasedLineTwampTestExt.getReflectorPort());
        twampTestReflector.setRemotePort(leasedLineTwampTestExt.getSrcUdpPort());
        twampTestReflector.setInfName(leasedLineTwampTest.getTargetDeviceIfName());
        twampTestReflector.setRemoteIp(leasedLineTwampTest.getSourceAddress());
        twampTestReflector.setLocalId(leasedLineTwampTest.getTargetDeviceUuid());
        // The device type is fixed to NE, whatever the test's target device type is.
        twampTestReflector.setTargetDeviceType(DeviceType.NE.name());
        LOGGER.info("TwampTestReflector is:{}", JsonUtil.toJson(twampTestReflector));
        return twampTestReflector;
    }

    /**
     * 功能描述
     * 转换twamp测试项扩展字段为twamp扩展类型，类型不符时抛出ClassCastException
     *
     * @param leasedLineTwampTest 测试项
     * @return LeasedLineTwampTestExt twamp扩展字段
     */
    public static LeasedLineTwampTestExt convertExt(LeasedLineTwampTest leasedLineTwampTest) {
        LeasedLineTestExt leasedLineTestExt = leasedLineTwampTest.getExt();
        // A null extension also fails this instanceof test, so a missing extension raises
        // ClassCastException just as the wrong subtype does.
        if (leasedLineTestExt instanceof LeasedLineTwampTestExt) {
            return (LeasedLineTwampTestExt)leasedLineTestExt;
        } else {
            LOGGER.error("Cast failed :{}", JsonUtil.toJson(leasedLineTestExt));
            throw new ClassCastException();
        }
    }
}
