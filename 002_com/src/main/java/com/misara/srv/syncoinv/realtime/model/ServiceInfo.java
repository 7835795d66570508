package com.misara.srv.syncoinv.realtime.model;

import lombok.Data;

/**
 * Service part of a composed VPN change message.
 */
@Data
public class ServiceInfo {
    /**
     * Null until set; check it before reading properties.
     */
    private ServiceInfoProperty properties;
}
