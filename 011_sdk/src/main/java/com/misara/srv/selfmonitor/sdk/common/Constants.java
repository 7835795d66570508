/*
 * Shared status codes and settings: int results for success and failure, string error codes for
 * collection problems, and a key name for the inventory sync interval with its default minimum.
 */
package com.misara.srv.selfmonitor.sdk.common;

public class Constants {

    public static final int    SUCCESS         = 0;
    
    /**
     * Holds the same string as NOVALUE_ERROR, so comparing a value against either constant gives
     * the same result.
     */
    public static final String INVALID_VALUE = "-1879048188";
    
    public static final String COLLECTOR_ERROR        = "-1879048191";
    
        
    public static final String NULLVALUE_ERROR =  "-1879048190";
    
    public static final String WRONGVALUE_ERROR = "-1879048189";
    
    public static final String NOVALUE_ERROR = "-1879048188";
    
    public static final String WRONGFORMULA_ERROR = "-1879048187";
    
    public static final int   FAILED          = -1; 
    
    public static final int RESYNCH_COUNT = 5;
        
    public static final String INVENTORY_SYNC_INTERVAL = "INVENTORY_SYNC_INTERVAL";
    
    public static final int INVENTORY_SYNC_MIN_INTERVAL_DEFAULT = 20;
    
    public static final int ZERO=0;
    
    public static final String PUER_INTERFACE="PUER";
}
