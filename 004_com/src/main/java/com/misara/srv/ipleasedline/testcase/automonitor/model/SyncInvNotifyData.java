package com.misara.srv.ipleasedline.testcase.automonitor.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class SyncInvNotifyData {
    private SyncInvNotifyData.EventType eventType;
    private InvChgMsg msg;
    public enum EventType {
        /**
         * Besides null, this is the only value eventType can take.
         */
        LEASEDLINE_INV_CHG;
    }

}
