package com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The fetch status of a resource that failed on the EMS; none of its values is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Status {
}
