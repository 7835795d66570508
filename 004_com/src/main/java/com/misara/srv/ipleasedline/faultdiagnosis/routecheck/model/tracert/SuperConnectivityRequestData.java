/*
 * Extends TaskData with the route type, PingTask, superTaskId and SuperConnectivityResult of one
 * connectivity request, all null until set. equals and hashCode first consult the inherited
 * TaskData versions and then fold in these four fields, so two instances match only if TaskData
 * also considers them equal. toString prints only the four fields declared here, not inherited
 * state.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import com.huawei.cloudsop.analyzerleasedlineservice.model.PingTask;
import com.misara.mbbcbb.task.asynctask.model.TaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

public class SuperConnectivityRequestData extends TaskData {
    private TopoRoute.RouteType routeType;
    private PingTask pingTask;
    private String superTaskId;
    private SuperConnectivityResult result;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SuperConnectivityRequestData)) return false;
        final SuperConnectivityRequestData other = (SuperConnectivityRequestData) o;
        if (!other.canEqual(this)) return false;
        // Runs after the type and canEqual checks, so the subclass test comes first; the inherited
        // comparison gets the original object, and a false result stops before the four local
        // fields are compared.
        if (!super.equals(o)) return false;
        final Object this$routeType = this.getRouteType();
        final Object other$routeType = other.getRouteType();
        if (this$routeType == null ? other$routeType != null : !this$routeType.equals(other$routeType)) return false;
        final Object this$pingTask = this.getPingTask();
        final Object other$pingTask = other.getPingTask();
        if (this$pingTask == null ? other$pingTask != null : !this$pingTask.equals(other$pingTask)) return false;
        final Object this$superTaskId = this.getSuperTaskId();
        final Object other$superTaskId = other.getSuperTaskId();
        if (this$superTaskId == null ? other$superTaskId != null : !this$superTaskId.equals(other$superTaskId))
            return false;
        final Object this$result = this.getResult();
        final Object other$result = other.getResult();
        if (this$result == null ? other$result != null : !this$result.equals(other$result)) return false;
        return true;
    }

    /**
     * Subclasses with extra state override this to refuse plain SuperConnectivityRequestData
     * instances, keeping equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SuperConnectivityRequestData;
    }

    /**
     * Seeds the running value with TaskData's hashCode instead of 1, then for each of the four
     * fields multiplies by 59 and adds the field's hash, or 43 when null; with seed s and all
     * fields null the result is (((s*59+43)*59+43)*59+43)*59+43. Overflow wraps in int arithmetic,
     * which hashing allows.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $routeType = this.getRouteType();
        result = result * PRIME + ($routeType == null ? 43 : $routeType.hashCode());
        final Object $pingTask = this.getPingTask();
        result = result * PRIME + ($pingTask == null ? 43 : $pingTask.hashCode());
        final Object $superTaskId = this.getSuperTaskId();
        result = result * PRIME + ($superTaskId == null ? 43 : $superTaskId.hashCode());
        final Object $result = this.getResult();
        result = result * PRIME + ($result == null ? 43 : $result.hashCode());
        return result;
    }

    public TopoRoute.RouteType getRouteType() {
        return routeType;
    }

    public PingTask getPingTask() {
        return pingTask;
    }

    public String getSuperTaskId() {
        return superTaskId;
    }

    public SuperConnectivityResult getResult() {
        return result;
    }

    public void setRouteType(TopoRoute.RouteType routeType) {
        this.routeType = routeType;
    }

    public void setPingTask(PingTask pingTask) {
        this.pingTask = pingTask;
    }

    public void setSuperTaskId(String superTaskId) {
        this.superTaskId = superTaskId;
    }

    public void setResult(SuperConnectivityResult result) {
        this.result = result;
    }

    /**
     * Inherited TaskData fields are left out, so two instances that differ only there print the
     * same text.
     */
    @Override
    public String toString() {
        return "SuperConnectivityRequestData(routeType=" + this.getRouteType() + ", pingTask=" + this.getPingTask() + ", superTaskId=" + this.getSuperTaskId() + ", result=" + this.getResult() + ")";
    }
}
