/*
 * Works out which Y.1731 loss and delay measurement requests must still be created for the source
 * and sink ends of a leased-line test. For each end, judgeReuseLogic runs a check over that end's
 * existing measurements and drops from the caller's list those that do not fit the test's naming
 * and local MEP. The indicators of the measurements kept are then passed to a builder, which makes
 * one new request for each expected indicator not already present. The result maps each end's OAM
 * type to its list of new requests.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.impl;

import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMLMDMInstanceKey;
import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMLMDMMeasureInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMMeasureParaInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMModelKey;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NameAndValueString;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamType;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf.OamMeasureReuseLogicService;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.prepare.model.SegmentVpnType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Holds no instance state: every helper is static and reads only constants and its arguments.
 */
@Service
public class OamMeasureReuseLogicServiceImpl implements OamMeasureReuseLogicService {

    /**
     * Minimum number of "-"-separated parts a measurement name needs in the sink check, since
     * parts 0, 1 and 2 are read.
     */
    private static final int NAME_ARR_LENGTH=3;
    /**
     * Same minimum for the source check; NAME_SLICE_INDEX picks part 2, the MA name.
     */
    private static final int NAME_SLICE_LENGTH=3;
    private static final int NAME_ARR_INDEX=2;
    private static final int NAME_SLICE_INDEX=2;

    /**
     * Encapsulation type set on every generated request, at both ends and for every indicator.
     */
    private static final int IENCAPTYPE_DUAL=2;

    /**
     * 实例的属性发送时延
     */
    private static final int IENDTYPE_DELAY=2;

    /**
     * Measure type for delay requests at both ends; source loss requests use IMEASURETYPE4 or 1
     * instead.
     */
    private static final int IMEASURETYPE_VPLS=2;


    /**
     * Measure mode set on every generated request.
     */
    private static final int IPOMEASUREMODE=2;

    /**
     * Map type sent when the service detail type is EVPN; other types send 1.
     */
    private static final int IMAPTYPE5=5;

    /**
     * Measure type for source loss requests on EVPN services.
     */
    private static final int IMEASURETYPE4=4;


    /**
     * Keeps in srcMeasures, which here holds the sink end's measurements, only those reusable for
     * this test, and returns the new sink requests still needed.
     */
    private static List<EthOAMLMDMMeasureInfo> judgeIsSinkOAMMeasureReuse(List<EthOAMLMDMMeasureInfo> srcMeasures, LeasedLineY1731Test test) {
        if (CollectionUtils.isEmpty(srcMeasures)) {
            // A null or empty input means nothing can be reused, so null indicators make the
            // builder create the full set.
            return generateSinkMeasureReq(test, null);
        }
        String mdName = test.getMdName();
        String maName = test.getMaName();
        int mepId = test.getSinkMEPId();
        List<String> indicators = new ArrayList<>(20);
        Iterator<EthOAMLMDMMeasureInfo> iter = srcMeasures.iterator();
        while (iter.hasNext()) {
            EthOAMLMDMMeasureInfo next = iter.next();
            // Only the first parameter entry is read; generated requests carry exactly one, so
            // this matches their layout.
            EthOAMMeasureParaInfo para = next.getLstParaInfo().get(0);
            //对命名规则上的字段和名称对比，满足命名上的一致性，否则移除该list
            String[] nameArr = para.getStrName().split("-");
            // Example: name "hwY1731TwoDelayIsContinue-md1-ma1" with MD "md1", MA "ma1" and an
            // equal local MEP is kept. "x-md2-ma1", or a name with fewer than three parts, is
            // removed.
            if (nameArr.length < NAME_ARR_LENGTH || !mdName.equals(nameArr[1]) || !maName.equals(nameArr[2]) || mepId != para.getPoiLmepID()) {
                // Removes through the iterator, so the caller's list changes in place and later
                // holds only the matching measurements.
                iter.remove();
                continue;
            }
            // Part 0 is the indicator name, compared later against the expected indicator list.
            indicators.add(nameArr[0]);
        }
        return generateSinkMeasureReq(test, indicators);
    }

