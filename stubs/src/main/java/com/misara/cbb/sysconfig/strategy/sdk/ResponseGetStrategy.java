package com.misara.cbb.sysconfig.strategy.sdk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the strategy SDK's answer of a strategy query: the strategies.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseGetStrategy {
    private List<Strategy> response = new ArrayList<>();
}
