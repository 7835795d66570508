/*
 * Two run states whose string values SyncTask writes to the cache and compares against.
 */
package com.misara.srv.syncoinv.settings;

public enum SyncState {
    NOT_RUNNING("noRunning"),
    RUNNING("running");

    private final String value;

    public String getValue() {
        return this.value;
    }

    SyncState(String value) {
        this.value = value;
    }

}
