package com.misara.srv.crossdomain.automonitor.settings;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface ResType {

}
