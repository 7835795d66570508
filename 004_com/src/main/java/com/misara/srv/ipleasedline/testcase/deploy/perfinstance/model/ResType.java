package com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface ResType {

}
