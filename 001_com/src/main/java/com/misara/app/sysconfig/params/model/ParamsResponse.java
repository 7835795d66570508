package com.misara.app.sysconfig.params.model;

/**
 * Response for set params.
 * 
 */
public class ParamsResponse {
    /**
     * result of connection.
     */
    int result;

    /**
     * success.
     */
    public static final int SUCCESS = 1;

    /**
     * constructor.
     * 
     * @param result result
     */
    public ParamsResponse(int result) {
        // Any int is accepted here. Only SUCCESS (1) is given a meaning, and the setter's doc
        // treats every other value as failure.
        this.result = result;
    }

    /**
     * response of connection.
     */
    String response = "";

    /**
     * message.
     */
    String message = "";

    /**
     * get result.
     * 
     * @return int result
     */
    public int getResult() {
        return result;
    }

    /**
     * get response.
     * 
     * @return string
     */
    public String getResponse() {
        return response;
    }

    /**
     * get message.
     * 
     * @return string
     */
    public String getMessage() {
        return message;
    }

    /**
     * set result.
     * 
     * @param result 1 success else failure.
     */
    public void setResult(int result) {
        this.result = result;
    }

    /**
     * set response.
     * 
     * @param response value
     */
    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * set message.
     * 
     * @param message message.
     */
    public void setMessage(String message) {
        this.message = message;
    }

}
