/*
 * Collects interrupted topo pieces by segment key, holding at most one piece per route type under
 * each key. addAllPiece passes each list element to addPiece. addPiece drops a null route type or
 * piece, a piece whose entity has no segment key, and any piece LevelTopoUtil does not report as
 * interrupted. A later piece for the same segment and route type replaces the earlier one.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.backfill.model;

import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.LevelTopoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 故障TopoPiece Map
 */
public class FaultTopoPieceMap extends HashMap<String/*segmentKey*/, Map<TopoRoute.RouteType, TopoPiece>> {
    private static final long serialVersionUID = -5700957982580609692L;

    /**
     * 添加TopoPiece
     *
     * @param routeType  routeType
     * @param topoPieces topoPieces
     */
    public void addAllPiece(TopoRoute.RouteType routeType, List<TopoPiece> topoPieces) {
        // A null or empty list adds nothing.
        if (CollectionUtils.isNotEmpty(topoPieces)) {
            for (TopoPiece topoPiece : topoPieces) {
                addPiece(routeType, topoPiece);
            }
        }
    }

    /**
     * 添加TopoPiece
     *
     * @param routeType  routeType
     * @param topoPiece topoPiece
     */
    public void addPiece(TopoRoute.RouteType routeType, TopoPiece topoPiece) {
        if (routeType == null || topoPiece == null) {
            return;
        }
        String segmentKey = (String) topoPiece.getEntity().get(TopoEntityKey.SEGMENT_KEY.getValue());
        if (StringUtils.isEmpty(segmentKey)) {
            return;
        }
        if (LevelTopoUtil.isInterruptTopoPiece(topoPiece)) {
            Map<TopoRoute.RouteType, TopoPiece> pieces = get(segmentKey);
            if (pieces == null) {
                // The inner map is sized to the number of route types, since it keys on route type
                // and so holds at most one entry for each.
                pieces = new HashMap<>(TopoRoute.RouteType.values().length);
                put(segmentKey, pieces);
            }
            pieces.put(routeType, topoPiece);
        }
    }
}
