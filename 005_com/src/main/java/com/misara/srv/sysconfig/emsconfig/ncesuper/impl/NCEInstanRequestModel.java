/*
 * Holds a queued super-controller request: its operation type, the session ID it is tracked under,
 * and the original instance request. NCESuperInstanceCreation fills it before passing it to
 * NCESuperOperationsBase.addToQ.
 */
package com.misara.srv.sysconfig.emsconfig.ncesuper.impl;

import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;

public class NCEInstanRequestModel {
    private String operationType;
    private String sessionID;
    private SuperControllerInstanceRequest instanceRquest;

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setInstanceRquest(SuperControllerInstanceRequest instanceRequest) {
        this.instanceRquest = instanceRequest;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getSessionID() {
        return sessionID;
    }

    public SuperControllerInstanceRequest getInstanceRquest() {
        return instanceRquest;
    }
}
