/*
 * Shared settings for inventory sync: TIME_OUT is 5*60*60 = 18000, which ComposedVpnResourceSync
 * treats as seconds (times 1000 gives 18,000,000 ms, five hours).
 */
package com.misara.srv.invcollector.common;

/***********************
 * InvColConstant
 **********************/
public interface InvColConstant {

    public static final Long TIME_OUT = 5*60*60L;

    public static final String SYNC_COMPOSEVPN_URL = "/rest/analyzeradapterservice/v1/synctask/action/syncall";

    public static final String SEND_INV_PROGRESS = "/rest/trafficinvcollectorservice/v1/collectors/action/sync/progress";

    public static final int FINISHED_PERCENTAGE = 100;

}
