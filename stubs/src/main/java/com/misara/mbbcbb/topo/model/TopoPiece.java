package com.misara.mbbcbb.topo.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.misara.mbbcbb.topo.setting.LinkDirection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lombok.Data;
import lombok.NoArgsConstructor;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

@Data
@NoArgsConstructor
public class TopoPiece implements java.io.Serializable {
    private String direction = LinkDirection.bidirectional.name();
    private Map<String, String> entity = new HashMap<>();
    private List<TopoElement> topoElements = new ArrayList<>();
    private boolean withLink;

    public TopoPiece(LinkDirection direction, List<? extends TopoElement> topoElements) {
        this.direction = direction.name();
        this.topoElements.addAll(topoElements);
    }

    public TopoPiece(String direction, TopoElement[] topoElements) {
        this.direction = direction;
        this.topoElements.addAll(Arrays.asList(topoElements));
    }

    public void addElements(TopoElement... elements) {
        topoElements.addAll(Arrays.asList(elements));
    }

    public void addEntity(String key, String value) {
        entity.put(key, value);
    }

    @JsonIgnore
    public int getNodeSize() {
        return (int) topoElements.stream().filter(TopoNode.class::isInstance).count();
    }
}
