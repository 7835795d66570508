/*
 * Accumulates the create and delete counters of one session under one resspecid, and derives a
 * finished flag from them. Callers add to the counters with the update*Count methods and then call
 * updateStatus. The status does not change when a counter changes, only when updateStatus runs
 * again.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper;

/**
 * 一次会话请求的统计信息.
 */
public class SessionStatistics {

    /**
     * 模版id.
     */
    private int resspecid;

    /**
     * 请求状态:0,未完成;
     * 1:完成;
     */
    private int status;

    /**
     * totalcount is the number of operations the session expects; updateStatus compares it with
     * totalcreate plus totaldelete.
     */
    private int totalcount;
    private int totalcreate;
    private int totaldelete;
    private int createsuccess;
    private int createfailed;
    private int deletesuccess;
    private int deletefailed;

    /**
     * Adds to the current value rather than replacing it, so repeated calls accumulate; the
     * setters below assign directly.
     */
    public void updateTotalCount(int count) {
        this.totalcount += count;
    }

    public void updateTotalCreateCount(int count) {
        this.totalcreate += count;
    }

    public void updateTotalDeleteCount(int count) {
        this.totaldelete += count;
    }

    public void updateTotalCreateSuccessCount(int count) {
        this.createsuccess += count;
    }

    public void updateTotalCreateFailedCount(int count) {
        this.createfailed += count;
    }

    public void updateTotalDeleteSuccessCount(int count) {
        this.deletesuccess += count;
    }

    public void updateTotalDeleteFailedCount(int count) {
        this.deletefailed += count;
    }

    /**
     * 更新本次会话状态.
     */
    public void updateStatus() {
        // Status becomes 1 only when at least one operation is expected, every expected operation
        // is counted as a create or a delete, and every create and delete has a success or failure
        // outcome. Example: totalcount 3, totalcreate 2 with createsuccess 1 and createfailed 1,
        // totaldelete 1 with deletesuccess 1 gives 1; with deletesuccess still 0 it gives 0.
        if (this.totalcount > 0 && this.totalcount == (this.totalcreate + this.totaldelete)
                && this.totaldelete == (deletesuccess + deletefailed)
                && this.totalcreate == (createsuccess + createfailed)) {
            this.status = 1;
        } else {
            // Any mismatch, and also totalcount 0, resets the flag, so a finished session goes
            // back to 0 if the counters grow again before the next check.
            this.status = 0;
        }
    }

    public int getResspecid() {
        return resspecid;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public int getTotalcreate() {
        return totalcreate;
    }

    public int getTotaldelete() {
        return totaldelete;
    }

    public int getCreatesuccess() {
        return createsuccess;
    }

    public int getCreatefailed() {
        return createfailed;
    }

    public int getDeletesuccess() {
        return deletesuccess;
    }

    public int getDeletefailed() {
        return deletefailed;
    }

    public void setResspecid(int resspecid) {
        this.resspecid = resspecid;
    }

    /**
     * Bypasses the check in updateStatus; the next updateStatus call overwrites whatever was set
     * here.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public void setTotalcreate(int totalcreate) {
        this.totalcreate = totalcreate;
    }

    public void setTotaldelete(int totaldelete) {
        this.totaldelete = totaldelete;
    }

    public void setCreatesuccess(int createsuccess) {
        this.createsuccess = createsuccess;
    }

    public void setCreatefailed(int createfailed) {
        this.createfailed = createfailed;
    }

    public void setDeletesuccess(int deletesuccess) {
        this.deletesuccess = deletesuccess;
    }

    public void setDeletefailed(int deletefailed) {
        this.deletefailed = deletefailed;
    }
}
