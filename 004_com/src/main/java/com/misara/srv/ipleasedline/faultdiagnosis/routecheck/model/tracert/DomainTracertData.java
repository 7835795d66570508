/*
 * Collects the state of one in-domain tracert diagnosis: the request for creating the tracert
 * task, a domain task id and failure message, the owning diagnosis task, the diagnose key and end
 * nodes, and one SegmentDiagnoseResult per route type. Results arrive through addDiagnoseResult,
 * which stores them by route type and turns failedReason to FAULT as soon as any added result
 * reports FAULT. failedReason starts as NORMAL, and only setFailedReason can move it back. The
 * result map and the request object are final and created with the instance, so callers fill them
 * through the references the getters return.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnoseKey;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DiagnosisDetail;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.SegmentDiagnoseResult;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.HashMap;
import java.util.Map;

/**
 * 域内tracert诊断数据
 */
public class DomainTracertData {

    /**
     * Keyed by route type, so each route type holds at most one result; the initial capacity is
     * the count of RouteType constants.
     */
    private final Map<TopoRoute.RouteType, SegmentDiagnoseResult> tracertResults = new HashMap<>(TopoRoute.RouteType.values().length);
    /**
     * Created once and never replaced, since there is no setter; the request is built up through
     * the reference getCreateTracertTaskReq returns.
     */
    private final CreateTracertTaskReq createTracertTaskReq = new CreateTracertTaskReq();
    private DiagnoseTaskData diagnosisTaskData;
    private String ctrlId;
    private String domainTaskId;
    private DiagnoseKey diagnoseKey;
    private RouteAzData azNode;
    /**
     * Starts as NORMAL and is turned to FAULT by addDiagnoseResult; any other value can only come
     * from setFailedReason.
     */
    private DiagnosisDetail.StatusEnum failedReason = DiagnosisDetail.StatusEnum.NORMAL;
    private String taskFailMsg;

