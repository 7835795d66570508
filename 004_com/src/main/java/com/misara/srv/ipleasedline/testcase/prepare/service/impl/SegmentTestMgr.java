/*
 * Per-segment variant: each remaining segment of a link becomes its own test, with the A and Z
 * segment both set to that segment. Segments already monitored are dropped first, then segments
 * whose NE check or TP fill fails. A link left with no segments is removed from the list.
 * Registered as bean "segmentTestMgr".
 */
package com.misara.srv.ipleasedline.testcase.prepare.service.impl;

import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineLink;
import com.misara.srv.ipleasedline.testcase.prepare.model.Segment;
import com.misara.srv.ipleasedline.testcase.prepare.utils.NeUtil;
import com.misara.srv.ipleasedline.testcase.prepare.utils.TestCaseFill;
import com.misara.srv.ipleasedline.testcase.prepare.utils.TpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service("segmentTestMgr")
public class SegmentTestMgr extends AbstractMonitorServiceImpl {
    @Override
    public void filterExtraSegment(List<LeasedLineLink> leasedLineLinks) {
        // Links with a null or empty segment list are skipped, not removed, and null segment
        // entries stay in place. Removing links happens only in processNeAndTpRes.
        leasedLineLinks.stream()
                .filter(leasedLineLink -> org.apache.commons.collections4.CollectionUtils.isNotEmpty(leasedLineLink.getSegments()))
                .forEach(leasedLineLink -> leasedLineLink.getSegments().removeIf(
                        segment -> null != segment && TestCaseFill.leasedLineTestsIsAdded(segment.getIsmonitored())));
    }

    @Override
    public void processNeAndTpRes(List<LeasedLineLink> connInfo) {
        Iterator<LeasedLineLink> iterator = connInfo.iterator();
        while (iterator.hasNext()) {
            LeasedLineLink next = iterator.next();
            judgeNeStatusAndFillInv(next);
            // A link goes only once all its segments have failed, so the base class's emptiness
            // check fails only when no segment on any link survived.
            if (org.apache.commons.collections4.CollectionUtils.isEmpty(next.getSegments())) {
                iterator.remove();
            }
        }
    }

    @Override
    public List<LeasedLineTestVO> loopThroughtSegment(LeasedLineLink leasedLineLink, TestCaseVO testCaseVO) {
        List<LeasedLineTestVO> leasedLineTestCases = new ArrayList<>(leasedLineLink.getSegments().size());
        for (Segment segment : leasedLineLink.getSegments()) {
            // 设置属性
            leasedLineLink.setASegment(segment);
            // With A equal to Z, the test covers exactly one segment.
            leasedLineLink.setZSegment(segment);
            leasedLineTestCases.add(TestCaseFill.fillTest(leasedLineLink, testCaseVO));
        }
        // Clears both ends so the link does not keep the last segment's values after the loop.
        leasedLineLink.setASegment(null);
        leasedLineLink.setZSegment(null);
        return leasedLineTestCases;
    }

    /**
     * Removes failing segments from the link's own list. fillSingleSegmentTp runs only for
     * segments whose NE check passed.
     */
    private void judgeNeStatusAndFillInv(LeasedLineLink leasedLineLink) {
        List<Segment> segments = leasedLineLink.getSegments();
        Iterator<Segment> it = segments.iterator();
        while (it.hasNext()) {
            Segment segment = it.next();
            if (!NeUtil.judgeNeStatusAndFillNe(segment) || !TpUtil.fillSingleSegmentTp(segment)) {
                it.remove();
            }
        }
    }
}
