package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of a history data query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class Response {
    /**
     * Members not named above, kept so that a JSON round trip hands them on unchanged.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Map<String, Object> otherFields = new LinkedHashMap<>();

    /**
     * Every JSON member lands here, because the class names no properties. A repeated key keeps
     * the last value.
     */
    @JsonAnySetter
    public void putOtherField(String key, Object value) {
        otherFields.put(key, value);
    }

    @JsonAnyGetter
    public Map<String, Object> getOtherFields() {
        return otherFields;
    }
}
