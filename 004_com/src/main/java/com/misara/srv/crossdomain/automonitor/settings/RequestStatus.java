/*
 * Result of request validation: accepted, overlapping a running task, or malformed.
 */
package com.misara.srv.crossdomain.automonitor.settings;

public enum RequestStatus {
    VALID, DUPLICATED, INVALID
}
