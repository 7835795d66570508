package com.misara.srv.syncoinv.realtime.model;

import lombok.Data;

/**
 * VPN part of a service change message.
 */
@Data
public class VpnInfo {
    /**
     * The only field; it stays null until set and is not checked.
     */
    private String name;
}
