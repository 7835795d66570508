/*
 * Result of a certificate query. returnCode and retCode are int codes starting at 0, data holds
 * ServiceCerts entries (each a service id with its certificates) and error holds ErrorMessage
 * entries. Both lists stay null until set.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.model;

import java.util.List;

public class QueryCertResponse {
    /**
     * 返回码
     * */
    private int returnCode;
    /**
     * 返回码
     * */
    private int retCode;
    private List<ServiceCerts> data;
    private List<ErrorMessage> error;

    public int getReturnCode() {
        return returnCode;
    }

    public int getRetCode() {
        return retCode;
    }

    public List<ServiceCerts> getData() {
        return data;
    }

    public List<ErrorMessage> getError() {
        return error;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setData(List<ServiceCerts> data) {
        this.data = data;
    }

    public void setError(List<ErrorMessage> error) {
        this.error = error;
    }
}
