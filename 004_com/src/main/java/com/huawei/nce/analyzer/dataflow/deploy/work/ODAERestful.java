/*
 * Sends a PUT to the catalog path with the package id and operation filled in, and waits for the
 * reply up to the shared timeout. A reply is accepted only when it has a success status and a
 * non-empty body. The method reads the package from the body's entity field when that field is
 * present, and from the whole body otherwise. Every failure, whether a bad status, an empty body,
 * malformed JSON or a ServiceException, ends in a null return after a log entry.
 */
package com.huawei.nce.analyzer.dataflow.deploy.work;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.analyzer.dataflow.deploy.model.RunningModelInfo;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls of the data flow package catalog (the service that the packages are listed from): activates
 * or deactivates one package and returns the package as the catalog reports it afterwards, or null
 * when the catalog refuses or cannot be reached.
 */
public final class ODAERestful {
    /**
     * Used only to record failed calls.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ODAERestful.class);

    /**
     * The first placeholder takes the package id and the second the operation. For example, "p1"
     * and "op1" give /rest/nscfrtcatalogservice/v1/packages/p1/op1.
     */
    private static final String PACKAGE_OPERATION = "/rest/nscfrtcatalogservice/v1/packages/%s/%s";

    /**
     * The same value bounds every request this class makes.
     */
    private static final int TIMEOUT = 60000;

    /**
     * There are no instances. The class only offers a static method.
     */
    private ODAERestful() {
    }

    /**
     * Neither argument is checked or encoded. Both go into the URL path as given, and
     * String.format writes a null argument as the text "null".
     */
    public static RunningModelInfo activePackage(String pkgId, String operation) {
        // A fresh options object is built for each call, so calls share no mutable state.
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TIMEOUT);
        RestfulParametes params = new RestfulParametes();
        // Declares a JSON body, although the PUT carries no payload of its own.
        params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            // Sends through the backend proxy's REST client. A ServiceException raised here is
            // caught below.
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                .put(String.format(PACKAGE_OPERATION, pkgId, operation), params, options);
            // Both conditions must hold. A success status with an empty body therefore returns
            // null, just like an error status.
            if (HttpStatus.isSuccess(response.getStatus()) && StringUtils.isNotEmpty(response.getResponseContent())) {
                // A body that is not a JSON object throws a fastjson RuntimeException, which the
                // catch below turns into a null result.
                JSONObject content = JSON.parseObject(response.getResponseContent());
                // fastjson's getString gives null when the field is missing. When the field is a
                // nested object it gives that object's JSON text, which can then be parsed into
                // the model.
                String entity = content.getString("entity");
                // For example, {"entity":{"name":"a","pkgId":"p1","status":"s"}} and the bare
                // {"name":"a","pkgId":"p1","status":"s"} both yield the same RunningModelInfo.
                return JSON.parseObject(StringUtils.isNotEmpty(entity) ? entity : response.getResponseContent(),
                    RunningModelInfo.class);
            }
        } catch (ServiceException | RuntimeException e) {
            // Passing the exception as the last argument keeps its stack trace in the log.
            // Execution then falls through to return null.
            LOGGER.error("{} of package {} failed", operation, pkgId, e);
        }
        // Reached on every path that does not return a parsed package, so callers must treat null
        // as failure.
        return null;
    }
}
