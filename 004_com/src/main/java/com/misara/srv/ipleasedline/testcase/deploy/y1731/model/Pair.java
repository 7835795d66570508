package com.misara.srv.ipleasedline.testcase.deploy.y1731.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class Pair<T, U> {
    private T first;
    private U second;
}
