/*
 * Answers progress queries for a super-controller session. It converts the caller's session ID
 * with NCESuperUtils.getU2000SessionID and looks up the stored ProgressResponse in
 * NCESuperOperationsBase. It then maps that response into a SuperControllerInstanceResponse. A
 * session with no stored progress is reported as not finished.
 */
package com.misara.srv.sysconfig.emsconfig.ncesuper.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceError;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.FailureDetails;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ProgressResponse;

public final class NCESuperGetSessionStatus {
    private static final Logger LOGGER = OssLogFactory.getLog(NCESuperGetSessionStatus.class);
    private static final NCESuperGetSessionStatus INSTANCE = new NCESuperGetSessionStatus();

    private NCESuperGetSessionStatus() {
        // Do nothing.
    }

    public static NCESuperGetSessionStatus getInstance() {
        return INSTANCE;
    }

    public SuperControllerInstanceResponse getSessionDetails(String sessionID) {
        String u2000SessionID = NCESuperUtils.getU2000SessionID(sessionID);
        ProgressResponse response = NCESuperOperationsBase.getInstance().getProgressResponseMap(u2000SessionID);
        // No entry for the session yet is treated as still running, not as an error.
        if (null == response) {
            response = new ProgressResponse();
            response.setFinished(false);
        }

        LOGGER.error("progressResp:{} , sessionID: {}", response.toString(), sessionID);
        // The reply carries the caller's original session ID, not the converted one used for the
        // lookup.
        return adaptResponse(response, sessionID);
    }

    /**
     * Counts and failure details are copied only once the session is finished; an unfinished reply
     * carries just the session ID and finished=false. Each FailureDetails becomes one
     * SuperControllerInstanceError, with neName placed in neUUID and resID in resUUID.
     */
    private SuperControllerInstanceResponse adaptResponse(ProgressResponse progressResp, String sessionID) {
        SuperControllerInstanceResponse response = new SuperControllerInstanceResponse();
        response.setSessionID(sessionID);
        response.setFinished(progressResp.isFinished());
        if (progressResp.isFinished()) {
            response.setFailureCount(progressResp.getFailureCnt());
            response.setSuccessCount(progressResp.getSuccessCnt());
            if (null == progressResp.getFailureDetails() || progressResp.getFailureDetails().isEmpty()) {
                return response;
            }
            for (FailureDetails failureDetails : progressResp.getFailureDetails()) {
                SuperControllerInstanceError errorDetails = new SuperControllerInstanceError();
                errorDetails.setErrReason(failureDetails.getErrReason());
                errorDetails.setNeUUID(failureDetails.getNeName());
                errorDetails.setResUUID(failureDetails.getResID());
                response.getSessionInfo().add(errorDetails);
            }
        }
        return response;
    }

}
