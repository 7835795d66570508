/*
 * Builds a response from a request id, an error response object, resources split into a fail list
 * and a success list, and device records. The lists and the error object start non-null. Each add
 * method appends one element, and the setters can swap in or null out any list.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000;

import java.util.ArrayList;
import java.util.List;

public class JsonGetResDeviceInfoRsp {
    private Integer iRequestId;
    private JsonErrResponse errorResponse = new JsonErrResponse();
    private List<JsonResItemDetailsEx> failResourceList =new ArrayList<>();
    private List<JsonResItemDetailsEx> successResourceList = new ArrayList<>();
    private List<JsonDevInfoEx> devInfoList = new ArrayList<>();


    /**
     * Recreates the list when it is null, which only happens after setFailResourceList(null), so
     * an add after that call still works instead of throwing NullPointerException; the other two
     * add methods use the same guard.
     */
    public void addfailResource(JsonResItemDetailsEx ser)
    {
        if (null ==failResourceList )
            failResourceList =new ArrayList<>();

        failResourceList.add(ser);

        return ;
    }
    public void addsuccessResource(JsonResItemDetailsEx ser)
    {
        if (null ==successResourceList )
            successResourceList =new ArrayList<>();

        successResourceList.add(ser);

        return ;
    }
    /**
     * The parameter shares the field's name, so this. is needed to reach the list; without it the
     * null check and add would refer to the single JsonDevInfoEx passed in.
     */
    public void addDevInfoEx(JsonDevInfoEx devInfoList)
    {
        if (null ==this.devInfoList )
            this.devInfoList =new ArrayList<>();

        this.devInfoList.add(devInfoList);

        return ;
    }


    public Integer getIRequestId() {
        return iRequestId;
    }

    public void setIRequestId(Integer iRequestId) {
        this.iRequestId = iRequestId;
    }

    public JsonErrResponse getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(JsonErrResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    /**
     * Returns the live list, so elements a caller adds through it become part of the response just
     * as with the add methods.
     */
    public List<JsonResItemDetailsEx> getFailResourceList() {
        return failResourceList;
    }

    public void setFailResourceList(List<JsonResItemDetailsEx> failResourceList) {
        this.failResourceList = failResourceList;
    }

    public List<JsonResItemDetailsEx> getSuccessResourceList() {
        return successResourceList;
    }

    public void setSuccessResourceList(List<JsonResItemDetailsEx> successResourceList) {
        this.successResourceList = successResourceList;
    }

    public List<JsonDevInfoEx> getDevInfoList() {
        return devInfoList;
    }

    public void setDevInfoList(List<JsonDevInfoEx> devInfoList) {
        this.devInfoList = devInfoList;
    }
}
