package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.tracert;

import com.misara.mbbcbb.task.asynctask.model.TaskData;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.ArrayList;
import java.util.List;

/**
 * The ping requests of one super connectivity task, one for each route direction.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class SuperConnectivityTaskData extends TaskData {
    /**
     * equals and hashCode compare only these two fields, not the TaskData ones. The list keeps
     * requests in the order they were added.
     */
    private List<SuperConnectivityRequestData> requestDatas = new ArrayList<>();

    /**
     * Built together with the task, so callers can fill it without a null check.
     */
    private SuperConnectivityResult result = new SuperConnectivityResult();

    public void addRequestData(SuperConnectivityRequestData requestData) {
        requestDatas.add(requestData);
    }
}
