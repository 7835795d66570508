/*
 * Tracks the outcome of a monitor-instance operation through a finished flag, an error code and a
 * list of failed sessions. Failures are added one at a time or in batches. Either add method
 * creates the list on first use, so the getter returns null until one of them has run.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.misara.cbb.monitorinstance.model.MonitorInstanceSession;
import com.misara.srv.sysconfig.emsconfig.common.Constants;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;

/**
 * class MonitorInstanceStatus
 */
@Getter
@Setter
public class MonitorInstanceStatus {

    /**
     * thread operation status
     */
    private boolean finished;

    /**
     * Error code
     */
    private int errorCode;

    /**
     * List of failed EMSInstance sessions
     */
    private List<MonitorInstanceSession> lstfailedResourceList;

    /**
     * default constructor.
     */
    public MonitorInstanceStatus() {
        // Starts as success; adding failures never changes this code, so callers must set any
        // other code themselves.
        this.errorCode = Constants.ErrorCodes.SUCCESS.getValue();
        finished = false;
    }

    /**
     * Add failed EMSInstance list
     */
    public void addfailedResourceList(List<MonitorInstanceSession> failedResList) {
        // The list is created before the batch is checked, so a null or empty batch still leaves
        // an empty, non-null list.
        if (null == lstfailedResourceList) {
            lstfailedResourceList = new ArrayList<MonitorInstanceSession>();
        }
        if (!CollectionUtils.isEmpty(failedResList)) {
            lstfailedResourceList.addAll(failedResList);
        }
    }

    /**
     * Add failed EMSInstance session
     */
    public void addfailedResourceList(MonitorInstanceSession failedResource) {
        if (null == lstfailedResourceList) {
            lstfailedResourceList = new ArrayList<MonitorInstanceSession>();
        }
        if (null != lstfailedResourceList) {
            lstfailedResourceList.add(failedResource);
        }
    }

}
