package com.misara.mbbcbb.topo.service;

import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.model.TopoPort;
import com.misara.mbbcbb.topo.operation.TopoDataMergeOperation;
import java.util.Collections;
import java.util.List;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

public class TopoDataService {
    public static TopoData generateTopoData(TopoPiece topoPiece) {
        return generateTopoData(Collections.singletonList(topoPiece));
    }

    public static TopoData generateTopoData(TopoPiece topoPiece, TopoDataMergeOperation[] operations) {
        TopoData topoData = generateTopoData(topoPiece);
        for (TopoDataMergeOperation operation : operations) {
            operation.merge(topoData, topoPiece);
        }
        return topoData;
    }

    /**
     * Gathers the nodes, links and ports of the pieces by id; an element met again under the same id
     * keeps the first one.
     */
    public static TopoData generateTopoData(List<TopoPiece> topoPieces) {
        TopoData topoData = new TopoData();
        for (TopoPiece topoPiece : topoPieces) {
            if (topoPiece == null || topoPiece.getTopoElements() == null) {
                continue;
            }
            for (TopoElement element : topoPiece.getTopoElements()) {
                if (element instanceof TopoNode) {
                    topoData.getNodes().putIfAbsent(element.getId(), (TopoNode) element);
                } else if (element instanceof TopoLink) {
                    topoData.getLinks().putIfAbsent(element.getId(), (TopoLink) element);
                } else if (element instanceof TopoPort) {
                    topoData.getPorts().putIfAbsent(element.getId(), (TopoPort) element);
                }
            }
        }
        return topoData;
    }
}
