/*
 * Holds the paging, top-N, sync and time ID state that HistoryDQSelector fills from a request, on
 * top of SelectorBase. It also keeps a group-by list without duplicates.
 */
package com.misara.srv.historydataquery.db.model;

import java.util.ArrayList;
import java.util.List;

public class HistoryDQSelectorBase extends SelectorBase {
    private int pageSize;
    private boolean isTopNStatus;
    private boolean syncDataStatus;
    private long uniqueid;
    private long onlyTimeid;
    private long timeidOffset;
    private long collectTime;
    private List<String> groupBys = new ArrayList<String>();
    /**
     * Insert time, which HistoryDQSelector takes from position 0 of the page token.
     */
    private long insertTine;

    public boolean isTopN() {
        return isTopNStatus;
    }

    public boolean isSyncData() {
        return syncDataStatus;
    }

    public void setSyncData(boolean dataStatus) {
        this.syncDataStatus = dataStatus;
    }

    public void setTopN(boolean topNStatus) {
        this.isTopNStatus = topNStatus;
    }

    /**
     * Recreates the list if setGroupBys(null) left it null. It skips a group that is already
     * present, so each group appears once, in order of first addition.
     */
    public void addGroupBy(String group) {
        if (null == groupBys) {
            groupBys = new ArrayList<String>();
        }
        if (!groupBys.contains(group)) {
            groupBys.add(group);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getUniqueid() {
        return uniqueid;
    }
    public void setUniqueid(long uniqueid) {
        this.uniqueid = uniqueid;
    }

    public long getOnlyTimeid() {
        return onlyTimeid;
    }

    public void setOnlyTimeid(long onlyTimeid) {
        this.onlyTimeid = onlyTimeid;
    }

    public long getTimeidOffset() {
        return timeidOffset;
    }

    public void setTimeidOffset(long timeidOffset) {
        this.timeidOffset = timeidOffset;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    /**
     * Returns the live list, so changes made by callers affect this selector.
     */
    public List<String> getGroupBys() {
        return groupBys;
    }

    /**
     * Stores the given list itself. Null is accepted, because addGroupBy creates a new list in
     * that case.
     */
    public void setGroupBys(List<String> groupBys) {
        this.groupBys = groupBys;
    }

    public long getInsertTine() {
        return insertTine;
    }

    public void setInsertTine(long insertTine) {
        this.insertTine = insertTine;
    }
}
