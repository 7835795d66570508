/*
 * Holds one attachment as a file name and its raw bytes; Jackson writes the byte array as a Base64
 * string and reads it back from one.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A file attached to an EmailInfo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestFile {
    private String filename;
    private byte[] content;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
