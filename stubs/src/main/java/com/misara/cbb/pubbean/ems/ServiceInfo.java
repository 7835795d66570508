package com.misara.cbb.pubbean.ems;

import lombok.Data;

/**
 * Stand-in for the shared EMS bean: one service of an EMS, read from its id|type|port line.
 */
@Data
public class ServiceInfo {
    private int srvId;

    private String emsType;

    private int port;
}
