package com.misara.srv.syncoinv.realtime.model;

import lombok.Data;

/**
 * 描述：ServiceInfoProperty
 */
@Data
public class ServiceInfoProperty {
    /**id*/
    private String id;
    /**vpnInfo*/
    private VpnInfo vpnInfo;
}
