/*
 * Identifies a subscription by resource type and period, with a last-used timestamp that marks it
 * stale after 60 seconds without a refresh. Equality and hash use only resType and period, so two
 * sessions that differ only in their timestamps count as the same key.
 */
package com.misara.srv.realtimedataquery.model;

public class ResourceSession {
    private static final long TIMEOUT = 60 * 1000;
    private static final int DEFAULT_CODE = 31;

    private String resType;
    private Integer period;
    private long lastTime;

    public ResourceSession(String resType, Integer period) {
            this.resType = resType;
            this.period = period;
            lastTime = System.currentTimeMillis();
    }

    public boolean isTimeout() {
        // The comparison is strict: at exactly 60000 ms elapsed the session is still live, and at
        // 60001 ms it times out.
        if (TIMEOUT < System.currentTimeMillis() - lastTime) {
            return true;
        } else {
            return false;
        }
    }

    public void updateLastUTime() {
        lastTime = System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (null == o || getClass() != o.getClass())
        {
            return false;
        }

        ResourceSession that = (ResourceSession) o;

        if (!resType.equals(that.resType)) {
            return false;
        }

        return period.equals(that.period);
    }

    @Override
    public int hashCode() {
        // resType and period must be non-null here and in equals, or a NullPointerException is
        // thrown. Changing either through a setter while the object sits in a hash-based
        // collection leaves it in the wrong bucket.
        int result = resType.hashCode();

        result = DEFAULT_CODE * result + period.hashCode();

        return result;
    }

    public String getResType() {
        return resType;
    }

    public Integer getPeriod() {
        return period;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
