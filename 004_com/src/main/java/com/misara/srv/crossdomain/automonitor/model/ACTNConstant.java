/*
 * Shared constants for cross-domain monitoring: a history monitor role string, default MD name and
 * id, retry limit, poll interval, and shift and mask values.
 */
package com.misara.srv.crossdomain.automonitor.model;

public interface ACTNConstant {

    String HISTORY_MONITOR_ROLE = "ietf-eth-tran-types:history";

    String MD_NAME = "default";

    int MD_ID = 1;

    int MAX_RETRY_TIMES = 5;
    /**
     * 60 * 1000 ms gives a one-minute poll interval.
     */
    long POLL_INTERVAL_MILLI_SECONDS = 60 * 1000L;

    String DOT = ".";
    int DATADOT24 = 24;
    int DATADOT16 = 16;
    int DATADOT8 = 8;
    int DATADOT = 0x00FFFFFF;
    int DATADOT1 = 0x0000FFFF;
    int DATADOT0 = 0x000000FF;

}
