/*
 * Top-level pipeline status reply: a numeric return code, a return message and the Data payload.
 * When the JSON lacks them, retCode keeps the int default 0 and data stays null.
 */
package com.misara.srv.historydataquery.hdfs.pipeline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PipelineRunningInfo {
    private int retCode;
    private String retInfo;
    private Data data;

    public int getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public Data getData() {
        return data;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