    /**
     * 添加诊断结果，结果为FAULT时标记失败原因
     */
    public void addDiagnoseResult(TopoRoute.RouteType routeType, SegmentDiagnoseResult segmentDiagnoseResult) {
        // A non-null result must carry a diagnosis detail with a non-null status, as both are
        // dereferenced here. This check runs before the route type test, so a FAULT result with a
        // null route type still marks the domain as failed but is not stored. Nothing here
        // restores NORMAL: after a FAULT result and then a NORMAL one for the same route type, the
        // map holds the NORMAL one while failedReason stays FAULT.
        if (null != segmentDiagnoseResult
                && segmentDiagnoseResult.getDiagnosisDetail().getStatus().equals(DiagnosisDetail.StatusEnum.FAULT)) {
            this.failedReason = DiagnosisDetail.StatusEnum.FAULT;
        }
        // Null route types and null results are dropped; a second result for the same route type
        // replaces the first.
        if (routeType != null && segmentDiagnoseResult != null) {
            this.tracertResults.put(routeType, segmentDiagnoseResult);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by callers show up in this object and in
     * equals and hashCode.
     */
    public Map<TopoRoute.RouteType, SegmentDiagnoseResult> getTracertResults() {
        return tracertResults;
    }

    public CreateTracertTaskReq getCreateTracertTaskReq() {
        return createTracertTaskReq;
    }

    public DiagnoseTaskData getDiagnosisTaskData() {
        return diagnosisTaskData;
    }

    public String getCtrlId() {
        return ctrlId;
    }

    public String getDomainTaskId() {
        return domainTaskId;
    }

    public DiagnoseKey getDiagnoseKey() {
        return diagnoseKey;
    }

    public RouteAzData getAzNode() {
        return azNode;
    }

    public DiagnosisDetail.StatusEnum getFailedReason() {
        return failedReason;
    }

    public String getTaskFailMsg() {
        return taskFailMsg;
    }

    public void setDiagnosisTaskData(DiagnoseTaskData diagnosisTaskData) {
        this.diagnosisTaskData = diagnosisTaskData;
    }

    public void setCtrlId(String ctrlId) {
        this.ctrlId = ctrlId;
    }

    public void setDomainTaskId(String domainTaskId) {
        this.domainTaskId = domainTaskId;
    }

    public void setDiagnoseKey(DiagnoseKey diagnoseKey) {
        this.diagnoseKey = diagnoseKey;
    }

    public void setAzNode(RouteAzData azNode) {
        this.azNode = azNode;
    }

    /**
     * Overwrites the value addDiagnoseResult keeps, which is the only way to turn FAULT back to
     * NORMAL.
     */
    public void setFailedReason(DiagnosisDetail.StatusEnum failedReason) {
        this.failedReason = failedReason;
    }

    public void setTaskFailMsg(String taskFailMsg) {
        this.taskFailMsg = taskFailMsg;
    }

    /**
     * Equal when the other object is a DomainTracertData whose canEqual accepts this one and all
     * nine fields match, each null on both sides or equal by its own equals; the result map
     * compares entry by entry as Map.equals does.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DomainTracertData)) return false;
        final DomainTracertData other = (DomainTracertData) o;
        if (!other.canEqual(this)) return false;
        final Object this$tracertResults = this.getTracertResults();
        final Object other$tracertResults = other.getTracertResults();
        if (this$tracertResults == null ? other$tracertResults != null : !this$tracertResults.equals(other$tracertResults))
            return false;
        final Object this$createTracertTaskReq = this.getCreateTracertTaskReq();
        final Object other$createTracertTaskReq = other.getCreateTracertTaskReq();
        if (this$createTracertTaskReq == null ? other$createTracertTaskReq != null : !this$createTracertTaskReq.equals(other$createTracertTaskReq))
            return false;
        final Object this$diagnosisTaskData = this.getDiagnosisTaskData();
        final Object other$diagnosisTaskData = other.getDiagnosisTaskData();
        if (this$diagnosisTaskData == null ? other$diagnosisTaskData != null : !this$diagnosisTaskData.equals(other$diagnosisTaskData))
            return false;
        final Object this$ctrlId = this.getCtrlId();
        final Object other$ctrlId = other.getCtrlId();
        if (this$ctrlId == null ? other$ctrlId != null : !this$ctrlId.equals(other$ctrlId)) return false;
        final Object this$domainTaskId = this.getDomainTaskId();
        final Object other$domainTaskId = other.getDomainTaskId();
        if (this$domainTaskId == null ? other$domainTaskId != null : !this$domainTaskId.equals(other$domainTaskId))
            return false;
        final Object this$diagnoseKey = this.getDiagnoseKey();
        final Object other$diagnoseKey = other.getDiagnoseKey();
        if (this$diagnoseKey == null ? other$diagnoseKey != null : !this$diagnoseKey.equals(other$diagnoseKey))
            return false;
        final Object this$azNode = this.getAzNode();
        final Object other$azNode = other.getAzNode();
        if (this$azNode == null ? other$azNode != null : !this$azNode.equals(other$azNode)) return false;
        final Object this$failedReason = this.getFailedReason();
        final Object other$failedReason = other.getFailedReason();
        if (this$failedReason == null ? other$failedReason != null : !this$failedReason.equals(other$failedReason))
            return false;
        final Object this$taskFailMsg = this.getTaskFailMsg();
        final Object other$taskFailMsg = other.getTaskFailMsg();
        if (this$taskFailMsg == null ? other$taskFailMsg != null : !this$taskFailMsg.equals(other$taskFailMsg))
            return false;
        return true;
    }

    /**
     * Subclasses with extra state override this to refuse plain DomainTracertData instances, which
     * keeps equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DomainTracertData;
    }

    /**
     * Folds the nine fields in equals order: the running value starts at 1, is multiplied by 59
     * and gets each field's hash added, or 43 when that field is null. Adding results changes the
     * map and failedReason and so changes this value, so an instance must not be mutated while
     * stored as a hash key.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $tracertResults = this.getTracertResults();
        result = result * PRIME + ($tracertResults == null ? 43 : $tracertResults.hashCode());
        final Object $createTracertTaskReq = this.getCreateTracertTaskReq();
        result = result * PRIME + ($createTracertTaskReq == null ? 43 : $createTracertTaskReq.hashCode());
        final Object $diagnosisTaskData = this.getDiagnosisTaskData();
        result = result * PRIME + ($diagnosisTaskData == null ? 43 : $diagnosisTaskData.hashCode());
        final Object $ctrlId = this.getCtrlId();
        result = result * PRIME + ($ctrlId == null ? 43 : $ctrlId.hashCode());
        final Object $domainTaskId = this.getDomainTaskId();
        result = result * PRIME + ($domainTaskId == null ? 43 : $domainTaskId.hashCode());
        final Object $diagnoseKey = this.getDiagnoseKey();
        result = result * PRIME + ($diagnoseKey == null ? 43 : $diagnoseKey.hashCode());
        final Object $azNode = this.getAzNode();
        result = result * PRIME + ($azNode == null ? 43 : $azNode.hashCode());
        final Object $failedReason = this.getFailedReason();
        result = result * PRIME + ($failedReason == null ? 43 : $failedReason.hashCode());
        final Object $taskFailMsg = this.getTaskFailMsg();
        result = result * PRIME + ($taskFailMsg == null ? 43 : $taskFailMsg.hashCode());
        return result;
    }

    /**
     * Includes the whole result map and the request, so the output grows with the number of stored
     * results.
     */
    @Override
    public String toString() {
        return "DomainTracertData(tracertResults=" + this.getTracertResults() + ", createTracertTaskReq=" + this.getCreateTracertTaskReq() + ", diagnosisTaskData=" + this.getDiagnosisTaskData() + ", ctrlId=" + this.getCtrlId() + ", domainTaskId=" + this.getDomainTaskId() + ", diagnoseKey=" + this.getDiagnoseKey() + ", azNode=" + this.getAzNode() + ", failedReason=" + this.getFailedReason() + ", taskFailMsg=" + this.getTaskFailMsg() + ")";
    }
}
