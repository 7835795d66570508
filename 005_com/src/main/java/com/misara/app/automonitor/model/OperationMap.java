/*
 * Wraps lists of AutoMonitorOprMsg keyed by string under the JSON property "operationMap". The map
 * starts as an empty HashMap, so entries can be added without a null check.
 */
package com.misara.app.automonitor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode
public class OperationMap {

    @JsonProperty("operationMap")
    Map<String, List<AutoMonitorOprMsg>> operationMaps = new HashMap<>();

}
