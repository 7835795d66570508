/*
 * Tallies how many items succeeded and how many failed, and keeps a list of FailureDetails
 * entries; both counts start at zero and the list stays null until setFailureDetails is called.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

import java.util.List;

public class ProgressCountInfo {

    private int successCount;

    private int failedCount;

    private List<FailureDetails> failureDetails;

    public void setSuccessCount( int successCount ) {
        this.successCount = successCount;
    }

    public void setFailedCount( int failedCount ) {
        this.failedCount = failedCount;
    }

    public void setFailureDetails( List<FailureDetails> failureDetails ) {
        this.failureDetails = failureDetails;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public List<FailureDetails> getFailureDetails() {
        return failureDetails;
    }

}
