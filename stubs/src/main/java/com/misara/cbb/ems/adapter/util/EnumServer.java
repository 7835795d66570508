package com.misara.cbb.ems.adapter.util;

/**
 * Stand-in for the outside enum EnumServer: the kinds of EMS-side server a request goes to.
 */
public enum EnumServer {
    COLLECTOR
}
