/*
 * Keeps a list of RtpData samples together with a last-used timestamp. It reports a timeout once
 * more than 60 seconds pass without a call to updateLastUTime.
 */
package com.misara.srv.realtimedataquery.model;

import java.util.ArrayList;
import java.util.List;

public final class RTPSession {
    private static final long TIMEOUT = 60 * 1000;

    private long lastTime;
    private List<RtpData> listRtpData;

    public RTPSession() {
        listRtpData = new ArrayList<>();
        // Stamping the time here means a new session does not time out until 60 seconds after it
        // is created.
        updateLastUTime();
    }

    public void updateLastUTime() {
        lastTime = System.currentTimeMillis();
    }

    public boolean isTimeout() {
        if (TIMEOUT < System.currentTimeMillis() - lastTime) {
            return true;
        } else {
            return false;
        }
    }

    public List<RtpData> getListRtpData() {
        return listRtpData;
    }

    public void setListRtpData(List<RtpData> listRtpData) {
        this.listRtpData = listRtpData;
    }
}
