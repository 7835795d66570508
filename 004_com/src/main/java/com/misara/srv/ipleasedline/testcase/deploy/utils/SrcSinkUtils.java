/*
 * Finds test cases whose source device name matches PATTERN_REG, and swaps source and sink so that
 * the matching device ends up on the sink side. isNeedCover rejects a test whose two ends both
 * match, and otherwise reports whether the swap is needed. coverSrcToSink then exchanges nine
 * device parameters between the two ends, along with the segment, service, EVI, VLAN, service-type
 * and single-point fields.
 */
package com.misara.srv.ipleasedline.testcase.deploy.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * src、sink设备工具类。<br>
 * 
 * 
 */
public final class SrcSinkUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(SrcSinkUtils.class);
    // 正则：不区分大小写的 包含*NE40E*V5* 的字符串
    private static final Pattern PATTERN_REG = Pattern.compile("[\\S\\s]*NE40E[\\S\\s]*V5[\\S\\s]*",
        Pattern.CASE_INSENSITIVE);
    /**
     * Map key of the source device name; the sink side uses "targetName" instead.
     */
    private static final String SRC_DEVICE_NAME = "srcDeviceName";

    private SrcSinkUtils() {
    }

    /**
     * 校验SRC，SINK设备信息。<br>
     * 
     * @param leasedLineTest leasedLineTest
     * @return true/false
     * @throws ServiceException ServiceException
     */
    public static boolean isNeedCover(LeasedLineTestVO leasedLineTest)
        throws ServiceException {
        // matches() must cover the whole name. The leading, middle and trailing [\S\s]* parts
        // accept any characters, newlines included, so a name matches when it contains the first
        // token followed later by the second, in any letter case. If both ends match, the method
        // throws ServiceException. Otherwise, a matching source with a non-matching sink gives
        // true, and a match on the sink only, or on neither end, gives false.
        if (PATTERN_REG.matcher(leasedLineTest.getSourceDevParams().get(SRC_DEVICE_NAME)).matches()
            && PATTERN_REG.matcher(leasedLineTest.getSinkDevParams().get("targetName")).matches()) {
            // 两端都是V5设备，不支持
            LOGGER.error("Both src device and sink device are NE40E(V5)");
            throw new ServiceException("Both src device and sink device are NE40E(V5)");
        }
        // 是否设备反转标志，true代表src为V5的设备，需要转为sink
        return PATTERN_REG.matcher(leasedLineTest.getSourceDevParams().get(SRC_DEVICE_NAME)).matches();
    }

    /**
     * 转换SRC，SINK设备信息。<br>
     * 
     * @param leasedLineTest
     *            leasedLineTest
     * @return LeasedLineTestVO
     */
    public static LeasedLineTestVO coverSrcToSink(LeasedLineTestVO leasedLineTest) {
        // Not a copy: the passed object is changed in place and the same reference is returned.
        LeasedLineTestVO coveredTest = leasedLineTest;
        Map<String, String> srcDevParam = leasedLineTest.getSourceDevParams();
        Map<String, String> sinkDevParam = leasedLineTest.getSinkDevParams();
        // New maps are sized for the nine keys copied each way. Any other key in the old parameter
        // maps is dropped by the swap.
        Map<String, String> coveredSrcDevParam = new HashMap<String, String>(9);
        Map<String, String> coveredSinkDevParam = new HashMap<String, String>(9);
        // 转换为新的srcDevPara
        coveredSrcDevParam.put(SRC_DEVICE_NAME, sinkDevParam.get("targetName"));
        coveredSrcDevParam.put("srcDeviceOwnerId", sinkDevParam.get("targetDeviceOwnerId"));
        coveredSrcDevParam.put("srcDeviceIFName", sinkDevParam.get("targetDeviceIfName"));
        coveredSrcDevParam.put("sourceAddress", sinkDevParam.get("targetAddress"));
        coveredSrcDevParam.put("srcDeviceIFUuid", sinkDevParam.get("targetDeviceIFUuid"));
        coveredSrcDevParam.put("srcDeviceIFId", sinkDevParam.get("targetDeviceIFId"));
        coveredSrcDevParam.put("srcDeviceId", sinkDevParam.get("targetDeviceId"));
        coveredSrcDevParam.put("srcDeviceType", sinkDevParam.get("targetDeviceType"));
        coveredSrcDevParam.put("srcDeviceUuid", sinkDevParam.get("targetDeviceUuid"));

        // 转换为新的sinkDevParam
        coveredSinkDevParam.put("targetName", srcDevParam.get(SRC_DEVICE_NAME));
        coveredSinkDevParam.put("targetDeviceOwnerId", srcDevParam.get("srcDeviceOwnerId"));
        coveredSinkDevParam.put("targetDeviceIfName", srcDevParam.get("srcDeviceIFName"));
        coveredSinkDevParam.put("targetAddress", srcDevParam.get("sourceAddress"));
        coveredSinkDevParam.put("targetDeviceUuid", srcDevParam.get("srcDeviceUuid"));
        coveredSinkDevParam.put("targetDeviceIFId", srcDevParam.get("srcDeviceIFId"));
        coveredSinkDevParam.put("targetDeviceId", srcDevParam.get("srcDeviceId"));
        coveredSinkDevParam.put("targetDeviceType", srcDevParam.get("srcDeviceType"));
        coveredSinkDevParam.put("targetDeviceIFUuid", srcDevParam.get("srcDeviceIFUuid"));

        // 修改其他信息
        String srcSegmentId = leasedLineTest.getSrcSegmentId();
        // The source values are saved before the setters below overwrite them, because coveredTest
        // and leasedLineTest are the same object. Without this step, the target side would receive
        // values that were already swapped.
        String srcServiceId = leasedLineTest.getSrcServiceId();
        String srcServiceType = leasedLineTest.getSrcServiceType();
        String srcEviName = leasedLineTest.getSrcEviName();
        String vlanId = leasedLineTest.getSrcVlanId();
        Boolean srcDevSinglePointFlag = leasedLineTest.getSrcDevSinglePointFlag();

        // The target getters are read here, before any target setter runs, so they still return
        // the original target values.
        coveredTest.setSrcSegmentId(leasedLineTest.getTargetSegmentId());
        coveredTest.setSrcServiceId(leasedLineTest.getTargetServiceId());
        coveredTest.setSrcEviName(leasedLineTest.getTargetEviName());
        coveredTest.setSrcVlanId(leasedLineTest.getTargetVlanId());
        coveredTest.setSrcServiceType(leasedLineTest.getTargetServiceType());
        coveredTest.setSrcDevSinglePointFlag(leasedLineTest.getTargetDevSinglePointFlag());
        coveredTest.setSourceDevParams(coveredSrcDevParam);

        coveredTest.setTargetSegmentId(srcSegmentId);
        coveredTest.setTargetServiceId(srcServiceId);
        coveredTest.setTargetEviName(srcEviName);
        coveredTest.setTargetVlanId(vlanId);
        coveredTest.setTargetServiceType(srcServiceType);
        coveredTest.setTargetDevSinglePointFlag(srcDevSinglePointFlag);
        // Applying the swap twice restores the nine mapped keys and the scalar fields, but not the
        // keys dropped from the maps.
        coveredTest.setSinkDevParams(coveredSinkDevParam);

        return coveredTest;
    }
}