    /**
     * Builds sink requests on the target device using the sink MEP and remote MEP. Any indicator
     * in indicators is skipped.
     */
    private static List<EthOAMLMDMMeasureInfo> generateSinkMeasureReq(LeasedLineY1731Test test, List<String> indicators) {
        String neId = test.getTargetDeviceUuid();
        int mepId = test.getSinkMEPId();
        int rmepId = test.getSinkRMEPId();
        // The sink expects only the two-way delay indicator, so an existing match gives an empty
        // result.
        List<String> allIndicators = Arrays.asList("hwY1731TwoDelayIsContinue");
        List<EthOAMLMDMMeasureInfo> lmdmInfoList = new ArrayList<>(allIndicators.size());
        for (String indicator : allIndicators) {
            // Null or empty indicators means nothing is skipped.
            if (!CollectionUtils.isEmpty(indicators) && indicators.contains(indicator)) {
                continue;
            }
            EthOAMLMDMInstanceKey oIndex = new EthOAMLMDMInstanceKey();
            oIndex.setNeID(neId);
            EthOAMModelKey oMaIndex = test.getSinkoMaIndex();
            //测量参数
            EthOAMMeasureParaInfo measureParaInfo = new EthOAMMeasureParaInfo();
            measureParaInfo.setNeID(neId);
            measureParaInfo.setPoiLmepID(mepId);
            measureParaInfo.setPoiRmepID(rmepId);
            //测量实例
            EthOAMLMDMMeasureInfo measureInfo = new EthOAMLMDMMeasureInfo();
            // The enum's declaration position is sent as the interval, so reordering that enum
            // changes the value sent.
            measureParaInfo.setPoiInterval(test.getY1731Period().ordinal());
            measureParaInfo.setPoiReceiveEnable(1);
            measureParaInfo.setPoiCount(0);
            measureParaInfo.setPoiPriority(-1);
            measureParaInfo.setPoiDirection(0);
            measureInfo.setIEncapType(IENCAPTYPE_DUAL);
            measureParaInfo.setIEndType(IENDTYPE_DELAY);
            measureInfo.setIMeasureType(IMEASURETYPE_VPLS);
            // EVPN selects map type 5; any other service detail type selects 1.
            measureInfo.setIMapType(SegmentVpnType.EVPN.name().equals(test.getServiceDetailType())?IMAPTYPE5:1);
            measureInfo.setPoMeasureMode(IPOMEASUREMODE);

            measureInfo.setOIndex(oIndex);
            measureInfo.setOMaIndex(oMaIndex);
            // Each request carries exactly one parameter entry, the one later read by get(0) in
            // the reuse checks.
            measureInfo.setLstParaInfo(Arrays.asList(measureParaInfo));
            // EVPN services are named by the source EVI name, others by the source VC id as text.
            measureInfo.setStrServiceName(SegmentVpnType.EVPN.name().equals(test.getServiceDetailType())? test.getSrcEviName():String.valueOf(test.getSrcVcid()));

            NameAndValueString nameAndValue = new NameAndValueString();
            nameAndValue.setName("testFileEnable");
            // testFileEnable is "true" only for EVPN services.
            nameAndValue.setValue(SegmentVpnType.EVPN.name().equals(test.getServiceDetailType())?"true":"false");
            measureInfo.getPoExAttrList().add(nameAndValue);

            lmdmInfoList.add(measureInfo);
        }
        return lmdmInfoList;
    }

    /**
     * Same filtering as the sink check, but the local MEP must equal the source MEP id and the
     * source builder is called.
     */
    private static List<EthOAMLMDMMeasureInfo> judgeIsSrcOAMMeasureReuse(List<EthOAMLMDMMeasureInfo> srcMeasures, LeasedLineY1731Test test) {
        if (CollectionUtils.isEmpty(srcMeasures)) {
            return generateSrcMeasureReq(test, null);
        }
        String mdName = test.getMdName();
        String maName = test.getMaName();
        int mepId = test.getSrcMEPId();
        List<String> indicators = new ArrayList<>(20);
        Iterator<EthOAMLMDMMeasureInfo> iter = srcMeasures.iterator();
        while (iter.hasNext()) {
            EthOAMLMDMMeasureInfo next = iter.next();
            EthOAMMeasureParaInfo para = next.getLstParaInfo().get(0);
            //对命名规则上的字段和名称对比，满足命名上的一致性，否则移除该list
            String[] nameSlice = para.getStrName().split("-");
            if (nameSlice.length < NAME_SLICE_LENGTH || !mdName.equals(nameSlice[1]) || !maName.equals(nameSlice[NAME_SLICE_INDEX]) || mepId != para.getPoiLmepID()) {
                iter.remove();
                continue;
            }
            indicators.add(nameSlice[0]);
        }
        return generateSrcMeasureReq(test, indicators);
    }


