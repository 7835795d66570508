package com.misara.app.dataquery.utils;

/*
 * Model of the service API, with the fields its callers use.
 */

public class MapKeyComparator {

}
