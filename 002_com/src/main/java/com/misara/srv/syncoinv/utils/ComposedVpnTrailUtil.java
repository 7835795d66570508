/*
 * Validates composed VPN trails and their trail nodes, and indexes trails by the id of their start
 * tp. listToMap runs checkComposedVpnTrail on each trail before it reads the start tp id, so every
 * key put into the map is non-empty. The first invalid entry aborts the whole conversion: an error
 * is logged and a ServiceException is thrown.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpnTrail;
import com.huawei.clouddragon.analyzeradapterservice.model.TrailNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ComposedVpnTrailUtil
 */
public final class ComposedVpnTrailUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComposedVpnTrailUtil.class);

    private ComposedVpnTrailUtil() {

    }

    /**
     * 把ComposedVpnTrail转成Map
     *
     * @param trails trails
     * @return Map<String, ComposedVpnTrail>
     */
    public static Map<String, ComposedVpnTrail> listToMap(List<ComposedVpnTrail> trails) throws ServiceException {
        if (trails == null) {
            LOGGER.error("[Error]: invalid trails");
            throw new ServiceException("invalid trails");
        }
        // The map is sized from the list. If two trails share a start tp id, the later one
        // replaces the earlier, so the map can hold fewer entries than the list.
        Map<String, ComposedVpnTrail> trailMap = new HashMap<>(trails.size());
        // 这里trail checkComposedVpnTrail只校验了必要入参
        for (ComposedVpnTrail trail : trails) {
            // This check must run before the put. It rejects a null trail, a missing or empty
            // start tp id, and an empty node list.
            checkComposedVpnTrail(trail);
            trailMap.put(trail.getStartTp().getId(), trail);
        }
        return trailMap;
    }

    /**
     * 校验ComposedVpnTrail
     *
     * @param trail trail
     */
    public static void checkComposedVpnTrail(ComposedVpnTrail trail) throws ServiceException {
        // The null checks are ordered so that each getter is called only on a non-null object.
        if ((trail == null) || (trail.getStartTp() == null)
            || StringUtils.isEmpty(trail.getStartTp().getId())) {
            LOGGER.error("[Error]: invalid startTp");
            throw new ServiceException("invalid startTp");
        }
        if (CollectionUtils.isEmpty(trail.getTrailNodeList())) {
            LOGGER.error("[Error]: invalid TrailNode list");
            throw new ServiceException("invalid TrailNode list");
        }
    }

    /**
     * 校验TrailNode
     *
     * @param trailNode trailNode
     */
    public static void checkTrailNode(TrailNode trailNode) throws ServiceException {
        // listToMap does not call this method, so node contents are not checked there. Nodes must
        // be checked one by one through this method.
        if ((trailNode == null) || StringUtils.isEmpty(trailNode.getVpnUUid())) {
            LOGGER.error("[Error]: invalid TrailNode");
            throw new ServiceException("invalid TrailNode");
        }
        if ((trailNode.getTp() == null) || StringUtils.isEmpty(trailNode.getTp().getId())) {
            LOGGER.error("[Error]: invalid Trailnode tp");
            throw new ServiceException("invalid TrailNode tp");
        }
    }
}
