/*
 * Loads port (TP) records with QueryResUtil.queryTpFromGP and attaches them to segments. fillTp
 * puts the link's two end ports on the a-segment's A side and the z-segment's Z side. It then
 * hands off to fillSegmentTp, which loads each segment's two work ports and fills only the sides
 * still empty. fillSingleSegmentTp does the same for one segment but overwrites both sides. Each
 * returns false unless a query yields exactly two ports, and ports set before a failure stay in
 * place.
 */
package com.misara.srv.ipleasedline.testcase.prepare.utils;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineLink;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineTp;
import com.misara.srv.ipleasedline.testcase.prepare.model.Segment;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 端口信息填充工具类
 */
public final class TpUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(TpUtil.class);

    /**
     * Each query asks for two port ids, so exactly two results are required.
     */
    private static final int SIZE = 2;

    private TpUtil() {
    }

    /**
     * 填充leasedLineLink头尾端口和中间段的端口信息
     *
     * @param leasedLineLink leasedLineLink
     * @return 是否填充成功
     */
    public static boolean fillTp(LeasedLineLink leasedLineLink) {
        // 先将两端端口信息从gp中取出
        List<LeasedLineTp> tpList = QueryResUtil.queryTpFromGP(Arrays.asList(
                leasedLineLink.getAEndDevTpId(),
                leasedLineLink.getZEndDevTpId()
        ));
        // A null, empty or wrongly sized result is logged and rejected before any segment is
        // changed.
        if (CollectionUtils.isEmpty(tpList) || SIZE != tpList.size()) {
            LOGGER.error("[BatchAddTestCase][fillTp]tpList size must be 2. tpList is {}", JsonUtil.toJson(tpList));
            return false;
        } else {
            // A returned port that matches neither end id is ignored. If the a and z end ids are
            // equal, the first branch takes both entries and the z-segment gets no port.
            for (LeasedLineTp tp: tpList) {
                if (leasedLineLink.getAEndDevTpId().equals(tp.getUuid())) {
                    // Returning here can leave the a-segment's port already set if the z entry was
                    // processed first, or vice versa.
                    if (null == leasedLineLink.getASegment()) {
                        return false;
                    }
                    leasedLineLink.getASegment().setALeasedLineTp(tp);
                } else if (leasedLineLink.getZEndDevTpId().equals(tp.getUuid())) {
                    if (null == leasedLineLink.getZSegment()) {
                        return false;
                    }
                    leasedLineLink.getZSegment().setZLeasedLineTp(tp);
                }
            }
            // The overall result depends on every segment's work-port query succeeding.
            return fillSegmentTp(leasedLineLink.getSegments());
        }
    }

    /**
     * 填充segment两端端口,若端口已填充,则只用补充另一侧端口
     *
     * @param segments segments
     * @return 是否填充成功
     */
    private static boolean fillSegmentTp(List<Segment> segments) {
        // Segments are processed in list order, and the loop stops at the first failed query,
        // leaving earlier segments filled. An empty list returns true.
        for (Segment segment: segments) {
            List<LeasedLineTp> tpList = QueryResUtil.queryTpFromGP(Arrays.asList(
                    segment.getAEndWrokTpId(),
                    segment.getZEndWorkTpId()
            ));
            if (CollectionUtils.isEmpty(tpList) || SIZE != tpList.size()) {
                LOGGER.error("[BatchAddTestCase][fillTp]tpList size must be 2. tpList is {}", JsonUtil.toJson(tpList));
                return false;
            } else {
                for (LeasedLineTp tp : tpList) {
                    // The null checks keep the end ports already placed by fillTp. For example, on
                    // the a-segment only the Z side is filled from its work-port query.
                    if (segment.getALeasedLineTp() == null
                            && segment.getAEndWrokTpId().equals(tp.getUuid())) {
                        segment.setALeasedLineTp(tp);
                    } else if (segment.getZLeasedLineTp() == null
                            && segment.getZEndWorkTpId().equals(tp.getUuid())) {
                        segment.setZLeasedLineTp(tp);
                    }
                }
            }
        }
        return true;
    }

    /**
     * 填充单个segment两端端口信息
     *
     * @param segment segment
     * @return 是否填充成功
     */
    public static boolean fillSingleSegmentTp(Segment segment) {
        // 先将两端端口信息从gp中取出
        List<LeasedLineTp> tpList = QueryResUtil.queryTpFromGP(Arrays.asList(
                segment.getAEndWrokTpId(),
                segment.getZEndWorkTpId()
        ));
        // This is the commons-collections4 isEmpty, with the same null-or-empty meaning as the
        // Spring check above.
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(tpList) || SIZE != tpList.size()) {
            LOGGER.error("[BatchAddTestCase][fillTp]tpList size must be 2. tpList is {}", JsonUtil.toJson(tpList));
            return false;
        }
        for (LeasedLineTp tp: tpList) {
            // Any port that does not match the A id goes to the Z side, and existing ports are
            // overwritten rather than kept.
            if (segment.getAEndWrokTpId().equals(tp.getUuid())) {
                segment.setALeasedLineTp(tp);
            } else {
                segment.setZLeasedLineTp(tp);
            }
        }
        return true;
    }

}
