package com.misara.cbb.monitorinstance.automonitor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Stand-in for the outside class CustomAutoMonRequestInfo: the resources of one resource
 * specification to add to or remove from monitoring, listed or chosen by a filter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomAutoMonRequestInfo {
    private int resSpecID;

    private boolean isCreateAll;

    private boolean isDeleteAll;

    private Object createFilter;

    private Object deleteFilter;

    private List<Integer> addedInvData;

    private List<Integer> deletedInvData;

    public int getresSpecID() {
        return resSpecID;
    }

    public void setresSpecID(int resSpecID) {
        this.resSpecID = resSpecID;
    }

    public boolean getisCreateAll() {
        return isCreateAll;
    }

    public void setisCreateAll(boolean isCreateAll) {
        this.isCreateAll = isCreateAll;
    }

    public boolean getisDeleteAll() {
        return isDeleteAll;
    }

    public void setisDeleteAll(boolean isDeleteAll) {
        this.isDeleteAll = isDeleteAll;
    }

    public Object getCreateFilter() {
        return createFilter;
    }

    public void setCreateFilter(Object createFilter) {
        this.createFilter = createFilter;
    }

    public Object getDeleteFilter() {
        return deleteFilter;
    }

    public void setDeleteFilter(Object deleteFilter) {
        this.deleteFilter = deleteFilter;
    }

    public List<Integer> getAddedInvData() {
        return addedInvData;
    }

    public void setAddedInvData(List<Integer> addedInvData) {
        this.addedInvData = addedInvData;
    }

    public List<Integer> getDeletedInvData() {
        return deletedInvData;
    }

    public void setDeletedInvData(List<Integer> deletedInvData) {
        this.deletedInvData = deletedInvData;
    }
}
