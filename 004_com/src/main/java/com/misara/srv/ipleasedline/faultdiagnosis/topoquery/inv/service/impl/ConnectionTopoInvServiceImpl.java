/*
 * Loads everything the fault diagnosis needs about one connection from inventory and gathers it
 * into a ConnectionInvData. First the connection record is read, then the leased line it points
 * to, and then its segment order string, which is parsed into an ordered map of segment ids. That
 * map's keys drive a batch query of the segment records. The working and protection NE and TP ids
 * of each segment are then collected into sets, and the NE and TP records are fetched in one batch
 * each. The steps must run in this order, because each query takes its ids from the result of the
 * one before.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.inv.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.common.utils.ExceptionUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.inv.service.inf.ConnectionTopoInvService;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.InvQryUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 通过INV获取连接相关的拓扑信息
 */
@Service("connectionTopoInvService")
public class ConnectionTopoInvServiceImpl implements ConnectionTopoInvService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ConnectionTopoInvServiceImpl.class);
    /**
     * Means the segmentOrder string must split into at least two ';'-separated parts, a source
     * list and a destination list. It is not a limit on how many segments there are.
     */
    private static final int MIN_SEGMENT_COUNT = 2;

    @Override
    public ConnectionInvData qryConnectionInvData(String connectionId) throws ServiceException {
        // An empty or null id fails with code 1000006 and HTTP 400. A connection id that matches
        // no record fails the same way in fillConnectionInfo.
        if (StringUtils.isEmpty(connectionId)) {
            throw new ServiceException("1000006", HttpURLConnection.HTTP_BAD_REQUEST);
        }

        ConnectionInvData connInvData = new ConnectionInvData();
        connInvData.setConnectionId(connectionId);

        fillConnectionInfo(connInvData, connectionId);

        // fillConnectionInfo must run first, because it sets this map. Its key order (forward
        // segments, then backward ones) is the order the segment query receives ids in.
        Map<String, ConnectionInvData.SegmentOrder> segmentOrderMap = connInvData.getSegmentOrderMap();
        Map<String, Map<String, List<String>>> segmentMap = qrySegmentMap(segmentOrderMap.keySet());
        connInvData.setSegmentMap(segmentMap);

        // Sets remove duplicates, so an NE or TP shared by neighbouring segments is queried only
        // once.
        Set<String> neIds = new HashSet<>();
        Set<String> tpIds = new HashSet<>();
        // Each segment is checked in fillNeIds before fillTpIds. A segment with no working NE
        // therefore fails before its TP ids are read.
        for (Map.Entry<String, Map<String, List<String>>> segmentEntry : segmentMap.entrySet()) {
            fillNeIds(connInvData, neIds, segmentEntry.getKey(), segmentEntry.getValue());
            fillTpIds(tpIds, segmentEntry.getKey(), segmentEntry.getValue());
        }

        connInvData.setNeMap(qryNeMap(neIds));

        connInvData.setTpMap(qryTpMap(tpIds));

        return connInvData;
    }

    /**
     * Fills the connection, its leased line and the parsed segment order, in that order. The
     * leased line is queried before segmentOrder is checked, so a missing segment order still
     * costs one leased line query.
     */
    private void fillConnectionInfo(ConnectionInvData connInvData, String connectionId) throws ServiceException {
        InvQueryData rspData = InvQryUtil.qryInvByIds(LeasedlineResType.CONNECTION.getValue(),
                ConnectionInvData.InvFields.CONNECTION_FIELDS, Collections.singletonList(connectionId));
        Map<String, Map<String, List<String>>> invDatas = InvQueryDataUtil.getExistInvs(rspData);
        Map<String, List<String>> connection = InvQueryDataUtil.getSingleInv(invDatas, connectionId);
        if (MapUtils.isEmpty(connection)) {
            LOGGER.error("invalid connectionId.");
            throw new ServiceException("1000006", HttpURLConnection.HTTP_BAD_REQUEST);
        }
        connInvData.setConnection(connection);

        // A connection without a leased line id fails with a plain ServiceException, not the 400
        // code used for a bad connection id.
        String leasedlineId = InvQueryDataUtil.getSingleProperty(connection, CONNECTION.LEASEDLINEID.getValue());
        if (StringUtils.isEmpty(leasedlineId)) {
            LOGGER.error("invalid leasedlineId.");
            throw new ServiceException("invalid leasedlineId");
        }

        connInvData.setLeasedline(qryLeasedline(leasedlineId));

        String segmentOrder = InvQueryDataUtil.getSingleProperty(connection, CONNECTION.SEGMENT_ORDER.getValue());
        if (StringUtils.isEmpty(segmentOrder)) {
            LOGGER.error("invalid segmentOrder.");
            throw new ServiceException("invalid segmentOrder");
        }

        connInvData.setSegmentOrderMap(buildSegmentOrder(segmentOrder));
    }

    /**
     * Adds both working NE ids of the segment, plus any protection NE ids that are present. hasPro
     * is only ever set to true here, never reset. So one segment with a protection NE on either
     * end marks the whole connection as protected.
     */
    private void fillNeIds(ConnectionInvData connInvData, Set<String> neIds, String segmentId,
                           Map<String, List<String>> segmentInv) throws ServiceException {
        String aEndWorkNeId = InvQueryDataUtil.getSingleProperty(segmentInv, SEGMENT.A_END_WORK_NE_ID.getValue());
        String aEndProNeId = InvQueryDataUtil.getSingleProperty(segmentInv, SEGMENT.A_END_PRO_NE_ID.getValue());
        String zEndWorkNeId = InvQueryDataUtil.getSingleProperty(segmentInv, SEGMENT.Z_END_WORK_NE_ID.getValue());
        String zEndProNeId = InvQueryDataUtil.getSingleProperty(segmentInv, SEGMENT.Z_END_PRO_NE_ID.getValue());

        // Each check is given the empty case as its condition, together with a message naming the
        // segment. This happens before any id from the segment is added to the set.
        ExceptionUtil.checkCondition(StringUtils.isEmpty(aEndWorkNeId),
                String.format("segment %s has not aEndWorkNeId.", segmentId));

        ExceptionUtil.checkCondition(StringUtils.isEmpty(zEndWorkNeId),
                String.format("segment %s has not zEndWorkNeId.", segmentId));

        neIds.add(aEndWorkNeId);
        neIds.add(zEndWorkNeId);
        if (StringUtils.isNotEmpty(aEndProNeId)) {
            neIds.add(aEndProNeId);
            connInvData.setHasPro(true);
        }

        if (StringUtils.isNotEmpty(zEndProNeId)) {
            neIds.add(zEndProNeId);
            connInvData.setHasPro(true);
        }
    }

    /**
     * Works like fillNeIds but for termination point ids, and it does not touch hasPro.
     */
    private void fillTpIds(Set<String> tpIds, String segmentId, Map<String, List<String>> segmentInv) throws ServiceException {
        String aEndWorkTpId = InvQueryDataUtil.getSingleProperty(segmentInv, SEGMENT.A_END_WORK_TP_ID.getValue());
        String aEndProTpId = InvQueryDataUtil.getSingleProperty(segmentInv, SEGMENT.A_END_PRO_TP_ID.getValue());
        String zEndWorkTpId = InvQueryDataUtil.getSingleProperty(segmentInv, SEGMENT.Z_END_WORK_TP_ID.getValue());
        String zEndProTpId = InvQueryDataUtil.getSingleProperty(segmentInv, SEGMENT.Z_END_PRO_TP_ID.getValue());

        ExceptionUtil.checkCondition(StringUtils.isEmpty(aEndWorkTpId),
                String.format("segment %s has not aEndWorkTpId.", segmentId));

        ExceptionUtil.checkCondition(StringUtils.isEmpty(zEndWorkTpId),
                String.format("segment %s has not zEndWorkTpId.", segmentId));

        tpIds.add(aEndWorkTpId);
        tpIds.add(zEndWorkTpId);
        if (StringUtils.isNotEmpty(aEndProTpId)) {
            tpIds.add(aEndProTpId);
        }

        if (StringUtils.isNotEmpty(zEndProTpId)) {
            tpIds.add(zEndProTpId);
        }
    }

    /**
     * A leased line id that matches no record fails with a ServiceException whose message is the
     * same as the empty id case.
     */
    private Map<String, List<String>> qryLeasedline(String leasedlineId) throws ServiceException {
        InvQueryData rspData = InvQryUtil.qryInvByIds(LeasedlineResType.LEASEDLINE.getValue(),
                ConnectionInvData.InvFields.LEASEDLINE_FIELDS, Collections.singletonList(leasedlineId));
        Map<String, Map<String, List<String>>> invDatas = InvQueryDataUtil.getExistInvs(rspData);
        Map<String, List<String>> leasedline = InvQueryDataUtil.getSingleInv(invDatas, leasedlineId);
        if (MapUtils.isEmpty(leasedline)) {
            LOGGER.error("invalid leasedlineId.");
            throw new ServiceException("invalid leasedlineId.");
        }
        return leasedline;
    }

    /**
     * Example: "s1,s2;s4,s3" gives s1 and s2 as FORWARD, then walks the destination list
     * backwards, giving s3 and s4 as BACKWARD. The map order is s1, s2, s3, s4. An id equal to the
     * one just added is skipped. So "s1,s2;s3,s2" gives s1 FORWARD, s2 FORWARD, s3 BACKWARD, and
     * the shared s2 stays FORWARD.
     */
    private Map<String, ConnectionInvData.SegmentOrder> buildSegmentOrder(String segmentOrder)
            throws ServiceException {
        String[] segmentIdss = segmentOrder.split(";");
        // String.split drops trailing empty parts, so "s1,s2;" gives one part and fails here. Any
        // parts after the second are ignored.
        ExceptionUtil.checkCondition(segmentIdss.length < MIN_SEGMENT_COUNT,
                String.format("segmentOrder %s not right.", segmentOrder));

        String[] srcSegmentIds = segmentIdss[0].split(",");
        String[] dstSegmentIds = segmentIdss[1].split(",");
        // A LinkedHashMap keeps insertion order. If an id appears again, but not right after
        // itself, put replaces its direction and keeps its first position.
        Map<String, ConnectionInvData.SegmentOrder> segmentMap = new LinkedHashMap<>(
                srcSegmentIds.length + dstSegmentIds.length);
        String lastSegmentId = null;
        for (String srcSegmentId : srcSegmentIds) {
            if (!StringUtils.equals(srcSegmentId, lastSegmentId)) {
                segmentMap.put(srcSegmentId, ConnectionInvData.SegmentOrder.FORWARD);
                lastSegmentId = srcSegmentId;
            }
        }

        // The destination list is read from its end, so the walk continues from the far end of the
        // connection back toward the meeting point.
        for (int index = dstSegmentIds.length - 1; index > -1; index--) {
            String segmentId = dstSegmentIds[index];
            if (!StringUtils.equals(segmentId, lastSegmentId)) {
                segmentMap.put(segmentId, ConnectionInvData.SegmentOrder.BACKWARD);
                lastSegmentId = segmentId;
            }
        }

        return segmentMap;
    }

    /**
     * The segment, NE and TP lookups all follow the same pattern: one batch inventory query for
     * the given ids, limited to the fields listed in ConnectionInvData.InvFields for that resource
     * type.
     */
    private Map<String, Map<String, List<String>>> qrySegmentMap(Collection<String> segmentIds) throws ServiceException {
        return InvQueryDataUtil.getExistInvs(InvQryUtil.qryInvByIds(LeasedlineResType.SEGMENT.getValue(),
                ConnectionInvData.InvFields.SEGMENT_FIELDS, new ArrayList<>(segmentIds)));
    }

    private Map<String, Map<String, List<String>>> qryNeMap(Collection<String> neIds) throws ServiceException {
        return InvQueryDataUtil.getExistInvs(InvQryUtil.qryInvByIds(LeasedlineResType.NE.getValue(),
                ConnectionInvData.InvFields.NE_FIELDS, new ArrayList<>(neIds)));
    }

    private Map<String, Map<String, List<String>>> qryTpMap(Collection<String> tpIds) throws ServiceException {
        return InvQueryDataUtil.getExistInvs(InvQryUtil.qryInvByIds(LeasedlineResType.TP.getValue(),
                ConnectionInvData.InvFields.TP_FIELDS, new ArrayList<>(tpIds)));
    }
}
