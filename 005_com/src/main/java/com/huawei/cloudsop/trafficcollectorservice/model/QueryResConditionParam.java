package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;

import lombok.EqualsAndHashCode;

/**
 * Model QueryResConditionParam of the REST API; it travels as the JSON text of the
 * queryResConditionParam query parameter.
 */
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryResConditionParam extends com.misara.app.automonitor.model.QueryResConditionParam {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public QueryResConditionParam() {
    }

    /**
     * The condition read from its JSON text.
     */
    public QueryResConditionParam(String json) {
        try {
            // Fills this object in place, since a constructor cannot hand back a new instance;
            // unknown keys are ignored.
            MAPPER.readerForUpdating(this).readValue(json);
        } catch (IOException e) {
            // Malformed JSON surfaces as an unchecked exception, so callers need not declare
            // IOException.
            throw new UncheckedIOException(e);
        }
    }
}
