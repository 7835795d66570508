package com.misara.srv.ipleasedline.common.utils;

/*
 * Model of the service API, with the fields its callers use.
 */

public class ContentFormat {

}
