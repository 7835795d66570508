/*
 * Bean bound from JSON for one export entry in an ExportRep response. Its dataset name, start and
 * end times, format, delimiter and headFill match keys that ExportHandle puts into export
 * requests. It also carries the export id, request time, status and information text. Unknown JSON
 * properties are ignored, so extra fields in a response do not fail binding.
 */
package com.misara.srv.historydataquery.export.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Data {
    private String datasetName;

    private String delimiter;

    /**
     * Kept as a primitive, so an absent value reads as 0, as for startTime and requestTime.
     */
    private long endTime;

    private String exportId;

    private String format;

    /**
     * Kept as a String, matching the text "true" that ExportHandle sends, not as a boolean.
     */
    private String headFill;

    private String requestParam;

    private long requestTime;

    private long startTime;

    private String status;

    /**
     * A plain String, unlike the exportInfo object of type ExportInfo that ExportRep holds.
     */
    private String exportInfo;

    private String statusInfo;

    public String getDatasetName() {
        return this.datasetName;
    }

    public String getDelimiter() {
        return this.delimiter;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getExportId() {
        return this.exportId;
    }

    public String getFormat() {
        return this.format;
    }

    public String getHeadFill() {
        return this.headFill;
    }

    public String getRequestParam() {
        return this.requestParam;
    }

    public long getRequestTime() {
        return this.requestTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getStatus() {
        return this.status;
    }

    public String getExportInfo() {
        return this.exportInfo;
    }

    public String getStatusInfo() {
        return this.statusInfo;
    }

    public void setDatasetName(String datasetName) {
        this.datasetName = datasetName;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExportId(String exportId) {
        this.exportId = exportId;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHeadFill(String headFill) {
        this.headFill = headFill;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setExportInfo(String exportInfo) {
        this.exportInfo = exportInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }
}
