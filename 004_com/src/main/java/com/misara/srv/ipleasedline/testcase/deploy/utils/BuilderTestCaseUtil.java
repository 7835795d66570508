/*
 * Converts a leased-line test request (LeasedLineTestVO) into test-case models: it either fills a
 * passed Y1731 test in place or builds a new TWAMP test with its extension object. Both paths
 * first require a non-empty subsection id in the request's advanced parameters. They then call
 * genCommon for the shared header fields and copy device and interface values out of the source
 * and sink parameter maps, using the keys of the imported constant enums. Values that must become
 * numbers or enum constants are parsed as they are copied, so malformed parameters surface as
 * runtime exceptions rather than as ServiceException. Each finished model is logged as JSON, and
 * encode separately turns an object array into one URL-encoded string.
 */
package com.misara.srv.ipleasedline.testcase.deploy.utils;

import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.SRC_ADDR;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.SRC_DEV_ID;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.SRC_DEV_NAME;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.SRC_DEV_OWNERID;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.SRC_DEV_UUID;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.SRC_IF_ID;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.SRC_IF_NAME;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.SRC_IF_UUID;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.TARGET_ADDR;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.TARGET_DEV_ID;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.TARGET_DEV_OWNERID;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.TARGET_DEV_UUID;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.TARGET_IF_ID;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.TARGET_IF_NAME;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.TARGET_IF_UUID;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.LeasedlineTestParam.TARGET_NAME;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.TwampTestParam.DATA_SIZE;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.TwampTestParam.DS_FIELD;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.TwampTestParam.IF_INDEX;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.TwampTestParam.NEGOTIATE;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.TwampTestParam.REFLECTOR_PORT;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.TwampTestParam.SRC_UDP_PORT;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.TwampTestParam.TIME_OUT;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.TwampTestParam.TWAMP_PERIOD;
import static com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils.Y1731TestParam.Y1731_PERIOD;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTest;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTest;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTestExt;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.setting.DeviceType;
import com.misara.srv.ipleasedline.testcase.setting.EffectiveStatus;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTwampPeriod;
import com.misara.srv.ipleasedline.testcase.setting.MonitorModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BuilderTestCaseUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(BuilderTestCaseUtil.class);

    /**
     * MessageFormat pattern for the nickname. genCommon fills placeholders 0 to 3 with the
     * leased-line name, source device name, sink target name and source owner id, in that order.
     * The pattern holds no single quotes, so MessageFormat treats no part of it as a quoted
     * literal.
     */
    private static final String NICKNAME_PATTERN = "ServiceName={0},SourceNE={1},SinkNe={2},System=NCE-Super(to {3})";


    private BuilderTestCaseUtil() {
    }

    /**
     * Copies the fields shared by every test type onto any LeasedLineTest subtype, so both
     * generators call it before their type-specific fields. With leased-line name L1, source
     * device NE-A, sink name NE-B and owner id 7, the nickname begins
     * ServiceName=L1,SourceNE=NE-A,SinkNe=NE-B and ends with (to 7). A missing map entry is
     * formatted as the text null rather than failing, but both parameter maps themselves must be
     * non-null.
     */
    public static void genCommon(LeasedLineTest leasedLineTest, LeasedLineTestVO leasedLineTestVO) {
        leasedLineTest.setNickName(MessageFormat.format(NICKNAME_PATTERN, leasedLineTestVO.getLeasedLineName(),
                leasedLineTestVO.getSourceDevParams().get(SRC_DEV_NAME.getValue()),
                leasedLineTestVO.getSinkDevParams().get(TARGET_NAME.getValue()),
                leasedLineTestVO.getSourceDevParams().get(SRC_DEV_OWNERID.getValue())));

        // String.valueOf stores the tenant id as text; if the getter returns a null reference, the
        // stored value is the text null, not a null field.
        leasedLineTest.setTenantId(String.valueOf(leasedLineTestVO.getTenantId()));
        leasedLineTest.setTenantName(leasedLineTestVO.getTenantName());
        leasedLineTest.setLeasedLineId(leasedLineTestVO.getLeasedLineId());
        leasedLineTest.setLeasedLineName(leasedLineTestVO.getLeasedLineName());
        leasedLineTest.setServiceDetailType(leasedLineTestVO.getServiceDetailType());
        leasedLineTest.setConnectionId(leasedLineTestVO.getConnectionId());
        leasedLineTest.setConnectionName(leasedLineTestVO.getConnectionName());
        // The request's monitor model and the local MonitorModel are matched by constant name, so
        // the local enum must declare every name the request can carry. An unknown name throws
        // IllegalArgumentException and a null model throws NullPointerException, leaving the
        // fields above already set.
        leasedLineTest.setMonitorModel(MonitorModel.valueOf(leasedLineTestVO.getMonitorModel().name()));
        leasedLineTest.setSrcSegmentId(leasedLineTestVO.getSrcSegmentId());
    }

    /**
     * 生成y1731用例资源.
     *
     * @param leasedLineTestVO leasedlineVO
     * @param leasedLineY1731Test       y1731用例资源
     */
    public static void generateY1731(LeasedLineTestVO leasedLineTestVO, LeasedLineY1731Test leasedLineY1731Test)
            throws ServiceException {
        // StringUtils.isEmpty treats both a missing key (null) and an empty string as absent. The
        // check runs before any setter, so on failure the passed test object is left untouched and
        // the caller gets a ServiceException.
        if(StringUtils.isEmpty(leasedLineTestVO.getAdvancedParams().get(LeasedlineResType.TESTCASESUBSECTION.getName()))){
            LOGGER.error("cannot get subsectionId. leasedlineName: {}, leasedlineId: {}",
                leasedLineTestVO.getLeasedLineName(), leasedLineTestVO.getLeasedLineId());
            throw new ServiceException("cannot get subsectionId.");
        }
        leasedLineY1731Test.setSubsectionId(leasedLineTestVO.getAdvancedParams().get(LeasedlineResType.TESTCASESUBSECTION.getName()));
        genCommon(leasedLineY1731Test, leasedLineTestVO);
        // Reads back the service detail type that genCommon has just set; placing this before
        // genCommon would copy whatever the object held beforehand.
        leasedLineY1731Test.setDetailType(leasedLineY1731Test.getServiceDetailType());
        leasedLineY1731Test.setSrcServiceId(leasedLineTestVO.getSrcServiceId());
        leasedLineY1731Test.setSrcServiceType(leasedLineTestVO.getSrcServiceType());
        leasedLineY1731Test.setSrcEviName(leasedLineTestVO.getSrcEviName());
        leasedLineY1731Test.setSrcVlanId(leasedLineTestVO.getSrcVlanId());
        leasedLineY1731Test.setSinglePointSrcDev(leasedLineTestVO.getSrcDevSinglePointFlag());

        leasedLineY1731Test.setTargetSegmentId(leasedLineTestVO.getTargetSegmentId());
        leasedLineY1731Test.setTargetServiceId(leasedLineTestVO.getTargetServiceId());
        leasedLineY1731Test.setTargetServiceType(leasedLineTestVO.getTargetServiceType());
        leasedLineY1731Test.setTargetEviName(leasedLineTestVO.getTargetEviName());
        leasedLineY1731Test.setTargetVlanId(leasedLineTestVO.getTargetVlanId());
        leasedLineY1731Test.setSinglePointTargetDev(leasedLineTestVO.getTargetDevSinglePointFlag());

        // Source-end device fields come from the source parameter map, and a key the map lacks
        // simply leaves that field null without an error.
        leasedLineY1731Test.setSrcDeviceUuid(leasedLineTestVO.getSourceDevParams().get(SRC_DEV_UUID.getValue()));
        leasedLineY1731Test.setSrcDeviceIFName(leasedLineTestVO.getSourceDevParams().get(SRC_IF_NAME.getValue()));
        leasedLineY1731Test.setSrcDeviceId(leasedLineTestVO.getSourceDevParams().get(SRC_DEV_ID.getValue()));
        leasedLineY1731Test.setSrcDeviceName(leasedLineTestVO.getSourceDevParams().get(SRC_DEV_NAME.getValue()));
        leasedLineY1731Test.setSrcDeviceOwnerId(leasedLineTestVO.getSourceDevParams().get(SRC_DEV_OWNERID.getValue()));
        leasedLineY1731Test.setSrcDeviceType(DeviceType.NE);

        // Fills the sink end, the remaining source interface ids, both statuses and the period.
        // Its period parsing can throw after all the fields above are written, which leaves the
        // passed object partly filled.
        targetEndParams(leasedLineTestVO, leasedLineY1731Test);
        // The 802.1 priority is fixed at -1 for every test built here rather than taken from the
        // request.
        leasedLineY1731Test.setPriority8021(-1);
        LOGGER.warn("[generateY1731-1]LeasedLineY1731Test Param is :{}", JsonUtil.toJson(leasedLineY1731Test));
    }

    /**
     * Fills the sink-end device and interface fields plus the source interface uuid and id, marks
     * the test EFFICTIVE and UNDEPLOYED, and sets the period. Only generateY1731 calls it, after
     * the source device fields are in place.
     */
    private static void targetEndParams(LeasedLineTestVO leasedLineTestVO, LeasedLineY1731Test leasedLineY1731Test) {
        leasedLineY1731Test.setStatus(EffectiveStatus.EFFICTIVE);
        leasedLineY1731Test.setTargetDeviceUuid(leasedLineTestVO.getSinkDevParams().get(TARGET_DEV_UUID.getValue()));
        leasedLineY1731Test.setSrcDeviceIFUuid(leasedLineTestVO.getSourceDevParams().get(SRC_IF_UUID.getValue()));
        leasedLineY1731Test.setSrcDeviceIFId(leasedLineTestVO.getSourceDevParams().get(SRC_IF_ID.getValue()));
        leasedLineY1731Test.setTargetDeviceId(leasedLineTestVO.getSinkDevParams().get(TARGET_DEV_ID.getValue()));
        leasedLineY1731Test.setTargetDeviceOwnerId(leasedLineTestVO.getSinkDevParams().get(TARGET_DEV_OWNERID.getValue()));
        leasedLineY1731Test.setTargetName(leasedLineTestVO.getSinkDevParams().get(TARGET_NAME.getValue()));
        leasedLineY1731Test.setTargetDeviceType(DeviceType.NE);
        leasedLineY1731Test.setTestStatus(LeasedLineTestStatus.UNDEPLOYED);
        leasedLineY1731Test.setTargetDeviceIfName(leasedLineTestVO.getSinkDevParams().get(TARGET_IF_NAME.getValue()));
        leasedLineY1731Test.setTargetDeviceIFUuid(leasedLineTestVO.getSinkDevParams().get(TARGET_IF_UUID.getValue()));
        leasedLineY1731Test.setTargetDeviceIFId(leasedLineTestVO.getSinkDevParams().get(TARGET_IF_ID.getValue()));
        // The period text from the advanced parameters must exactly match a Y1731PeriodEnum
        // constant name. valueOf throws IllegalArgumentException for any other text and
        // NullPointerException when the key is absent.
        leasedLineY1731Test.setY1731Period(LeasedLineY1731Test.Y1731PeriodEnum.valueOf(leasedLineTestVO.getAdvancedParams()
                .get(Y1731_PERIOD.getValue())));
    }

    /**
     * 生成twamp用例资源.
     *
     * @param leasedLineTestVO leasedlineVO
     * @return twamp用例资源
     */
    public static LeasedLineTwampTest generateTwamp(LeasedLineTestVO leasedLineTestVO) throws ServiceException {
        // Builds a new TWAMP test in two stages: setTwampParams makes the base object with both
        // ends filled, then the extension is filled from the parameter maps and attached last. The
        // request is logged as JSON before validation, so a rejected request still appears in the
        // log.
        LOGGER.error("[generateTwamp-1]leasedLineTestVO Param is : \r\n{}", JsonUtil.toJson(leasedLineTestVO));
        // Same subsection check as generateY1731, but the thrown message here also carries the
        // whole request as JSON. Nothing is built until the check passes.
        if(StringUtils.isEmpty(leasedLineTestVO.getAdvancedParams().get(LeasedlineResType.TESTCASESUBSECTION.getName()))){
            LOGGER.error("cannot get subsectionId. leasedlineName: {}, leasedlineId: {}",
                    leasedLineTestVO.getLeasedLineName(), leasedLineTestVO.getLeasedLineId());
            throw new ServiceException("cannot get subsectionId. leasedLineTestVO: " + JsonUtil.toJson(leasedLineTestVO));
        }
        LeasedLineTwampTest leasedLineTwampTest = setTwampParams(leasedLineTestVO);

        LeasedLineTwampTestExt leasedLineTwampTestExt = new LeasedLineTwampTestExt();
        // Data size, DS field and timeout are required. Integer.parseInt throws
        // NumberFormatException when the key is absent or the text is not a plain decimal integer:
        // "64" gives 64, but " 64" or "64B" fail. The exception propagates out of generateTwamp
        // and nothing is returned.
        leasedLineTwampTestExt.setDataSize(Integer.parseInt(leasedLineTestVO.getAdvancedParams()
                .get(DATA_SIZE.getValue())));
        leasedLineTwampTestExt.setDsField(Integer.parseInt(leasedLineTestVO.getAdvancedParams()
                .get(DS_FIELD.getValue())));

        // The interface index is optional and is read from the source device map, not from the
        // advanced parameters. When it is absent or empty, the extension keeps its default value
        // for that field.
        if (!StringUtils.isEmpty(leasedLineTestVO.getSourceDevParams()
                .get(IF_INDEX.getValue()))) {
            leasedLineTwampTestExt.setIfIndex(Integer.parseInt(leasedLineTestVO.getSourceDevParams()
                    .get(IF_INDEX.getValue())));
        }
        // Boolean.valueOf yields true only for the text true in any letter case. A missing key or
        // any other text quietly gives false instead of an error.
        leasedLineTwampTestExt.setNegotiate(Boolean.valueOf(leasedLineTestVO.getAdvancedParams().get(NEGOTIATE.getValue())));

        leasedLineTwampTestExt.setTimeout(Integer.parseInt(leasedLineTestVO.getAdvancedParams().get(TIME_OUT.getValue())));

        // The reflector port is optional and comes from the sink device map; it is parsed only
        // when present and non-empty.
        if (!StringUtils.isEmpty(leasedLineTestVO.getSinkDevParams()
                .get(REFLECTOR_PORT.getValue()))) {
            leasedLineTwampTestExt.setReflectorPort(Integer.parseInt(leasedLineTestVO.getSinkDevParams()
                    .get(REFLECTOR_PORT.getValue())));
        }
        // The TWAMP period must name a LeasedLineTwampPeriod constant exactly. Other text throws
        // IllegalArgumentException, and a missing key throws NullPointerException.
        leasedLineTwampTestExt.setTwampPeriod(LeasedLineTwampPeriod.valueOf(leasedLineTestVO.getAdvancedParams()
                .get(TWAMP_PERIOD.getValue())));
        // The source UDP port is optional in the advanced parameters. Like the other optional
        // numbers, it is skipped when null or empty, but it still throws if present and
        // non-numeric.
        if (!StringUtils.isEmpty(leasedLineTestVO.getAdvancedParams().get(SRC_UDP_PORT.getValue()))) {
            leasedLineTwampTestExt.setSrcUdpPort(Integer.parseInt(leasedLineTestVO.getAdvancedParams().get(SRC_UDP_PORT.getValue())));
        }
        leasedLineTwampTestExt.setTargetDeviceIfName(leasedLineTestVO.getSinkDevParams().get(TARGET_IF_NAME.getValue()));

        leasedLineTwampTestExt.setStatus(EffectiveStatus.EFFICTIVE);

        // The extension is attached only after every parse above succeeds, so a returned test
        // never carries a half-filled extension.
        leasedLineTwampTest.setExt(leasedLineTwampTestExt);

        LOGGER.warn("[generateTwamp-1]LeasedLineTwampTest Param is : {}", JsonUtil.toJson(leasedLineTwampTest));
        return leasedLineTwampTest;
    }

    /**
     * Creates the base TWAMP test: subsection id, the common fields via genCommon, then source and
     * sink device, interface and address fields. Both ends are typed NE, the status is EFFICTIVE
     * and the test status is UNDEPLOYED. It does not re-check the subsection id and relies on
     * generateTwamp having done so. Unlike the Y1731 path, it copies addresses but no service, EVI
     * or VLAN fields.
     */
    private static LeasedLineTwampTest setTwampParams(LeasedLineTestVO leasedLineTestVO) {
        LeasedLineTwampTest leasedLineTwampTest = new LeasedLineTwampTest();

        leasedLineTwampTest.setSubsectionId(leasedLineTestVO.getAdvancedParams().get(LeasedlineResType.TESTCASESUBSECTION.getName()));
        genCommon(leasedLineTwampTest, leasedLineTestVO);
        leasedLineTwampTest.setTargetSegmentId(leasedLineTestVO.getTargetSegmentId());
        leasedLineTwampTest.setSrcDeviceUuid(leasedLineTestVO.getSourceDevParams().get(SRC_DEV_UUID.getValue()));
        leasedLineTwampTest.setSrcDeviceIFId(leasedLineTestVO.getSourceDevParams().get(SRC_IF_ID.getValue()));
        leasedLineTwampTest.setSrcDeviceIFUuid(leasedLineTestVO.getSourceDevParams().get(SRC_IF_UUID.getValue()));
        leasedLineTwampTest.setSrcDeviceId(leasedLineTestVO.getSourceDevParams().get(SRC_DEV_ID.getValue()));
        leasedLineTwampTest.setSrcDeviceIFName(leasedLineTestVO.getSourceDevParams().get(SRC_IF_NAME.getValue()));
        leasedLineTwampTest.setSrcDeviceName(leasedLineTestVO.getSourceDevParams().get(SRC_DEV_NAME.getValue()));
        leasedLineTwampTest.setSrcDeviceOwnerId(leasedLineTestVO.getSourceDevParams().get(SRC_DEV_OWNERID.getValue()));
        leasedLineTwampTest.setSourceAddress(leasedLineTestVO.getSourceDevParams().get(SRC_ADDR.getValue()));
        leasedLineTwampTest.setSrcDeviceType(DeviceType.NE);
        leasedLineTwampTest.setStatus(EffectiveStatus.EFFICTIVE);

        leasedLineTwampTest.setTargetDeviceUuid(leasedLineTestVO.getSinkDevParams().get(TARGET_DEV_UUID.getValue()));
        leasedLineTwampTest.setTargetDeviceIFId(leasedLineTestVO.getSinkDevParams().get(TARGET_IF_ID.getValue()));
        leasedLineTwampTest.setTargetDeviceIFUuid(leasedLineTestVO.getSinkDevParams().get(TARGET_IF_UUID.getValue()));
        leasedLineTwampTest.setTargetDeviceIfName(leasedLineTestVO.getSinkDevParams().get(TARGET_IF_NAME.getValue()));
        leasedLineTwampTest.setTargetDeviceId(leasedLineTestVO.getSinkDevParams().get(TARGET_DEV_ID.getValue()));
        leasedLineTwampTest.setTargetDeviceOwnerId(leasedLineTestVO.getSinkDevParams().get(TARGET_DEV_OWNERID.getValue()));
        leasedLineTwampTest.setTargetName(leasedLineTestVO.getSinkDevParams().get(TARGET_NAME.getValue()));
        leasedLineTwampTest.setTargetAddress(leasedLineTestVO.getSinkDevParams().get(TARGET_ADDR.getValue()));
        leasedLineTwampTest.setTargetDeviceType(DeviceType.NE);
        leasedLineTwampTest.setTestStatus(LeasedLineTestStatus.UNDEPLOYED);

        return leasedLineTwampTest;
    }

    /**
     * Joins the array with Arrays.toString, which wraps each element's toString in brackets
     * separated by comma and space, then URL-encodes the result as UTF-8. For elements a and "b
     * c", the text [a, b c] becomes %5Ba%2C+b+c%5D; a null array gives the text null.
     */
    public static String encode(Object[] leasedLineTests) throws ServiceException {
        try {
            return URLEncoder.encode(Arrays.toString(leasedLineTests), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new ServiceException("encode error.objects");
        }
    }
}
