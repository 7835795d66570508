package com.misara.mbbcbb.topo.setting;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public enum LinkDirection {
    bidirectional,
    dstToSrc,
    srcToDst;
}
