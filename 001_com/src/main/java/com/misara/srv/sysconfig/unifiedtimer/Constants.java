/*
 * String and int constants shared by the timer classes. Target.notice compares the URLs here
 * against a timer's target URL to choose how to call it, and doSyncU2000 uses the codes as Result
 * codes.
 */
package com.misara.srv.sysconfig.unifiedtimer;

public class Constants 
{
    /**
     * Matched case-insensitively in Target.notice; this URL is posted only after the HA
     * site-status check.
     */
    public static final String PUER_SYNC_URL =  "/rest/u2000aicollectorservice/v1/custom/task";
    
    public static final String RING_SYNC_URL =  "/rest/misaRa/svc-sysconfig/v1/ring/discoverallring";
    
    public static final String OTN_RING_SYNC_URL =  "/rest/mbbtransperfanlywebsite/v1/ring/discoverallring";
    
    public static final String HA_SITE_STATUS =  "/rest/disasterrecoveryservice/haconfig/getSiteStatus";
    
    public static final String AR_URL =  "/rest/svc/sqm_armgr/v1/armgr/synall";
    
    public static final String IPRAN_URL =  "/rest/svc/sqm_ipran/v1/inv/synall";
    
    public static final String PROBE_URL =  "/rest/svc/sqm_probemgr/v1/probemgr/synall";
    
    /**
     * Set on the Result when the HA site is offline or the sync call fails or returns a status
     * other than 200.
     */
    public static final int    ERROR_CODE = 1;
    
    public static final int    SUCCESS = 0;
}
