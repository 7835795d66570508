/*
 * Top-level dataset schema read from JSON: a type string, a name and the list of FieldInfo entries
 * that form its fields. Unknown keys are ignored, and fields is null, not empty, when the JSON has
 * no fields key.
 */
package com.misara.srv.historydataquery.hdfs.dataset;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Schema {

    private String type;

    private String name;

    private List<FieldInfo> fields;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<FieldInfo> getFields() {
        return fields;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFields(List<FieldInfo> fields) {
        this.fields = fields;
    }
}
