/*
 * Four suggestion constants with no fields, identified only by name and ordinal.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

/**
 * <h1>故障建议</h1>
 */
public enum FaultSuggestion {
    LINK_BREAK_SUGGESTION,
    LINK_FAULT_SUGGESTION,
    TRAFFIC_OVER_THRESHOLD_SUGGESTION,
    CHECK_OUT_CLIENT_EQUIPMENT
}
