package com.misara.mbbcbb.qryunioninv.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the shared query of a union inventory object class: the row conditions (all must
 * hold) and the query parameters such as the attributes to return.
 */
@Data
public class QParamByClass {
    private List<QCondition> conditions = new ArrayList<>();

    private Map<String, Object> params = new LinkedHashMap<>();

    public void addConditon(QCondition condition) {
        conditions.add(condition);
    }

    public void addParam(ParamField field, Object value) {
        params.put(field.getValue(), value);
    }

    /**
     * Query parameters.
     */
    public enum ParamField {
        CONTENT_SELECTOR("contentSelector"), LIMIT("limit"), OFFSET("offset");

        private final String value;

        ParamField(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
