package com.huawei.cloudsop.perfolapservice.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * History data query of the new model with its statistics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class NewModelRequest {
    /**
     * Only stat is bound; the rest of the query passes through otherFields.
     */
    @JsonProperty("stat")
    private List<Stat> stat;

    /**
     * Members not named above, kept so that a JSON round trip hands them on unchanged.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Map<String, Object> otherFields = new LinkedHashMap<>();

    /**
     * A repeated key keeps the last value, as LinkedHashMap.put replaces it.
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
