/*
 * Three-string record for one resource row: a type id, an instance id and a properties string.
 * CSVUtil.exportCSV writes them in that column order, and RTPInvSyncUtil skips any record that has
 * a null field.
 */
package com.misara.srv.realtimedataquery.model.inv;

public class RTPHDFSData {
    private String resTypeId;
    private String resInsId;
    private String properties;

    public String getResTypeId() {
        return resTypeId;
    }

    public String getResInsId() {
        return resInsId;
    }

    public String getProperties() {
        return properties;
    }

    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }

    public void setResInsId(String resInsId) {
        this.resInsId = resInsId;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }
}
