package com.misara.mbbcbb.topo.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/*
 * Stand-in for the outside topology library class of the same name: only the members the project calls.
 */

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TopoNodePortPair {
    private TopoNode node;
    private TopoPort port;
}
