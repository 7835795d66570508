/*
 * Prepares leased-line segment data from a link's segmentOrder string, which holds two halves
 * separated by ";", each listing segment UUIDs separated by ",". parseSegmentOrder flattens it
 * into one duplicate-free list, first half in order and second half reversed.
 * generateModifiedSegmentList uses that list to cut the link's segments into runs of equal
 * serviceType. getSegmentDirection marks each UUID FORWARD or BACKWARD from the same string, and
 * modifySegmentOrder uses those marks to swap the A and Z ends of segments in place.
 * convertLeasedLineUuidMapToIdsMap separately turns inventory query results into a set-like map of
 * distinct IDs.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineLink;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineNE;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineTp;
import com.misara.srv.ipleasedline.testcase.prepare.model.Segment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public final class LeasedLineUtil {

    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LeasedLineUtil.class);

    /**
     * segmentOrder的half segment分隔符
     */
    private static final String SEGMENT_ORDER_MAIN_SEPRATOR = ";";

    /**
     * segmentOrder的cell分隔符
     */
    private static final String SEGMENT_ORDER_SUB_SEPRATOR = ",";

    /**
     * segment方向 FORWARD
     */
    private static final String FORWARD = "FORWARD";

    /**
     * segment方向 BACKWARD
     */
    private static final String BACKWARD = "BACKWARD";

    /**
     * segmentOrder切割后的长度。合法的segmentOrder为2.
     */
    private static final int LENGTH = 2;

    private LeasedLineUtil() {

    }

    /**
     * 根据相同的uuid从List<Segment>中获取相应的Segment
     *
     * @param segmentList segment List.
     * @param uuid        segment id.
     * @return Segment
     */
    private static Segment getSegmentByUuid(List<Segment> segmentList, String uuid) {
        // Linear scan returning the first segment whose UUID equals the given one, or null when
        // none matches; the caller treats null as failure.
        for (Segment seg : segmentList) {
            if (seg.getUuid().equals(uuid)) {
                return seg;
            }
        }
        return null;
    }

    /**
     * 从segment order中解析有序无重复的segment UUID
     *
     * @param segmentOrder segment order.
     * @return 有序无重复的segment UUID
     * @throws ServiceException segmentOrder格式非法
     */
    public static List<String> parseSegmentOrder(String segmentOrder) throws ServiceException {
        // split drops trailing empty strings, so "a;" yields one element and is rejected, as are
        // "a;b;c" and a half that is empty, as in ";b".
        String[] halfSegmentOrder = segmentOrder.split(SEGMENT_ORDER_MAIN_SEPRATOR);

        if (halfSegmentOrder.length != LENGTH
                || StringUtils.isEmpty(halfSegmentOrder[0])
                || StringUtils.isEmpty(halfSegmentOrder[1])) {
            throw new ServiceException("segmentOrder is invalid");
        }

        // The first half must be added before the reversed second half, so that the segment shared
        // by both ends keeps its first position.
        List<String> orderedSegmentUUIDs = new LinkedList<>();
        // E.g. "s1,s2;s3,s2" adds s1 and s2, then the reversed half s2, s3 adds only s3, giving
        // [s1, s2, s3].
        genHalfSegments(halfSegmentOrder, orderedSegmentUUIDs, false);
        genHalfSegments(halfSegmentOrder, orderedSegmentUUIDs, true);
        return orderedSegmentUUIDs;
    }

    /**
     * 从segment order中生成前/后半部分
     *
     * @param halfSegmentOrder     半段segment order
     * @param orderedSegmentUUIDs  有序无重复的segment UUID
     * @param isReverse 是否是半段segment order的后半部分
     * @throws ServiceException ServiceException
     */
    private static void genHalfSegments(String[] halfSegmentOrder, List<String> orderedSegmentUUIDs, boolean isReverse)
            throws ServiceException {
        // Arrays.asList wraps the split array, which Collections.reverse can reorder in place
        // because it only sets elements.
        List<String> halfSegments = Arrays.asList(
                halfSegmentOrder[isReverse ? 1 : 0].split(SEGMENT_ORDER_SUB_SEPRATOR));
        if (isReverse) {
            Collections.reverse(halfSegments);
        }

        // A half made only of commas, such as ",", splits to an empty array and is rejected here.
        if (CollectionUtils.isEmpty(halfSegments)) {
            throw new ServiceException("segmentOrder is invalid");
        } else {
            // 去除重复的segment
            halfSegments.stream().filter(k -> !orderedSegmentUUIDs.contains(k)).forEach(orderedSegmentUUIDs::add);
        }
    }

    /**
     * 按照serviceType分组List<Segment>
     *
     *@param leasedLineLink: 入参。
     *@param segmentList: 入参。
     * @return List<List<Segment>>: 出参。
     */
    public static List<List<Segment>> generateModifiedSegmentList(LeasedLineLink leasedLineLink,
                                                                  List<Segment> segmentList) {
        List<String> segmentOrderFormatList = null;
        try {
            segmentOrderFormatList = LeasedLineUtil.parseSegmentOrder(leasedLineLink.getSegmentOrder());
        } catch (ServiceException e) {
            LOGGER.error("ConnectionBusinessUtil.parseSegmentOrder() fail!");
            // A parse failure, an empty order or a UUID with no matching segment returns null
            // rather than a partial list.
            return null;
        }

        if (CollectionUtils.isEmpty(segmentOrderFormatList)) {
            LOGGER.error("segmentOrderFormatList is empty.");
            return null;
        }

        // Groups adjacent segments in parsed order by serviceType: types A, A, B, A give [[s1,
        // s2], [s3], [s4]], so a type that appears again later opens a new group instead of
        // joining the earlier one.
        String serviceTypeOld = null;
        List<List<Segment>> resultList = new ArrayList<List<Segment>>();
        List<Segment> segLst = new ArrayList<Segment>();
        for (int i = 0; i < segmentOrderFormatList.size(); i++) {
            String uuid = segmentOrderFormatList.get(i);
            Segment segTmp = LeasedLineUtil.getSegmentByUuid(segmentList, uuid);
            if (null == segTmp) {
                LOGGER.error("getSegmentByUuid fail!");
                return null;
            }

            // The first segment opens the first group; if it is also the only one, that single
            // group is returned at once.
            if (null == serviceTypeOld) {
                serviceTypeOld = segTmp.getServiceType();
                segLst.add(segTmp);

                if (i + 1 >= segmentOrderFormatList.size()) {
                    resultList.add(segLst);
                    return resultList;
                }
            } else {
                String serviceTypeNew = segTmp.getServiceType();
                // equals is called on the later segment's type, which therefore must be non-null;
                // a change of type closes the current group and starts a fresh list.
                if (serviceTypeNew.equals(serviceTypeOld)) {
                    segLst.add(segTmp);
                } else {
                    resultList.add(segLst);
                    LOGGER.info("consecutive segment: serviceType = {}, size = {}",
                            serviceTypeOld, segLst.size());
                    serviceTypeOld = serviceTypeNew;
                    segLst = new ArrayList<Segment>();
                    segLst.add(segTmp);
                }

                // The last UUID adds the open group and returns here, so each group is added
                // exactly once.
                if (i + 1 >= segmentOrderFormatList.size()) {
                    resultList.add(segLst);
                    return resultList;
                }
            }
        }

        return resultList;
    }

    /**
     * getSegmentDirection: The Segment in segmentOrder direction.
     * nonreentrant.
     *
     * @param segmentOrder: segmentOrder String.
     * @return Map<String, String>
     */
    private static Map<String, String> getSegmentDirection(String segmentOrder) {

        // Unlike parseSegmentOrder, only fewer than two halves is rejected; halves after the
        // second are ignored, and empty IDs are skipped instead of causing an error.
        String[] segmentIds = segmentOrder.split(SEGMENT_ORDER_MAIN_SEPRATOR);
        if (segmentIds.length < LENGTH) {
            LOGGER.error("segment order {} not right.", segmentOrder);
            return null;
        }

        String[] srcSegmentIds = segmentIds[0].split(SEGMENT_ORDER_SUB_SEPRATOR);
        String[] dstSegmentIds = segmentIds[1].split(SEGMENT_ORDER_SUB_SEPRATOR);

        Map<String, String> segmentMap = new LinkedHashMap<>(srcSegmentIds.length + dstSegmentIds.length);

        // lastSegmentId carries over from the first loop into the second, so only an ID repeated
        // back to back is skipped, including the junction ID ending both halves, which keeps
        // FORWARD.
        String lastSegmentId = null;
        for (String srcSegmentId : srcSegmentIds) {
            if (StringUtils.isNotEmpty(srcSegmentId) && !srcSegmentId.equals(lastSegmentId)) {
                segmentMap.put(srcSegmentId, FORWARD);
                lastSegmentId = srcSegmentId;
            }
        }

        // The second half is walked from its end: "s1,s2;s3,s2" gives s1 FORWARD and s2 FORWARD,
        // then s2 is skipped and s3 becomes BACKWARD. A non-adjacent repeat is put again and
        // overwrites its earlier direction.
        for (int index = dstSegmentIds.length - 1; index > -1; index--) {
            String segmentId = dstSegmentIds[index];
            if (StringUtils.isNotEmpty(segmentId) && !segmentId.equals(lastSegmentId)) {
                segmentMap.put(segmentId, BACKWARD);
                lastSegmentId = segmentId;
            }
        }

        return segmentMap;
    }

    /**
     * modifySegmentOrder: [A-B],[C-D],[E-F]=>[A-B][D-C][E-F].This is
     * nonreentrant.
     *
     *@param leasedLineLink: 入参。
     * @return boolean: 成功true，失败false
     */
    public static boolean modifySegmentOrder(LeasedLineLink leasedLineLink) {

        // Segments are changed in place and the segment order string is left as it is, so a second
        // call on the same link swaps the non-FORWARD segments back.
        Map<String, String> segmentDirectionMap = LeasedLineUtil.getSegmentDirection(leasedLineLink.getSegmentOrder());

        if (null == segmentDirectionMap) {
            LOGGER.error("getSegmentDirection fail.");
            return false;
        }

        // A segment whose UUID is mapped BACKWARD or is missing from the map gets its ends
        // swapped; only FORWARD segments are left unchanged.
        for (Segment segment : leasedLineLink.getSegments()) {
            if (FORWARD.equals(segmentDirectionMap.get(segment.getUuid()))) {
                continue;
            }

            // The A-end NE ID, TP ID, NE and TP are saved first, because the setters below
            // overwrite them with the Z-end values.
            String aEndWorkNeId = segment.getAEndWorkNeId();
            String aEndWrokTpId = segment.getAEndWrokTpId();
            LeasedLineNE aLeasedLineNE = segment.getALeasedLineNE();
            LeasedLineTp aLeasedLineTp = segment.getALeasedLineTp();

            segment.setAEndWorkNeId(segment.getZEndWorkNeId());
            segment.setAEndWrokTpId(segment.getZEndWorkTpId());
            segment.setALeasedLineNE(segment.getZLeasedLineNE());
            segment.setALeasedLineTp(segment.getZLeasedLineTp());

            segment.setZEndWorkNeId(aEndWorkNeId);
            segment.setZEndWorkTpId(aEndWrokTpId);
            segment.setZLeasedLineNE(aLeasedLineNE);
            segment.setZLeasedLineTp(aLeasedLineTp);
        }

        return true;
    }

    /**
     * 转换资源集合
     *
     * @param resources   存量里的查询结果
     * @param nameId nameId
     * @return Map<String, Integer> k:nameId v:1
     */
    public static Map<String, Integer> convertLeasedLineUuidMapToIdsMap(Map<String, Map<String, Object>> resources, String nameId) {
        // Each distinct non-empty value of nameId across all resources becomes a key mapped to 1;
        // records without the property or holding "" are skipped, e.g. values "a", "a", "" give
        // {a=1}.
        Map<String, Integer> results = new HashMap<>();
        for (Map<String, Object> resourceMap : resources.values()) {
            String id = LeasedLineInvUtils.getStringValue(resourceMap, nameId, "");
            if (!StringUtils.isEmpty(id) && !results.containsKey(id)) {
                results.put(id, 1);
            }
        }
        LOGGER.warn("nameId {}, results : {}", nameId, JsonUtil.toJson(results));
        return results;
    }
}
