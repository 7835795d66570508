package com.misara.srv.automonitor.task;

/*
 * Model of the service API, with the fields its callers use.
 */

// @generated-p004
public interface ResType {

}
