/*
 * Builds connections for a hub-and-spoke composed VPN. Access points are grouped by their
 * hub/spoke value, and the grouping is checked to hold exactly one hub and at least one spoke.
 * Then one connection is made from each spoke to the hub, so 1 hub and 3 spokes give 3
 * connections. OTHER counts as spoke, and null TPs or TPs without a hub/spoke value are dropped
 * before grouping.
 */
package com.misara.srv.syncoinv.composedvpn.resolve.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.srv.syncoinv.composedvpn.model.ComposedVpnComputeData;
import com.misara.srv.syncoinv.settings.ComposedVpnConf;
import com.misara.srv.syncoinv.utils.TpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Hubspoke拓扑结构专线生成connection服务
 *
 */
@Service("hubspokeTopologyService")
public class HubspokeTopologyServiceImpl extends AbstractConnectionServiceImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(HubspokeTopologyServiceImpl.class);

    /**
     * HUB点Tp数量
     */
    private static final int HUB_TP_NUM = 1;

    /**
     * Hubspoke拓扑结构Tp类型种类数量，如Hub、Spoke两种
     */
    private static final int HUB_TP_TYPE_NUM = 2;

    /**
     * Validation happens in two stages: checkComputeData counts the raw list, and checkTpMap
     * checks the grouped result. Each spoke is passed to generateConnect as the first argument and
     * the hub as the second.
     */
    @Override
    public void generateConnections(ComposedVpnComputeData computeData, DataModel dataModel)
            throws ServiceException {
        checkComputeData(computeData);

        Map<String, List<Tp>> tpMap = getComposedVpnTpMap(computeData.getComposedVpn());
        checkTpMap(tpMap);

        if (tpMap.get(ComposedVpnConf.HUBSPOKE.HUB.getName()).size() == HUB_TP_NUM) {
            // 生成Hub&Spoke互连: spoke to hub
            Tp hubTp = tpMap.get(ComposedVpnConf.HUBSPOKE.HUB.getName()).get(0);
            for (Tp spokeTp : tpMap.get(ComposedVpnConf.HUBSPOKE.SPOKE.getName())) {
                generateConnect(spokeTp, hubTp, computeData, dataModel);
            }
        } else {
            // 生成spoke之间的全mesh互连: spoke to spoke
            List<Tp> spokeTps = tpMap.get(ComposedVpnConf.HUBSPOKE.SPOKE.getName());
            TpUtil.sortTps(spokeTps);

            for (int i = 0; i < spokeTps.size(); i++) {
                for (int j = i + 1; j < spokeTps.size(); j++) {
                    generateConnect(spokeTps.get(i), spokeTps.get(j), computeData, dataModel);
                }
            }
        }
    }

    /**
     * Checks only that the raw list is non-null with at least two entries. Those entries may still
     * be null or lack a hub/spoke value, which checkTpMap catches after grouping.
     */
    @Override
    protected void checkComputeData(ComposedVpnComputeData computeData) throws ServiceException {
        super.checkComputeData(computeData);

        List<Tp> tps = computeData.getComposedVpn().getAccessPointList();
        if (tps == null || tps.size() < HUB_TP_TYPE_NUM) {
            LOGGER.error("[Error]: tp size below 2");
            throw new ServiceException("Tp size not right!");
        }
    }

    /**
     * Groups TPs under the HUB and SPOKE names. A group key appears only once a TP is added to it,
     * so a missing key means no TP of that kind. A converted value other than HUB, SPOKE or OTHER
     * leaves hubspoke null and drops the TP.
     */
    private Map<String, List<Tp>> getComposedVpnTpMap(ComposedVpn composedVpn) throws ServiceException {
        Map<String, List<Tp>> result = new HashMap<>(HUB_TP_TYPE_NUM);

        for (Tp tp : composedVpn.getAccessPointList()) {
            if (tp == null || tp.getHubSpoke() == null) {
                LOGGER.warn("[Warn]: invalid tp.");
                continue;
            }

            String hubspoke = null;
            switch (ComposedVpnConf.HUBSPOKE.convert(tp.getHubSpoke())) {
                case HUB:
                    hubspoke = ComposedVpnConf.HUBSPOKE.HUB.getName();
                    break;
                case SPOKE:
                case OTHER:
                    hubspoke = ComposedVpnConf.HUBSPOKE.SPOKE.getName();
                    break;
                default:
                    break;
            }

            if (hubspoke != null) {
                result.computeIfAbsent(hubspoke, k -> new ArrayList<>()).add(tp);
            }
        }
        return result;
    }

    /**
     * Throws unless there is exactly one hub and at least one spoke. The hub list is never empty
     * when present, because computeIfAbsent creates it only while adding a TP.
     */
    private void checkTpMap(Map<String, List<Tp>> tpMap) throws ServiceException {
        if (!tpMap.containsKey(ComposedVpnConf.HUBSPOKE.HUB.getName())
                || tpMap.get(ComposedVpnConf.HUBSPOKE.HUB.getName()).size() > HUB_TP_NUM) {
            LOGGER.error("[Error]: hub tp size not 1");
            throw new ServiceException("hub tp size not 1");
        }

        if (!tpMap.containsKey(ComposedVpnConf.HUBSPOKE.SPOKE.getName())
                || tpMap.get(ComposedVpnConf.HUBSPOKE.SPOKE.getName()).isEmpty()) {
            LOGGER.error("[Error]: no spoke tp");
            throw new ServiceException("no spoke tp");
        }
    }
}
