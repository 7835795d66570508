/*
 * Attaches a test-case subsection UUID to each leased-line test, storing it in the test's advanced
 * params under the TESTCASESUBSECTION resource name. Each test is routed by monitor model: E2E
 * tests look up the subsection by A-end segment, Z-end segment and connection, and every other
 * model looks up a SEGMENT-type subsection by source segment. Both lookups go through one GP query
 * that yields the first matching record's uuid or throws ServiceException.
 */
package com.misara.srv.ipleasedline.testcase.prepare.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TESTCASESUBSECTION;
import com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils;
import com.misara.srv.ipleasedline.testcase.setting.MonitorModel;
import com.misara.srv.ipleasedline.testcase.utils.TestCaseInvUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public final class SubsectionUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(SubsectionUtil.class);

    private SubsectionUtil(){

    }

    /**
     * Tests are handled in list order; a ServiceException from one stops the loop and leaves
     * earlier tests already filled. Each test's advanced params map must be non-null and mutable.
     */
    public static void fillSubsectionUuid(final List<LeasedLineTestVO> leasedLineTestVOS) throws ServiceException {
        for(LeasedLineTestVO vo: leasedLineTestVOS){
            // Compared by enum name, so the test's own monitor model enum is matched against the
            // settings MonitorModel E2E constant.
            if(vo.getMonitorModel().name().equals(MonitorModel.E2E.name())){
                fillSubsectionUuidForE2E(vo);
            }else{
                fillSubsectionUuidForSegment(vo);
            }
        }
    }

    private static void fillSubsectionUuidForSegment(final LeasedLineTestVO vo) throws ServiceException {
        // StringUtils.isEmpty rejects both null and ""; only the source segment is required for a
        // segment subsection.
        if(StringUtils.isEmpty(vo.getSrcSegmentId())){
            LOGGER.error("LeasedLineTestVO vo is invalid, srcSegmentId is empty.");
            throw new ServiceException("LeasedLineTestVO vo is invalid, srcSegmentId is empty.");
        }

        Map<String, Object> filterSubSectionMap = new HashMap<>(2);
        filterSubSectionMap.put(TESTCASESUBSECTION.SUBSECTION_TYPE.getName(), Collections.singletonList(LeasedLineTestVO.MonitorModelEnum.SEGMENT.name()));
        filterSubSectionMap.put(TESTCASESUBSECTION.SEGMENT_ID.getName(), Collections.singletonList(vo.getSrcSegmentId()));
        String subSectionUuid = getSubSectionUuidByFilterMap(filterSubSectionMap);

        vo.getAdvancedParams().put(LeasedlineResType.TESTCASESUBSECTION.getName(), subSectionUuid);
    }

    private static void fillSubsectionUuidForE2E(final LeasedLineTestVO vo) throws ServiceException {
        if(StringUtils.isEmpty(vo.getSrcSegmentId()) ||StringUtils.isEmpty(vo.getTargetSegmentId()) ){
            LOGGER.error("LeasedLineTestVO vo is invalid, srcSegmentId: {} or targetSegmentId: {} is empty.",vo.getSrcSegmentId(), vo.getTargetSegmentId());
            throw new ServiceException("LeasedLineTestVO vo is invalid, srcSegmentId or targetSegmentId is empty.");
        }

        Map<String, Object> filterSubSectionMap = new HashMap<>(2);
        filterSubSectionMap.put(TESTCASESUBSECTION.A_END_SEGMENT_ID.getName(), Collections.singletonList(vo.getSrcSegmentId()));
        filterSubSectionMap.put(TESTCASESUBSECTION.Z_END_SEGMENT_ID.getName(), Collections.singletonList(vo.getTargetSegmentId()));
        filterSubSectionMap.put(TESTCASESUBSECTION.CONNECTION_ID.getName(), Collections.singletonList(vo.getConnectionId()));

        String subSectionUuid;
        // Only the lookup failure is caught here. An empty result, or a record without a uuid,
        // stores the fixed fallback value below instead of failing the test, whereas missing ids
        // above still throw.
        try{
            subSectionUuid = getSubSectionUuidByFilterMap(filterSubSectionMap);
        }catch (ServiceException ex){
            subSectionUuid = "9577082099613696";
        }

        vo.getAdvancedParams().put(LeasedlineResType.TESTCASESUBSECTION.getName(), subSectionUuid);
    }

    private static String getSubSectionUuidByFilterMap(final Map<String, Object> filterSubSectionMap) throws ServiceException {
        return filterSubsectionUuid(TestCaseInvUtils.getGPInv(LeasedlineResType.TESTCASESUBSECTION.getName(), filterSubSectionMap, ConstantsUtils.getAttributesSubsectionRestype()));
    }

    private static String filterSubsectionUuid(final Map<String, Map<String, Object>> queryResult) throws ServiceException {
        String subSectionUuid = null;

        if (CollectionUtils.isEmpty(queryResult)) {
            LOGGER.error("QueryResUtil.querySubSection fail. queryResult is empty.");
            throw new ServiceException("QueryResUtil.querySubSection fail. queryResult is empty.");
        }

        // When several subsections match, the uuid comes from whichever record the map iterates
        // first.
        final Iterator<Map<String, Object>> it = queryResult.values().iterator();
        if (it.hasNext()) {
            final Map<String, Object> tmp = it.next();
            subSectionUuid = (String) tmp.get("uuid");
        }

        // Also throws when the first record has no uuid or an empty one; a non-empty uuid is
        // returned as it is.
        if (StringUtils.isEmpty(subSectionUuid)) {
            LOGGER.error("subSectionUuid is empty.");
            throw new ServiceException("subSectionUuid is empty.");
        }

        return subSectionUuid;
    }
}
