/*
 * Reads leased-line inventory from GP through TestCaseInvUtils.getGPInv. Each query builds a
 * filter map from one attribute name, usually uuid, to the wanted values, names the resource type
 * and the attributes to fetch, and gets back a map whose values are per-record attribute maps. The
 * NE, TP and segment queries turn each record into a model object with
 * TestCaseInvUtils.setPropertyValue and, after logging, return an empty list when nothing is
 * found. The remaining queries return the raw map unchanged.
 */
package com.misara.srv.ipleasedline.testcase.prepare.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineNE;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineTp;
import com.misara.srv.ipleasedline.testcase.prepare.model.Segment;
import com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils;
import com.misara.srv.ipleasedline.testcase.utils.TestCaseInvUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 数据库查询工具类
 */
public final class QueryResUtil {
    private static final Logger LOG = LoggerFactory.getLogger(QueryResUtil.class);

    /**
     * Filter key that most queries use to match records by uuid.
     */
    private static final String UUID = "uuid";

    private QueryResUtil() {
    }

    /**
     * Returns one LeasedLineTp per record found, in the result map's iteration order; ids with no
     * record yield no entry, so the list may be shorter than tpIds.
     */
    public static List<LeasedLineTp> queryTpFromGP(final List<String> tpIds) {
        Map<String, Object> filterMap = new HashMap<>(1);
        filterMap.put(UUID, tpIds);

        Map<String, Map<String, Object>> tpDatas = TestCaseInvUtils.getGPInv(LeasedlineResType.TP.getName(), filterMap, ConstantsUtils.getATTRIBUTESTPRESTYPE());

        // Spring's CollectionUtils.isEmpty treats a null map as empty too, so an empty or null
        // lookup returns an immutable empty list rather than null.
        if (CollectionUtils.isEmpty(tpDatas)) {
            LOG.error("can not find tpInfo info in gpdb.");
            return Collections.emptyList();
        }

        List<LeasedLineTp> tpList = new ArrayList<>(tpDatas.size());
        for (Map.Entry<String, Map<String, Object>> stringMapEntry : tpDatas.entrySet()) {
            Map<String, Object> tempTP = stringMapEntry.getValue();

            LeasedLineTp tp = new LeasedLineTp();
            TestCaseInvUtils.setPropertyValue(tempTP, tp);
            tpList.add(tp);
        }

        return tpList;
    }

    /**
     * Same conversion as queryTpFromGP, for NE records; callers match the returned NEs back to
     * their ids by uuid, since order and count need not follow neDeviceId.
     */
    public static List<LeasedLineNE> queryNEFromGP(final List<String> neDeviceId) {
        Map<String, Object> filterMap = new HashMap<>(1);
        filterMap.put(UUID, neDeviceId);

        Map<String, Map<String, Object>> neDatas = TestCaseInvUtils.getGPInv(LeasedlineResType.NE.getName(), filterMap, ConstantsUtils.getATTRIBUTESNERESTYPE());
        if (CollectionUtils.isEmpty(neDatas)) {
            LOG.error("can not find ne info in gpdb.");
            return Collections.emptyList();
        }

        List<LeasedLineNE> neList = new ArrayList<>(neDatas.size());
        for (Iterator<Map.Entry<String, Map<String, Object>>> iterator = neDatas.entrySet().iterator(); iterator.hasNext(); ) {
            Map<String, Object> tempNE = iterator.next().getValue();
            LeasedLineNE ne = new LeasedLineNE();
            TestCaseInvUtils.setPropertyValue(tempNE, ne);
            neList.add(ne);
        }

        return neList;
    }

