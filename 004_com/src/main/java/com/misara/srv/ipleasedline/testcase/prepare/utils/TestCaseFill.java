/*
 * Builds the LeasedLineTestVO sent to start a test on one leased-line link. The user's TestCaseVO
 * supplies the parameters. fillTest first lets the a-segment's service type choose the Y.1731 or
 * TWAMP filler, which sets the test type and the advanced parameters and builds the source and
 * sink device maps through genericCommon. It then copies the z-segment's target fields, the
 * a-segment's source fields, the single-point flags and the link's identity and tenant data. Both
 * segments and their end ports must already be loaded (see TpUtil), because every step reads them
 * without null checks.
 */
package com.misara.srv.ipleasedline.testcase.prepare.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineLink;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineNE;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineTp;
import com.misara.srv.ipleasedline.testcase.prepare.model.Segment;
import com.misara.srv.ipleasedline.testcase.prepare.model.SegmentVpnType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.util.StringUtils;

/**
 * 下发测试信息填充工具类
 */
public final class TestCaseFill {
    private TestCaseFill() {
    }

    /**
     * leasedLineLink填充下发测试业务类
     *
     * @param leasedLineLink leasedLineLink
     * @param testCaseVO   前端提交的测试信息
     * @return LeasedLineTestVO
     */
    public static LeasedLineTestVO fillTest(LeasedLineLink leasedLineLink, TestCaseVO testCaseVO) {
        // 下发测试
        LeasedLineTestVO leasedLineTestVO = new LeasedLineTestVO();
        // 填充监测方式以及特定指标（sink端的reflectorPort等）
        TestCaseFill.fillSpecialTestcCase(leasedLineLink, testCaseVO, leasedLineTestVO);
        // 填充下发测试target参数（z端）
        TestCaseFill.fillSrc(leasedLineLink, leasedLineTestVO);
        // 填充下发测试src参数（a端）
        TestCaseFill.fillSink(leasedLineLink, leasedLineTestVO);
        // 将leasedLine的id信息等也填充到测试业务信息中
        TestCaseFill.linkToTestCase(leasedLineLink, leasedLineTestVO);
        // A new VO is built on each call, and only the fields set by the four steps above hold
        // values.
        return leasedLineTestVO;
    }

    /**
     * 填充通用下发测试信息
     *
     * @param leasedLineLink leasedLineLink
     * @param testCaseVO       用户填充的测试参数信息
     * @param leasedLineTestVO 下发测试信息
     */
    private static void fillSpecialTestcCase(LeasedLineLink leasedLineLink, TestCaseVO testCaseVO,
            LeasedLineTestVO leasedLineTestVO) {
        // 根据不同的业务类型填充特定的下发测试信息
        Segment aSegment = leasedLineLink.getASegment();
        // Only the a-segment's service type picks the test kind; the z-segment is simply passed on
        // to the chosen filler.
        Segment zSegment = leasedLineLink.getZSegment();
        // Upper-casing with Locale.ENGLISH makes the match case-insensitive and independent of the
        // platform locale: "l3vpn" becomes "L3VPN" and selects TWAMP. A null service type throws
        // here.
        String segmentVpnType = aSegment.getServiceType().toUpperCase(Locale.ENGLISH);
        // EVPN and L2VPN select the Y.1731 filler; L3VPN and VXLAN select TWAMP. For any other
        // type, neither filler runs, so the test type, advanced parameters and device maps stay
        // unset and only the monitor model below is filled.
        if (segmentVpnType.equals(SegmentVpnType.EVPN.name()) || segmentVpnType.equals(SegmentVpnType.L2VPN.name())) {
            Y1731GenerateUtil.generateSpecificTest(aSegment, zSegment, testCaseVO, leasedLineTestVO);
        } else if (segmentVpnType.equals(SegmentVpnType.L3VPN.name())
                || segmentVpnType.equals(SegmentVpnType.VXLAN.name())) {
            // The monitor model is mapped by enum name, so valueOf throws IllegalArgumentException
            // if the user's mode has no constant of the same name in MonitorModelEnum.
            TwampGenerateUtil.generateSpecificTest(aSegment, zSegment, testCaseVO, leasedLineTestVO);
        }
        // 通用下发测试,监控模式
        leasedLineTestVO.setMonitorModel(LeasedLineTestVO.MonitorModelEnum.valueOf(testCaseVO.getMonitorMode().name()));
    }

