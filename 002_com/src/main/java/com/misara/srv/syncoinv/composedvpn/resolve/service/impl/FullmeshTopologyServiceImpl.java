/*
 * Builds a connection between every unordered pair of the composed VPN's access points, so n TPs
 * give n(n-1)/2 connections; 4 TPs give 6. The points are sorted first, so which TP comes first in
 * each pair follows TpUtil's order, not the input order.
 */
package com.misara.srv.syncoinv.composedvpn.resolve.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.srv.syncoinv.composedvpn.model.ComposedVpnComputeData;
import com.misara.srv.syncoinv.utils.TpUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * fullmesh拓扑结构专线生成connection服务
 *
 */
@Service("fullmeshTopologyService")
public class FullmeshTopologyServiceImpl extends AbstractConnectionServiceImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(FullmeshTopologyServiceImpl.class);

    /**
     * The list is validated first, then sorted in place. Each pair (i, j) with i < j is passed
     * once to generateConnect, with the earlier-sorted TP as the first argument.
     */
    @Override
    public void generateConnections(ComposedVpnComputeData computeData, DataModel dataModel)
            throws ServiceException {
        checkComputeData(computeData);

        List<Tp> tps = computeData.getComposedVpn().getAccessPointList();
        TpUtil.sortTps(tps);

        for (int i = 0; i < tps.size(); i++) {
            for (int j = i + 1; j < tps.size(); j++) {
                generateConnect(tps.get(i), tps.get(j), computeData, dataModel);
            }
        }
    }

    /**
     * Adds to the base checks: the access point list must be non-null and hold at least two TPs,
     * since fewer would give no pair.
     */
    @Override
    protected void checkComputeData(ComposedVpnComputeData computeData) throws ServiceException {
        super.checkComputeData(computeData);

        ComposedVpn composedVpn = computeData.getComposedVpn();
        if (composedVpn.getAccessPointList() == null) {
            LOGGER.error("[Error]: invalid composedVpn");
            throw new ServiceException("invalid composedVpn!");
        }

        List<Tp> tps = composedVpn.getAccessPointList();
        if (tps.size() < 2) {
            LOGGER.error("[Error]: tp size below 2");
            throw new ServiceException("Tp size not right!");
        }
    }
}
