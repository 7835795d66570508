/*
 * Gathers or applies fault marks for the links of a layered topology, leaving the per-element work
 * to fillDataCommon from the base class. For the domain VPN id column, nodes whose domain VPN id
 * appears on no link are handled like links. Breviary nodes hold a nested topology, which is
 * walked recursively into the same result list.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.element.service.impl;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.service.impl.AbstractTopoMarkService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 层级拓扑link标记服务
 *
 */
@Service("topoLinkMarkService")
public class TopoLinkMarkServiceImpl extends AbstractTopoMarkService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TopoLinkMarkServiceImpl.class);


    @Override
    public List<String> getOrFillData(TopoData topoData, Map<String, TopoMark> idMap, String searchColumnName) {
        List<String> resultList = new ArrayList<>();
        fillDataCommon(topoData.getLinks().values(), idMap, searchColumnName, resultList);
        if (TopoEntityKey.DOMAIN_VPN_ID.getValue().equals(searchColumnName)) {
            List<TopoNode> topoNodes = findNodesWithDomainVpnID(topoData);
            fillDataCommon(topoNodes, idMap, searchColumnName, resultList);
        }

        // An empty list, for example when no link or extra node has a value in the search column,
        // ends the call before any breviary node is visited.
        if (CollectionUtils.isEmpty(resultList)) {
            LOGGER.error("topoData getLinks null");
            return resultList;
        }

        // Each nested call gets the same idMap and column, so a nested level is handled like this
        // one and its values are appended here.
        topoData.getNodes().values().stream()
            .filter(TopoElement::isBreviary)
            .forEach(topoNode -> resultList.addAll(getOrFillData(topoNode.getBreviaryTopo(), idMap, searchColumnName)));
        if(LOGGER.isInfoEnabled()) {
            LOGGER.info("getOrFillData resultList {}", JsonUtil.toJson(resultList));
        }
        return resultList;
    }

    /**
     * Keeps nodes with a non-null domain VPN id that matches no link's; with links carrying A and
     * B, a node with C is kept and a node with A is not.
     */
    private List<TopoNode> findNodesWithDomainVpnID(TopoData topoData) {
        return topoData.getNodes().values().stream()
            .filter(topoNode -> {
                String domainVpnId = (String) topoNode.getEntity().get(TopoEntityKey.DOMAIN_VPN_ID.getValue());
                return domainVpnId != null &&
                    topoData.getLinks().values().stream()
                        .noneMatch(topoLink -> StringUtils.equals((CharSequence) topoLink.getEntity().get(TopoEntityKey.DOMAIN_VPN_ID.getValue()), domainVpnId));
            }).collect(Collectors.toList());
    }


}
