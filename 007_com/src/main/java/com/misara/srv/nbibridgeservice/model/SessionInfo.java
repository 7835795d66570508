package com.misara.srv.nbibridgeservice.model;

/**
 * The handle of a real-time data session: its id.
 */
public class SessionInfo {
    /**
     * This is null until set.
     */
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
