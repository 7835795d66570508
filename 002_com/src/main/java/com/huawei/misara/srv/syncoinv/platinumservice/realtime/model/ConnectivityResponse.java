package com.huawei.misara.srv.syncoinv.platinumservice.realtime.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Connector answer to a notification status check; retCode tells whether the channel is connected.
 */
@Data
@NoArgsConstructor
public class ConnectivityResponse {
    private String retCode;

    public ConnectivityResponse(String retCode) {
        this.retCode = retCode;
    }
}