    /**
     * 填充下发测试的目的端(z端)
     *
     * @param leasedLineLink leasedLineLink
     * @param leasedLineTestVO 下发测试信息
     */
    private static void fillSrc(LeasedLineLink leasedLineLink, LeasedLineTestVO leasedLineTestVO) {
        // The a-segment is read here only for the single-point fallback check below.
        Segment aSegment = leasedLineLink.getASegment();
        Segment zSegment = leasedLineLink.getZSegment();
        // 目的端所属段的id
        leasedLineTestVO.setTargetSegmentId(zSegment.getUuid());
        // 目的端所属业务的serviceId
        leasedLineTestVO.setTargetServiceId(zSegment.getServiceId());
        // 目的端所属业务的业务类型
        leasedLineTestVO.setTargetServiceType(zSegment.getServiceType());
        // L2VPN或EVPN业务的目的侧evi名称
        leasedLineTestVO.setTargetEviName(zSegment.getZLeasedLineTp().getEviName());
        // L2VPN或EVPN业务目的侧网络设备端口vlanId
        leasedLineTestVO.setTargetVlanId(zSegment.getZLeasedLineTp().getVlanList());

        // The flag is set when the link's z device is one of the z-segment's work NEs, or failing
        // that one of the a-segment's. For example, a z device id equal to zSegment's ZEndWorkNeId
        // gives true. If neither matches, the flag is never written and keeps whatever default the
        // VO has.
        if (leasedLineLink.getZEndDevId().equals(zSegment.getAEndWorkNeId())
                || leasedLineLink.getZEndDevId().equals(zSegment.getZEndWorkNeId())) {
            // 目的设备是某段的工作端设备时标记为单点
            leasedLineTestVO.setTargetDevSinglePointFlag(true);
        } else if (leasedLineLink.getZEndDevId().equals(aSegment.getAEndWorkNeId())
                || leasedLineLink.getZEndDevId().equals(aSegment.getZEndWorkNeId())) {
            leasedLineTestVO.setTargetDevSinglePointFlag(true);
        }
    }

    /**
     * 填充下发测试的源端(a端)
     *
     * @param leasedLineLink leasedLineLink
     * @param leasedLineTestVO 下发测试信息
     */
    private static void fillSink(LeasedLineLink leasedLineLink, LeasedLineTestVO leasedLineTestVO) {
        // The z-segment is read here only for the single-point fallback check below.
        Segment aSegment = leasedLineLink.getASegment();
        Segment zSegment = leasedLineLink.getZSegment();
        // 源端所属段的id
        leasedLineTestVO.setSrcSegmentId(aSegment.getUuid());
        // 源端所属业务的serviceId
        leasedLineTestVO.setSrcServiceId(aSegment.getServiceId());
        // 源端所属业务的业务类型
        leasedLineTestVO.setSrcServiceType(aSegment.getServiceType());
        // L2VPN或EVPN业务的SRC侧evi名称
        leasedLineTestVO.setSrcEviName(aSegment.getALeasedLineTp().getEviName());
        // L2VPN或EVPN业务SRC网络设备端口vlanId
        leasedLineTestVO.setSrcVlanId(aSegment.getALeasedLineTp().getVlanList());

        // This mirrors the target check: the link's a device is compared first with the
        // a-segment's work NEs, then with the z-segment's. If none match, the flag is left unset.
        if (leasedLineLink.getAEndDevId().equals(aSegment.getAEndWorkNeId())
                || leasedLineLink.getAEndDevId().equals(aSegment.getZEndWorkNeId())) {
            // 源设备是某段的工作端设备时标记为单点
            leasedLineTestVO.setSrcDevSinglePointFlag(true);
        } else if (leasedLineLink.getAEndDevId().equals(zSegment.getAEndWorkNeId())
                || leasedLineLink.getAEndDevId().equals(zSegment.getZEndWorkNeId())) {
            leasedLineTestVO.setSrcDevSinglePointFlag(true);
        }
    }

