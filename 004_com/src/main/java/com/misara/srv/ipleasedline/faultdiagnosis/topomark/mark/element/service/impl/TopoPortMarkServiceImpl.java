/*
 * Gathers or applies fault marks for the ports of a single topology level via fillDataCommon;
 * unlike the link and node services it does not descend into breviary nodes.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.element.service.impl;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.service.impl.AbstractTopoMarkService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 层级拓扑port标记服务
 *
 */
@Service("topoPortMarkService")
public class TopoPortMarkServiceImpl extends AbstractTopoMarkService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TopoPortMarkServiceImpl.class);


    @Override
    public List<String> getOrFillData(TopoData topoData, Map<String, TopoMark> idMap, String searchColumnName) {
        List<String> resultList = new ArrayList<>();
        fillDataCommon(topoData.getPorts().values(), idMap, searchColumnName, resultList);
        // An empty result, for example when no port carries a value in the search column, is
        // logged and returned at once.
        if (CollectionUtils.isEmpty(resultList)) {
            LOGGER.error("topoData getPorts null");
            return resultList;
        }
        LOGGER.info("getOrFillData resultList {}", JsonUtil.toJson(resultList));
        return resultList;
    }



}
