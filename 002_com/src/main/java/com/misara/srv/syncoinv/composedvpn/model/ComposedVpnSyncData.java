/*
 * Page number, page size and a start and end time, held together for composed VPN sync.
 */
package com.misara.srv.syncoinv.composedvpn.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ComposedVpnSyncData {
    private int pageNumber;

    private int pageSize;

    private long startTime;

    private long endTime;
}
