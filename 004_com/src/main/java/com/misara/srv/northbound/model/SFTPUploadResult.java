/*
 * Collects upload outcomes as two string lists, one for entries that succeeded and one for those
 * that failed; both start empty, and the setters replace a list as given.
 */
package com.misara.srv.northbound.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Represents the Success/Failed Status of the SFTP Upload file
 *
 */
@Data
public class SFTPUploadResult {

    private List<String> successList = new ArrayList<>();
    private List<String> failedList = new ArrayList<>();

    public List<String> getSuccessList() {
        return successList;
    }

    public List<String> getFailedList() {
        return failedList;
    }

    public void setSuccessList(List<String> successList) {
        this.successList = successList;
    }

    public void setFailedList(List<String> failedList) {
        this.failedList = failedList;
    }
}
