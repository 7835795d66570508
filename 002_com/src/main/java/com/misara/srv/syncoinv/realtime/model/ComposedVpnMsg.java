package com.misara.srv.syncoinv.realtime.model;

import lombok.Data;

/**
 * 描述：composedVpnMsg
 */
@Data
public class ComposedVpnMsg {
    /**actionType*/
    private String actionType;
    /**serviceInfo*/
    private ServiceInfo serviceInfo;
    /**preServiceInfo*/
    private ServiceInfo preServiceInfo;
}
