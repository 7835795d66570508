/*
 * Jackson bean for one DQCondition entry; every field, the value included, is a string, so numbers
 * and times travel as text, and unknown JSON properties are skipped.
 */
package com.misara.srv.nbi.historydata.resource.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One condition of a history data query: id, column name, operator and value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DQExpression {
    /**
     * The key a DQCondition's criteria uses to refer to this expression; nothing here checks that
     * it is unique.
     */
    private String id;

    private String name;

    private String operator;

    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
