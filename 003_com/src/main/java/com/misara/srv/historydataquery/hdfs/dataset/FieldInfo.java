/*
 * Describes one field of a dataset schema as read from JSON: its name, a type given as a
 * string-to-string map, a doc text, a column type and a type-check flag kept as a string. Schema
 * holds a list of these. Unknown JSON keys are ignored, and every member stays null until it is
 * set.
 */
package com.misara.srv.historydataquery.hdfs.dataset;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldInfo {
    private String name;
    private Map<String, String> type;
    private String doc;
    private String columnType;
    private String typeCheckEnable;

    public String getName() {
        return name;
    }

    public Map<String, String> getType() {
        return type;
    }

    public String getDoc() {
        return doc;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getTypeCheckEnable() {
        return typeCheckEnable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Map<String, String> type) {
        this.type = type;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setTypeCheckEnable(String typeCheckEnable) {
        this.typeCheckEnable = typeCheckEnable;
    }
}
