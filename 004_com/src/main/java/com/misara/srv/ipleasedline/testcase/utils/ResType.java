package com.misara.srv.ipleasedline.testcase.utils;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface ResType {

}