    /**
     * Fetches the segments of one connection and keeps only those whose service type is in the
     * configured VPN list.
     */
    public static List<Segment> querySegmentFromGP(final String connectionId) throws ServiceException {
        // 查询segment From GP
        Map<String, Object> filterMap = new HashMap<>(1);
        filterMap.put(SEGMENT.CONNECTIONID.getName(), Collections.singletonList(connectionId));
        Map<String, Map<String, Object>> segmentDatas = TestCaseInvUtils.getGPInv(LeasedlineResType.SEGMENT.getName(), filterMap,
                ConstantsUtils.getATTRIBUTESSEGMENTRESTYPE());

        if (CollectionUtils.isEmpty(segmentDatas)) {
            LOG.error("segment Data from gp db is empty.");
            return Collections.emptyList();
        }

        // 设置segment属性
        List<Segment> segments = new ArrayList<>(segmentDatas.size());
        for (final Iterator<Map.Entry<String, Map<String, Object>>> iterator = segmentDatas.entrySet().iterator(); iterator.hasNext(); ) {
            final Map<String, Object> next = iterator.next().getValue();

            Segment segment = new Segment();
            TestCaseInvUtils.setPropertyValue(next, segment);

            // The service type is upper-cased with the English locale before the lookup, so the
            // configured list is matched in upper case whatever case the record uses.
            if( ConstantsUtils.getSegmentVpnList().contains(segment.getServiceType().toUpperCase(Locale.ENGLISH))) {
                segments.add(segment);
            }

            // Each record is removed from the query result map once it has been read, whether or
            // not its segment was kept.
            iterator.remove();
        }

        // A lone matching segment is added a second time, so the list holds two entries that are
        // the same object: one kept segment s yields [s, s].
        if(segments.size() == 1 ) {
            Segment tempSegment = segments.get(0);
            segments.add(tempSegment);
        }

        return segments;
    }


    /**
     * Both leased-line queries use the same uuid filter and differ only in the attribute list
     * requested from ConstantsUtils.
     */
    public static Map<String, Map<String, Object>> queryTenantInfoByLeasedlineIds(final List<String> leasedLineIds) {
        Map<String, Object> filterLeasedLineMap = new HashMap<>(1);
        filterLeasedLineMap.put(UUID, leasedLineIds);

        return TestCaseInvUtils.getGPInv(LeasedlineResType.LEASEDLINE.getName(), filterLeasedLineMap, ConstantsUtils.getATTRIBUTESLEASEDLINERESTYPE());
    }

    public static Map<String, Map<String, Object>> leasedlineNameByLeasedlineIds(final List<String> leasedLineIds) {
        Map<String, Object> filterLeasedLineMap = new HashMap<>(1);
        filterLeasedLineMap.put(UUID, leasedLineIds);

        return TestCaseInvUtils.getGPInv(LeasedlineResType.LEASEDLINE.getName(), filterLeasedLineMap, ConstantsUtils.getATTRIBUTESLEASEDLINENAME());
    }

    /**
     * Filters connections on their leasedlineId attribute, so it returns the connections that
     * belong to the given leased lines, not records with those uuids.
     */
    public static Map<String, Map<String, Object>> queryConnectionInfoByLeasedlineIds(final List<String> leasedLineIds) {
        Map<String, Object> filterMap = new HashMap<>(1);
        filterMap.put("leasedlineId", leasedLineIds);

        return TestCaseInvUtils.getGPInv(LeasedlineResType.CONNECTION.getName(), filterMap, ConstantsUtils.getATTRIBUTESCONNECTIONRESTYPE());
    }

    /**
     * Each single-value query below passes the id string itself as the filter value and requests
     * one attribute: the TP's main interface id, the IP interface's commonuuid, or the leased
     * line's service detail type.
     */
    public static Map<String, Map<String, Object>> queryTpPhysicalInfIdFromGP(final String tpIds) {
        Map<String, Object> filterMap = new HashMap<>(1);
        filterMap.put(UUID, tpIds);

        List<String> tpPropertyList = new ArrayList<>();
        tpPropertyList.add(TP.MAIN_INF_ID.getName());

        return TestCaseInvUtils.getGPInv(LeasedlineResType.TP.getName(), filterMap, tpPropertyList);
    }

    public static Map<String, Map<String, Object>> queryInterfaceCommonIdFromGP(final String interfaceId) {
        Map<String, Object> filterMap = new HashMap<>(1);
        filterMap.put(UUID, interfaceId);

        List<String> tpPropertyList = new ArrayList<>();
        tpPropertyList.add("commonuuid");

        return TestCaseInvUtils.getGPInv(LeasedlineResType.IPINTERFACE.getName(), filterMap, tpPropertyList);
    }

    public static Map<String, Map<String, Object>> queryServiceDetailTypeFromGP(final String leasedLineId) {
        Map<String, Object> filterMap = new HashMap<>(1);
        filterMap.put(UUID, leasedLineId);

        List<String> tpPropertyList = new ArrayList<>();
        tpPropertyList.add(LEASEDLINE.SERVICE_DETAIL_TYPE.getName());

        return TestCaseInvUtils.getGPInv(LeasedlineResType.LEASEDLINE.getName(), filterMap, tpPropertyList);
    }
}
