/*
 * End-to-end variant: each link keeps one A-to-Z chain of segments and yields one test per
 * modified segment list, using the first and last segments of that list as its ends. Links that
 * are already monitored or that lack an end UUID are removed. So are links whose NE status check
 * or TP filling fails. Registered as bean "e2ETestMgr", the name the manager map uses to find it.
 */
package com.misara.srv.ipleasedline.testcase.prepare.service.impl;

import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.prepare.model.LeasedLineLink;
import com.misara.srv.ipleasedline.testcase.prepare.model.Segment;
import com.misara.srv.ipleasedline.testcase.prepare.utils.NeUtil;
import com.misara.srv.ipleasedline.testcase.prepare.utils.SegmentUtil;
import com.misara.srv.ipleasedline.testcase.prepare.utils.TestCaseFill;
import com.misara.srv.ipleasedline.testcase.prepare.utils.TpUtil;
import com.misara.srv.ipleasedline.testcase.utils.LeasedLineUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("e2ETestMgr")
public class E2ETestMgr extends AbstractMonitorServiceImpl {
    @Override
    public void filterExtraSegment(List<LeasedLineLink> leasedLineLinks) {
        Iterator<LeasedLineLink> iter = leasedLineLinks.iterator();
        while (iter.hasNext()) {
            LeasedLineLink leasedLineLink = iter.next();
            String segmentOrder= leasedLineLink.getSegmentOrder();
            // The order holds ";"-separated groups, and the end UUIDs are the first comma field of
            // the first two groups. For example, "a1,x;z1,y" gives A "a1" and Z "z1".
            String[] segmentOrderArr = segmentOrder.split(";");
            String aSegmentUUID = segmentOrderArr[0].split(",")[0];
            String zSegmentUUID = segmentOrderArr[1].split(",")[0];
            // The link is dropped when either end UUID is empty or its monitored flag shows that
            // tests were already added.
            if (StringUtils.isEmpty(aSegmentUUID)
                    || StringUtils.isEmpty(zSegmentUUID)
                    || TestCaseFill.leasedLineTestsIsAdded(leasedLineLink.getIsmonitored())) {
                LOGGER.error("uuid of aSegment or zSegment is empty. SegmentOrder is {}.", segmentOrder);
                iter.remove();
            } else {
                // Otherwise the link stays, and its segments are handed to removeExtraSegments
                // together with both end UUIDs.
                SegmentUtil.removeExtraSegments(leasedLineLink, aSegmentUUID, zSegmentUUID);
            }
        }
    }

    @Override
    public void processNeAndTpRes(List<LeasedLineLink> connInfo) {
        LOGGER.warn("conn info is {}", JsonUtil.toJson(connInfo));
        // Because of short-circuiting, fillTp runs only when the NE check passes. A link is
        // removed if either call returns false.
        connInfo.removeIf(leasedLineLink -> !NeUtil.judgeNeStatusAndFillNe(leasedLineLink) || !TpUtil.fillTp(leasedLineLink));
    }

    @Override
    public List<LeasedLineTestVO> loopThroughtSegment(LeasedLineLink leasedLineLink, TestCaseVO testCaseVO) {
        // Each inner list is one segment chain that becomes one test.
        List<List<Segment>> list = LeasedLineUtil.generateModifiedSegmentList(leasedLineLink, leasedLineLink.getSegments());
        if (CollectionUtils.isEmpty(list)) {
            LOGGER.error("TestCaseInvUtils.generateModifiedSegmentList fail, list is empty.");
            return Collections.emptyList();
        }
        List<LeasedLineTestVO> leasedLineTestCases = new ArrayList<>(list.size());
        for (List<Segment> segListInner : list) {
            // One empty inner list discards every test for this link, including tests already
            // built from earlier lists.
            if (CollectionUtils.isEmpty(segListInner)) {
                LOGGER.error("segListInner is empty, skip.");
                return Collections.emptyList();
            }
            Segment aSegment = segListInner.get(0);
            Segment zSegment = segListInner.get(segListInner.size() - 1);
            // 设置属性
            leasedLineLink.setASegment(aSegment);
            leasedLineLink.setZSegment(zSegment);
            leasedLineTestCases.add(TestCaseFill.fillTest(leasedLineLink, testCaseVO));
        }
        return leasedLineTestCases;
    }
}
