package com.misara.srv.automonitor.task;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface ResType {

}
