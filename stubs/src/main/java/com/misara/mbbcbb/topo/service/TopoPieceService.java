package com.misara.mbbcbb.topo.service;

import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoLink;
import com.misara.mbbcbb.topo.model.TopoNode;
import com.misara.mbbcbb.topo.model.TopoPiece;
import com.misara.mbbcbb.topo.operation.ElementEntityIdOperation;
import com.misara.mbbcbb.topo.operation.PieceMergeOperation;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

public class TopoPieceService {
    /**
     * Merges each merging piece into the base piece holding both of its end nodes (matched by the id
     * operation). Without a merge operation the base elements between the ends are replaced by the
     * merging piece's inner elements; with one, each link of the merging piece is handed the base
     * elements between its two nodes and the base piece stays as it is.
     */
    public static void mergePieces(List<TopoPiece> basePieces, List<TopoPiece> mergePieces,
        ElementEntityIdOperation idOperation, PieceMergeOperation mergeOperation) {
        for (TopoPiece mergePiece : mergePieces) {
            List<TopoElement> mergeElements = mergePiece.getTopoElements();
            if (mergeElements == null || mergeElements.size() < 2) {
                continue;
            }
            if (mergeOperation == null) {
                replaceRange(basePieces, mergeElements, idOperation);
                continue;
            }
            for (int i = 1; i + 1 < mergeElements.size(); i++) {
                if (mergeElements.get(i) instanceof TopoLink && mergeElements.get(i - 1) instanceof TopoNode
                    && mergeElements.get(i + 1) instanceof TopoNode) {
                    List<TopoElement> range = findRange(basePieces, mergeElements.get(i - 1),
                        mergeElements.get(i + 1), idOperation);
                    if (range != null) {
                        mergeOperation.merge((TopoLink) mergeElements.get(i), range);
                    }
                }
            }
        }
    }

    private static void replaceRange(List<TopoPiece> basePieces, List<TopoElement> mergeElements,
        ElementEntityIdOperation idOperation) {
        TopoElement first = mergeElements.get(0);
        TopoElement last = mergeElements.get(mergeElements.size() - 1);
        for (TopoPiece basePiece : basePieces) {
            int[] bounds = findBounds(basePiece.getTopoElements(), first, last, idOperation);
            if (bounds != null) {
                List<TopoElement> elements = new ArrayList<>(basePiece.getTopoElements());
                elements.subList(bounds[0] + 1, bounds[1]).clear();
                elements.addAll(bounds[0] + 1, mergeElements.subList(1, mergeElements.size() - 1));
                basePiece.setTopoElements(elements);
                return;
            }
        }
    }

    private static List<TopoElement> findRange(List<TopoPiece> basePieces, TopoElement first, TopoElement last,
        ElementEntityIdOperation idOperation) {
        for (TopoPiece basePiece : basePieces) {
            int[] bounds = findBounds(basePiece.getTopoElements(), first, last, idOperation);
            if (bounds != null) {
                return new ArrayList<>(basePiece.getTopoElements().subList(bounds[0] + 1, bounds[1]));
            }
        }
        return null;
    }

    private static int[] findBounds(List<TopoElement> elements, TopoElement first, TopoElement last,
        ElementEntityIdOperation idOperation) {
        if (elements == null) {
            return null;
        }
        String firstId = idOperation.getEntityId(first);
        String lastId = idOperation.getEntityId(last);
        int start = -1;
        for (int i = 0; i < elements.size(); i++) {
            if (!(elements.get(i) instanceof TopoNode)) {
                continue;
            }
            String id = idOperation.getEntityId(elements.get(i));
            if (start < 0 && Objects.equals(id, firstId)) {
                start = i;
            } else if (start >= 0 && Objects.equals(id, lastId)) {
                return new int[] {start, i};
            }
        }
        return null;
    }
}