    /**
     * Builds source requests on the source device using the source MEP and remote MEP, one for
     * each expected indicator not already reused.
     */
    private static List<EthOAMLMDMMeasureInfo> generateSrcMeasureReq(LeasedLineY1731Test test, List<String> indicators) {
        String neId = test.getSrcDeviceUuid();
        int mepId = test.getSrcMEPId();
        int rmepId = test.getSrcRMEPId();
        // Two indicators are expected here. Example: if the check found only the delay indicator,
        // one request is returned, for single-ended loss.
        List<String> allIndicators = Arrays.asList("hwY1731SingleLossIsContinue", "hwY1731TwoDelayIsContinue");
        List<EthOAMLMDMMeasureInfo> lmdmInfoList = new ArrayList<>(allIndicators.size());
        for (String indicator : allIndicators) {
            if (!CollectionUtils.isEmpty(indicators) && indicators.contains(indicator)) {
                continue;
            }
            EthOAMLMDMInstanceKey oIndex = new EthOAMLMDMInstanceKey();
            oIndex.setNeID(neId);
            EthOAMModelKey oMaIndex = test.getSrcoMaIndex();
            //测量参数
            EthOAMMeasureParaInfo measureParaInfo = new EthOAMMeasureParaInfo();
            measureParaInfo.setNeID(neId);
            measureParaInfo.setPoiLmepID(mepId);
            measureParaInfo.setPoiRmepID(rmepId);
            //测量实例
            EthOAMLMDMMeasureInfo measureInfo = new EthOAMLMDMMeasureInfo();
            measureParaInfo.setPoiInterval(test.getY1731Period().ordinal());
            measureParaInfo.setPoiCount(0);
            measureParaInfo.setPoiPriority(-1);
            measureParaInfo.setPoiDirection(0);
            measureInfo.setIEncapType(IENCAPTYPE_DUAL);
            // Loss requests use end type 1 and receive-enable -1. Their measure type is 4 for
            // EVPN, otherwise 1.
            if ("hwY1731SingleLossIsContinue".equals(indicator)) {
                measureParaInfo.setIEndType(1);
                measureInfo.setIMeasureType(SegmentVpnType.EVPN.name().equals(test.getServiceDetailType())?IMEASURETYPE4:1);
                measureParaInfo.setPoiReceiveEnable(-1);
            }
            // Delay requests use the delay end type, measure type 2 and receive-enable 1. They
            // match the sink's settings.
            if ("hwY1731TwoDelayIsContinue".equals(indicator)) {
                measureParaInfo.setIEndType(IENDTYPE_DELAY);
                measureInfo.setIMeasureType(IMEASURETYPE_VPLS);
                measureParaInfo.setPoiReceiveEnable(1);
            }
            measureInfo.setIMapType(SegmentVpnType.EVPN.name().equals(test.getServiceDetailType())?IMAPTYPE5:1);
            measureInfo.setPoMeasureMode(IPOMEASUREMODE);

            measureInfo.setOIndex(oIndex);
            measureInfo.setOMaIndex(oMaIndex);
            measureInfo.setLstParaInfo(Arrays.asList(measureParaInfo));
            measureInfo.setStrServiceName(SegmentVpnType.EVPN.name().equals(test.getServiceDetailType())? test.getSrcEviName():String.valueOf(test.getSrcVcid()));

            NameAndValueString nameAndValue = new NameAndValueString();
            nameAndValue.setName("testFileEnable");
            nameAndValue.setValue(SegmentVpnType.EVPN.name().equals(test.getServiceDetailType())?"true":"false");
            measureInfo.getPoExAttrList().add(nameAndValue);

            lmdmInfoList.add(measureInfo);
        }
        return lmdmInfoList;
    }

    /**
     * Runs the source check and then the sink check. The two are independent, and each trims its
     * own input list in place.
     */
    @Override
    public Map<OamType.OamTypeEnum, List<EthOAMLMDMMeasureInfo>> judgeReuseLogic(LeasedLineY1731Test test,
                                                                                 List<EthOAMLMDMMeasureInfo> srcMeasures,
                                                                                 List<EthOAMLMDMMeasureInfo> sinkMeasures) {
        // Capacity 2 covers the two keys put below.
        Map<OamType.OamTypeEnum, List<EthOAMLMDMMeasureInfo>> map = new HashMap<>(2);

        // 发端OAM配置判断
        List<EthOAMLMDMMeasureInfo> crtOamMeasures = OamMeasureReuseLogicServiceImpl.judgeIsSrcOAMMeasureReuse(srcMeasures, test);
        map.put(OamType.OamTypeEnum.SourceMeasuer,crtOamMeasures);
        //宿端OAM配置判断
        List<EthOAMLMDMMeasureInfo> crtSinkOamMeasures = OamMeasureReuseLogicServiceImpl.judgeIsSinkOAMMeasureReuse(sinkMeasures, test);
        map.put(OamType.OamTypeEnum.SinkMeasure,crtSinkOamMeasures);
        return map;
    }
}
