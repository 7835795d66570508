/*
 * Pairs an error-result holder, marked finished when constructed, with an initially empty list of
 * response items; both fields are final, so @Data generates getters but no setters.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ProxyResult<T, R> {
    private final ResOperResult<T> proxyErrorResult;

    private final List<R> rspResults = new ArrayList<>();

    public ProxyResult() {
        this.proxyErrorResult = new ResOperResult<>();
        proxyErrorResult.setFinish(true);
    }
}
