/*
 * Result of a preset request. returnCode is the overall result, retCode a per-service code and
 * error a list of ErrorMessage entries; both ints read 0 until they are set.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

import java.util.List;

public class PresetResponse {
    /*如果一次更新多个服务，整体结果。成功：0；失败：1*/
    private int returnCode;
    /*每个服务的结果*/
    private int retCode;
    private List<ErrorMessage> error;

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setError(List<ErrorMessage> error) {
        this.error = error;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getRetCode() {
        return retCode;
    }

    public List<ErrorMessage> getError() {
        return error;
    }
}