    /**
     * 将leasedLine的id信息等也填充到测试业务信息中
     *
     * @param leasedLineLink leasedLineLink
     * @param leasedLineTestVO 下发测试信息
     */
    private static void linkToTestCase(LeasedLineLink leasedLineLink, LeasedLineTestVO leasedLineTestVO) {
        // 专线id
        leasedLineTestVO.setLeasedLineId(leasedLineLink.getLeasedLineId());
        // 专线名称
        leasedLineTestVO.setLeasedLineName(leasedLineLink.getLeasedLineName());
        // 专线细分类型
        leasedLineTestVO.setServiceDetailType(leasedLineLink.getServiceDetailType());
        // 原专线链路id
        leasedLineTestVO.setConnectionId(leasedLineLink.getUuid());
        // 原专线链路名称
        leasedLineTestVO.setConnectionName(leasedLineLink.getShowName());
        // 下发租户信息tenantId
        leasedLineTestVO.setTenantId(Long.parseLong(leasedLineLink.getTenantId()));
        // 下发租户信息tenantName
        leasedLineTestVO.setTenantName(leasedLineLink.getTenantName());
    }

    /**
     * 填充通用测试信息
     *
     * @param aSegment           片段a
     * @param zSegment           片段z
     * @param leasedLineTestCase 下发测试信息
     */
    public static void genericCommon(Segment aSegment, Segment zSegment, LeasedLineTestVO leasedLineTestCase) {
        // 填充下发测试的源端相关信息
        //网络设备相关信息
        LeasedLineNE srcDevice = aSegment.getALeasedLineNE();
        // Source data always comes from the a-segment's A-side device and port, and sink data from
        // the z-segment's Z-side.
        LeasedLineTp srcDeviceIf = aSegment.getALeasedLineTp();
        Map<String, String> sourceDevParams = new HashMap<>();
        sourceDevParams.put("srcDeviceId", srcDevice.getUuid());
        sourceDevParams.put("srcDeviceUuid", srcDevice.getNativeId());
        sourceDevParams.put("srcDeviceName", srcDevice.getShowName());
        sourceDevParams.put("srcDeviceOwnerId", srcDevice.getControllerkey());
        sourceDevParams.put("srcDeviceIFName", srcDeviceIf.getShowName());
        sourceDevParams.put("srcDeviceIFUuid", srcDeviceIf.getNativeId());
        sourceDevParams.put("sourceAddress", srcDeviceIf.getIpAddress());
        // The source device type is always the literal "NE".
        sourceDevParams.put("srcDeviceType", "NE");
        leasedLineTestCase.setSourceDevParams(sourceDevParams);

        // 填充sink收端相关信息
        LeasedLineNE targetDevice = zSegment.getZLeasedLineNE();
        // A fresh map is created for each side on every call. The TWAMP and Y.1731 fillers then
        // add entries to these maps after this method returns.
        LeasedLineTp targetDeviceIf = zSegment.getZLeasedLineTp();
        // sink设备相关信息
        Map<String, String> sinkDevParams = new HashMap<>();
        // The sink keys are spelled differently from the source keys (target…, targetName,
        // targetDeviceIfName), and they are stored exactly as written.
        sinkDevParams.put("targetDeviceId", targetDevice.getUuid());
        sinkDevParams.put("targetName", targetDevice.getShowName());
        sinkDevParams.put("targetDeviceType", "NE");
        sinkDevParams.put("targetDeviceOwnerId", targetDevice.getControllerkey());
        sinkDevParams.put("targetDeviceUuid", targetDevice.getNativeId());
        sinkDevParams.put("targetDeviceIFUuid", targetDeviceIf.getNativeId());
        sinkDevParams.put("targetAddress", targetDeviceIf.getIpAddress());
        sinkDevParams.put("targetDeviceIfName", targetDeviceIf.getShowName());
        leasedLineTestCase.setSinkDevParams(sinkDevParams);
    }

    /**
     * leasedLine数据测试项目是否已添加
     *
     * @param ismonitored 监控标记，数值不小于1表示已添加
     * @return 是否已添加 true已添加
     */
    public static boolean leasedLineTestsIsAdded(String ismonitored) {
        // Null or "" gives false without parsing, because of the short-circuit. "0" gives false,
        // while "1" or "5" gives true. Any non-numeric text throws NumberFormatException.
        return !StringUtils.isEmpty(ismonitored) && Integer.parseInt(ismonitored) >= 1;
    }

}
