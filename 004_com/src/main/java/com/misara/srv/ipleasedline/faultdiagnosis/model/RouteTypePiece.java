/*
 * Groups topology pieces by route type, keeping route types in first-added order and each type's
 * pieces in insertion order.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.model;

import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class RouteTypePiece extends LinkedHashMap<TopoRoute.RouteType, List<TopoPiece>> {

    private static final long serialVersionUID = -2314426933075130407L;

    /**
     * Initial capacity is the number of RouteType constants.
     */
    public RouteTypePiece() {
        this(TopoRoute.RouteType.values().length);
    }

    public RouteTypePiece(int size) {
        super(size);
    }

    public void addPieceMap(Map<TopoRoute.RouteType, TopoPiece> pieceMap) {
        if (MapUtils.isEmpty(pieceMap)) {
            return;
        }
        // Appends each piece to its type's list, creating the list on first use; a null or empty
        // map adds nothing.
        pieceMap.forEach((routeType, piece) -> this.computeIfAbsent(routeType, k -> new ArrayList<>()).add(piece));
    }

    public void addPiece(TopoRoute.RouteType routeType, TopoPiece topoPiece) {
        this.computeIfAbsent(routeType, k -> new ArrayList<>()).add(topoPiece);
    }
}
