/*
 * Reports progress as a finished flag, success and failure counts and a FailureDetails list, the
 * same data as ProgressCountInfo plus the completion flag.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

import java.util.List;

public class ProgressResponse {

    private boolean finished;

    private int successCnt;

    private int failureCnt;

    private List<FailureDetails> failureDetails;

    /**
     * Shows only the two counts and the flag, leaving the failure list out; with failureCnt 2,
     * successCnt 5 and finished false it prints those two numbers followed by false.
     */
    @Override
    public String toString() {
        return "faileurecnt " + failureCnt + " successCnt " + successCnt + " is Finished " + finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getSuccessCnt() {
        return successCnt;
    }

    public int getFailureCnt() {
        return failureCnt;
    }

    public List<FailureDetails> getFailureDetails() {
        return failureDetails;
    }

    public void setFinished( boolean finished ) {
        this.finished = finished;
    }

    public void setSuccessCnt( int successCnt ) {
        this.successCnt = successCnt;
    }

    public void setFailureCnt( int failureCnt ) {
        this.failureCnt = failureCnt;
    }

    public void setFailureDetails( List<FailureDetails> failureDetails ) {
        this.failureDetails = failureDetails;
    }
}
