package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A daylight saving rule of a time zone (start or end); none of its values is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DayLightRule {
}
