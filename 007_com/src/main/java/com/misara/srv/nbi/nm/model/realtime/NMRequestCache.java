/*
 * Holds a list of requests with a timestamp that is set at construction and reset only by
 * updatePreTime. isTimeout is true once more than 120,000 ms have passed since that timestamp.
 */
package com.misara.srv.nbi.nm.model.realtime;

import com.misara.srv.nbibridgeservice.model.RTPReqFromNM;

import java.util.List;

/**
 * 用于缓存NM的请求参数，带超时判断.
 */

public class NMRequestCache {
    private static final long TIMEOUT = 2 * 60 * 1000;
    private long preTime;

    private List<RTPReqFromNM> req;

    public NMRequestCache() {
        preTime = System.currentTimeMillis();
    }

    public void updatePreTime() {
        this.preTime = System.currentTimeMillis();
    }

    public boolean isTimeout() {
        // The comparison is strict, so exactly 120,000 ms elapsed is not yet a timeout.
        return (System.currentTimeMillis() - preTime) > TIMEOUT;
    }

    public List<RTPReqFromNM> getReq() {
        return req;
    }

    public void setReq(List<RTPReqFromNM> req) {
        this.req = req;
    }
}
