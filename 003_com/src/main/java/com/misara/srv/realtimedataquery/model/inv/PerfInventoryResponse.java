/*
 * Jackson-bound response of a paged resource query: an error code and message, the count in this
 * batch, the overall total, and a map from an outer key to each resource's string attributes.
 * Unknown JSON fields are ignored. Fields are bound directly, getters are hidden from
 * auto-detection, and setters are picked up only through their @JsonProperty annotations.
 */
package com.misara.srv.realtimedataquery.model.inv;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

import javax.validation.Valid;

/**
 * <p>
 *资源信息查询接口返回数据体
 * </p>
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PerfInventoryResponse {
    /**
     * 错误码，0:成功，非0失败
     */
    @Valid
    @JsonProperty("errorCode")
    private int errorCode;

    /**
     * 错误信息
     */
    @Valid
    @JsonProperty("errorMsg")
    private String errorMsg;

    /**
     * 当前批次数量
     */
    @Valid
    @JsonProperty("currentBatchCount")
    private int currentBatchCount;

    /**
     * 资源总数量
     */
    @Valid
    @JsonProperty("totalRecords")
    private int totalRecords;

    /**
     * 资源数据
     */
    @Valid
    @JsonProperty("data")
    private Map<String, Map<String, String>> data = new HashMap<String, Map<String, String>>();

    /**
     * 获取错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获取错误信息
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 获取当前批次数量
     */
    public int getCurrentBatchCount() {
        return currentBatchCount;
    }

    /**
     * 获取总数量
     */
    public int getTotalRecords() {
        return totalRecords;
    }

    /**
     * 获取资源具体信息
     */
    public Map<String, Map<String, String>> getData() {
        // Returns the live map, so a caller that modifies it changes this response. It is an empty
        // map unless the JSON or setData replaced it.
        return data;
    }

    @JsonProperty("errorCode")
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @JsonProperty("errorMsg")
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @JsonProperty("currentBatchCount")
    public void setCurrentBatchCount(int currentBatchCount) {
        this.currentBatchCount = currentBatchCount;
    }

    @JsonProperty("totalRecords")
    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    @JsonProperty("data")
    public void setData(Map<String, Map<String, String>> data) {
        // Accepts null, after which getData returns null instead of an empty map.
        this.data = data;
    }
}
