/*
 * Reverses a topology piece in place so it reads in the opposite direction. The element order is
 * flipped, the piece and every link take the new direction name, and each link's source and
 * destination node and port ids are swapped. Lombok's @NonNull makes a null argument throw
 * NullPointerException.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.diagnosis.utils;

import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.setting.LinkDirection;

import java.util.Collections;

import lombok.NonNull;

public final class TopoPieceReverseUtil {
    private TopoPieceReverseUtil() {}

    public static void reverseTopoPiece(@NonNull TopoPiece topoPiece, @NonNull LinkDirection newDirection) {
        Collections.reverse((topoPiece).getTopoElements());
        (topoPiece).setDirection(newDirection.name());
        (topoPiece).getTopoElements().stream()
            .filter(e -> e instanceof TopoLink)
            .forEach(topoLink -> reverseTopoLink((TopoLink) topoLink, newDirection));
    }

    private static void reverseTopoLink(@NonNull TopoLink topoLink, LinkDirection newDirection) {
        // The source ids are saved before they are overwritten so they can become the new
        // destination.
        String nodeId = topoLink.getSrcNodeId();
        String portId = topoLink.getSrcPortId();
        topoLink.setSrcNodeId(topoLink.getDstNodeId());
        topoLink.setSrcPortId(topoLink.getDstPortId());
        topoLink.setDstNodeId(nodeId);
        topoLink.setDstPortId(portId);
        topoLink.setDirection(newDirection.name());
    }
}
