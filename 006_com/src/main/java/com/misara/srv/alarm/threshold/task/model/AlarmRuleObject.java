package com.misara.srv.alarm.threshold.task.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashSet;
import java.util.Set;

/**
 * A target of an alarm rule: a named white or black list of values (resource ids, periods).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlarmRuleObject {
    private String name;
    private String type;
    /**
     * Starts as an empty set, so a newly made object never returns null from getValue.
     * setValue(null), or a JSON null, does make it null.
     */
    private Set<String> value = new HashSet<>();

    public AlarmRuleObject() {
    }

    /**
     * A target on the named object column, with no values yet.
     */
    public AlarmRuleObject(String name) {
        // Only the name is set; the type stays null and the value set stays empty.
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Set<String> getValue() {
        return value;
    }

    public void setValue(Set<String> value) {
        this.value = value;
    }
}
