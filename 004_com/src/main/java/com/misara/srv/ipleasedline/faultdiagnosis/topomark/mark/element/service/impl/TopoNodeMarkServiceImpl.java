/*
 * Gathers or applies fault marks for the nodes of a layered topology through fillDataCommon, then
 * repeats the same call on the nested topology of each breviary node.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.element.service.impl;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.service.impl.AbstractTopoMarkService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 层级拓扑node标记服务
 *
 */
@Service("topoNodeMarkService")
public class TopoNodeMarkServiceImpl extends AbstractTopoMarkService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TopoNodeMarkServiceImpl.class);

    @Override
    public List<String> getOrFillData(TopoData topoData, Map<String, TopoMark> idMap, String searchColumnName) {
        List<String> resultList = new ArrayList<>();
        fillDataCommon(topoData.getNodes().values(), idMap, searchColumnName, resultList);
        // No values at this level, for example when no node has the search column, ends the call
        // without visiting nested topologies.
        if (CollectionUtils.isEmpty(resultList)) {
            LOGGER.error("topoData getNodes null");
            return resultList;
        }

        // Nested results are appended, so the returned list mixes values from this level with
        // those from the levels below it.
        topoData.getNodes().values().stream()
            .filter(TopoElement::isBreviary)
                .forEach(topoNode ->
                    resultList.addAll(getOrFillData(topoNode.getBreviaryTopo(), idMap, searchColumnName)));
        return resultList;
    }


}
