/*
 * Checks that the NEs a leased-line test needs exist and fills them into the link's segments. For
 * a whole link the steps run in a fixed order: reorder the segments, query the link's two end
 * devices and attach them to the A and Z segments, then query each segment's ends and fill any NE
 * still unset, so the end-device NEs set earlier are kept. The single-segment overload queries
 * both ends at once and also requires every returned NE to be up. Failures are logged and reported
 * as false, not thrown, and fills already made stay in place.
 */
package com.misara.srv.ipleasedline.testcase.prepare.utils;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineLink;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineNE;
import com.misara.srv.ipleasedline.testcase.prepare.model.Segment;
import com.misara.srv.ipleasedline.testcase.utils.LeasedLineUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设备处理工具类
 */
public final class NeUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(NeUtil.class);

    private NeUtil(){

    }

    /**
     * 判断拨测的NE是否存在， 并填充NE对象
     *
     * @param leasedLineLink 专线链路对象
     * @return 处理结果
     */
    public static boolean judgeNeStatusAndFillNe(final LeasedLineLink leasedLineLink) {
        // 调整segment顺序
        if (!LeasedLineUtil.modifySegmentOrder(leasedLineLink)) {
            // Stop before any NE query when the segments cannot be reordered; nothing has been
            // filled yet at this point.
            LOGGER.error("modifySegmentOrder fail. leasedLineLink uuid: {}, leasedLineLink segmentOrder: {}",
                    leasedLineLink.getUuid(), leasedLineLink.getSegmentOrder());
            return false;
        }

        //查询链路两端的设备, 填充ne到A段和Z段中
        if (!judgeNeStatus(leasedLineLink)) {
            return false;
        }

        //填充ne到segments中
        return fillNE(leasedLineLink);
    }

    /**
     * 判断拨测的NE是否存在， 并填充NE对象
     *
     * @param segment segment对象
     * @return 处理结果
     */
    public static boolean judgeNeStatusAndFillNe(final Segment segment) {

        // Both end IDs go into one query; if they are equal, the single returned NE fills both
        // ends below.
        List<LeasedLineNE> neList = QueryResUtil.queryNEFromGP(Arrays.asList(segment.getAEndWorkNeId(),segment.getZEndWorkNeId()));

        // 处理NE
        if (CollectionUtils.isEmpty(neList) || !validateNeOperStatus(neList)) {
            LOGGER.error("[BatchAddTestCase][judgeNeStatusAndFillNe]neList status must be up. neList is {}", JsonUtil.toJson(neList));
            return false;
        }

        neList.forEach(ne -> {
            if(segment.getAEndWorkNeId().equals(ne.getUuid())){
                segment.setALeasedLineNE(ne);
            }

            if(segment.getZEndWorkNeId().equals(ne.getUuid())) {
                segment.setZLeasedLineNE(ne);
            }
        });

        return true;
    }

    /**
     * 判断NE是否存在, 并填充到A段和Z段中
     *
     * @param leasedLineLink 专线对象
     * @return 处理结果
     */
    private static boolean judgeNeStatus(final LeasedLineLink leasedLineLink) {
        // 查询NE
        List<LeasedLineNE> neList = QueryResUtil.queryNEFromGP(Arrays.asList(leasedLineLink.getZEndDevId(), leasedLineLink.getAEndDevId()));

        // 处理NE
        if (CollectionUtils.isEmpty(neList)) {
            LOGGER.error("[BatchAddTestCase][judgeNeStatusAndFillNe]neList status must be up. neList is {}", JsonUtil.toJson(neList));
            return false;
        }

        // Unlike the segment overload, oper status is not checked here. An NE matching the Z-end
        // device needs a Z segment, and one matching the A-end device needs an A segment; a
        // missing segment fails the whole check, while a device with no returned NE is skipped and
        // the method still returns true.
        for (LeasedLineNE ne : neList) {
            if (leasedLineLink.getZEndDevId().equals(ne.getUuid())) {
                if( null != leasedLineLink.getZSegment()) {
                    leasedLineLink.getZSegment().setZLeasedLineNE(ne);
                } else {
                    return false;
                }
            }

            if (leasedLineLink.getAEndDevId().equals(ne.getUuid())) {
                if( null != leasedLineLink.getASegment()) {
                    leasedLineLink.getASegment().setALeasedLineNE(ne);
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 填充ne到segments中
     *
     * @param leasedLineLink 专线链路对象
     * @return 处理结果
     */
    private static boolean fillNE(final LeasedLineLink leasedLineLink) {
        // Segments are handled in list order, and the method returns false at the first segment
        // whose query finds no NE, leaving earlier segments already filled.
        for(Segment segment: leasedLineLink.getSegments()){
            // 查询NE
            List<LeasedLineNE> neList = QueryResUtil.queryNEFromGP(Arrays.asList(segment.getAEndWorkNeId(), segment.getZEndWorkNeId()));

            // 处理NE
            if (CollectionUtils.isEmpty(neList)) {
                LOGGER.error("[BatchAddTestCase][judgeNeStatusAndFillNe]neList status must be up. neList is {}", JsonUtil.toJson(neList));
                return false;
            }

            for (LeasedLineNE ne : neList) {
                // The null checks keep NEs that are already set, such as the end-device NEs placed
                // on the A and Z segments by judgeNeStatus.
                if(null == segment.getALeasedLineNE() && segment.getAEndWorkNeId().equals(ne.getUuid()) ) {
                    segment.setALeasedLineNE(ne);
                }

                if( null == segment.getZLeasedLineNE() && segment.getZEndWorkNeId().equals(ne.getUuid()) ) {
                    segment.setZLeasedLineNE(ne);
                }
            }
        }

        return true;
    }

    /**
     * 校验ne状态
     *
     * @param neList ne设备信息
     * @return 处理结果
     */
    public static boolean validateNeOperStatus(final List<LeasedLineNE> neList) {
        // An empty list passes; any null entry, or any status other than "up" (compared ignoring
        // case, so "UP" passes), fails.
        for (LeasedLineNE ne : neList){
            if(null == ne || !"up".equalsIgnoreCase(ne.getOperStatus())){
                return false;
            }
        }
        return true;
    }


}
