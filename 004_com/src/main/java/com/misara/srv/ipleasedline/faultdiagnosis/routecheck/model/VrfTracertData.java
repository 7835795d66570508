/*
 * Holds the data for one tracert diagnosis on the VRF side: the owning diagnosis task, a ctrlId,
 * the StartTracertReq to send, the diagnose keys, the A and Z end nodes and the returned
 * TracertResultInfo list. Callers fill it through setters and read it back through getters, and
 * the class itself neither checks nor orders those calls. Only startTracertReq starts non-null, so
 * callers can fill the request in place without setting one first; every other field stays null
 * until set. equals, hashCode and toString all read the six fields through their getters, so each
 * call reflects the values held at that moment.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model;

import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnoseKey;
import com.huawei.cloudsop.analyzerleasedlineservice.model.StartTracertReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TracertResultInfo;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert.RouteAzData;

import java.util.List;

/**
 * VRF侧诊断数据
 */
public class VrfTracertData {

    private DiagnoseTaskData diagnosisTaskData;
    private String ctrlId;
    /**
     * Created with the instance so getStartTracertReq returns a usable object before any setter
     * runs; calling setStartTracertReq(null) removes that guarantee.
     */
    private StartTracertReq startTracertReq = new StartTracertReq();
    /**
     * Null until set, so readers must handle a missing list as well as an empty one.
     */
    private List<DiagnoseKey> diagnoseKeys;
    private RouteAzData routeAzData;
    /**
     * Null until set; an empty list and a null one are different values for equals and hashCode.
     */
    private List<TracertResultInfo> tracertResultInfos;

    public DiagnoseTaskData getDiagnosisTaskData() {
        return diagnosisTaskData;
    }

    public String getCtrlId() {
        return ctrlId;
    }

    public StartTracertReq getStartTracertReq() {
        return startTracertReq;
    }

    public List<DiagnoseKey> getDiagnoseKeys() {
        return diagnoseKeys;
    }

    public RouteAzData getRouteAzData() {
        return routeAzData;
    }

    public List<TracertResultInfo> getTracertResultInfos() {
        return tracertResultInfos;
    }

    public void setDiagnosisTaskData(DiagnoseTaskData diagnosisTaskData) {
        this.diagnosisTaskData = diagnosisTaskData;
    }

    public void setCtrlId(String ctrlId) {
        this.ctrlId = ctrlId;
    }

    /**
     * Replaces the request created with the instance, and references that earlier callers got from
     * getStartTracertReq keep pointing at the old object.
     */
    public void setStartTracertReq(StartTracertReq startTracertReq) {
        this.startTracertReq = startTracertReq;
    }

    public void setDiagnoseKeys(List<DiagnoseKey> diagnoseKeys) {
        this.diagnoseKeys = diagnoseKeys;
    }

    public void setRouteAzData(RouteAzData routeAzData) {
        this.routeAzData = routeAzData;
    }

    public void setTracertResultInfos(List<TracertResultInfo> tracertResultInfos) {
        this.tracertResultInfos = tracertResultInfos;
    }

    /**
     * Two instances are equal when the other is a VrfTracertData, its canEqual accepts this one,
     * and each of the six fields is null on both sides or equal by its own equals; fields are
     * checked in declaration order and the first mismatch returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof VrfTracertData)) return false;
        final VrfTracertData other = (VrfTracertData) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to refuse plain VrfTracertData instances.
        if (!other.canEqual(this)) return false;
        final Object this$diagnosisTaskData = this.getDiagnosisTaskData();
        final Object other$diagnosisTaskData = other.getDiagnosisTaskData();
        if (this$diagnosisTaskData == null ? other$diagnosisTaskData != null : !this$diagnosisTaskData.equals(other$diagnosisTaskData))
            return false;
        final Object this$ctrlId = this.getCtrlId();
        final Object other$ctrlId = other.getCtrlId();
        if (this$ctrlId == null ? other$ctrlId != null : !this$ctrlId.equals(other$ctrlId)) return false;
        final Object this$startTracertReq = this.getStartTracertReq();
        final Object other$startTracertReq = other.getStartTracertReq();
        if (this$startTracertReq == null ? other$startTracertReq != null : !this$startTracertReq.equals(other$startTracertReq))
            return false;
        final Object this$diagnoseKeys = this.getDiagnoseKeys();
        final Object other$diagnoseKeys = other.getDiagnoseKeys();
        if (this$diagnoseKeys == null ? other$diagnoseKeys != null : !this$diagnoseKeys.equals(other$diagnoseKeys))
            return false;
        final Object this$routeAzData = this.getRouteAzData();
        final Object other$routeAzData = other.getRouteAzData();
        if (this$routeAzData == null ? other$routeAzData != null : !this$routeAzData.equals(other$routeAzData))
            return false;
        final Object this$tracertResultInfos = this.getTracertResultInfos();
        final Object other$tracertResultInfos = other.getTracertResultInfos();
        if (this$tracertResultInfos == null ? other$tracertResultInfos != null : !this$tracertResultInfos.equals(other$tracertResultInfos))
            return false;
        return true;
    }

    /**
     * Subclasses that add state override this to accept only their own type; equals calls it on
     * the other object, not on this one.
     */
    protected boolean canEqual(Object other) {
        return other instanceof VrfTracertData;
    }

    /**
     * Folds the six fields in the same order as equals, multiplying the running value by 59 and
     * adding each field's hash, or 43 for null; with all fields null it would go 1*59+43 = 102,
     * then 102*59+43 = 6061, and so on. Because the value follows mutable fields, an instance must
     * not be changed while it is a key in a hash-based collection.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $diagnosisTaskData = this.getDiagnosisTaskData();
        result = result * PRIME + ($diagnosisTaskData == null ? 43 : $diagnosisTaskData.hashCode());
        final Object $ctrlId = this.getCtrlId();
        result = result * PRIME + ($ctrlId == null ? 43 : $ctrlId.hashCode());
        final Object $startTracertReq = this.getStartTracertReq();
        result = result * PRIME + ($startTracertReq == null ? 43 : $startTracertReq.hashCode());
        final Object $diagnoseKeys = this.getDiagnoseKeys();
        result = result * PRIME + ($diagnoseKeys == null ? 43 : $diagnoseKeys.hashCode());
        final Object $routeAzData = this.getRouteAzData();
        result = result * PRIME + ($routeAzData == null ? 43 : $routeAzData.hashCode());
        final Object $tracertResultInfos = this.getTracertResultInfos();
        result = result * PRIME + ($tracertResultInfos == null ? 43 : $tracertResultInfos.hashCode());
        return result;
    }

    /**
     * Prints each field through its own toString, so nested request and list contents appear in
     * full and unset fields print as null.
     */
    @Override
    public String toString() {
        return "VrfTracertData(diagnosisTaskData=" + this.getDiagnosisTaskData() + ", ctrlId=" + this.getCtrlId() + ", startTracertReq=" + this.getStartTracertReq() + ", diagnoseKeys=" + this.getDiagnoseKeys() + ", routeAzData=" + this.getRouteAzData() + ", tracertResultInfos=" + this.getTracertResultInfos() + ")";
    }
}
