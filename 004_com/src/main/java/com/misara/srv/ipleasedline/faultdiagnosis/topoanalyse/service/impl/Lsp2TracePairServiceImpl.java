/*
 * Relates a parent fault whose id is made of underscore-joined parts to child faults on the same
 * path. The parts are passed with the inventory data to RootCauseAnalysisUtil.getSegmentIds. A
 * child matches when its own underscore-split node id contains every returned segment id.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.impl;

import org.springframework.stereotype.Service;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.model.FaultNodeData;
import com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.utils.RootCauseAnalysisUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Service
public class Lsp2TracePairServiceImpl extends AbstractFaultPairService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(NE2PortPairServiceImpl.class);

    @Override
    public boolean isRelatedFault(String parentId, List<FaultNodeData> childDataList, ConnectionInvData invData) {
        if (!super.isRelatedFaultCommon(childDataList, invData)) {
            return false;
        }
        if (parentId == null) {
            LOGGER.error("parentId is null");
            return false;
        }
        String[] ids = StringUtils.split(parentId, "_");
        List<String> lspInVpnList = RootCauseAnalysisUtil.getSegmentIds(invData, ids);
        // When the number of segment ids differs from the number of parts, the parent is rejected;
        // for example, "a_b" yielding one segment id returns false.
        if (ids.length != lspInVpnList.size()) {
            return false;
        }
        // a child matches only if every segment id is one of its node id parts
        for (FaultNodeData faultNodeData : childDataList) {
            String[] peList = StringUtils.split(faultNodeData.getNodeId(), "_");
            List<Boolean> matchList= new ArrayList<>();
            lspInVpnList.forEach(k -> matchList.add(Arrays.asList(peList).contains(k)));
            // For an empty segment list, reduce gives an empty Optional and orElse turns it into
            // false, so no child can match.
            boolean result = matchList.stream().reduce((k,v) -> k && v ).orElse(false);
            if(result){
                return true;
            }
        }
        return false;
    }

}
