package com.huawei.clouddragon.analyzeradapterservice.impl;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.RequestBody;
import com.huawei.clouddragon.analyzeradapterservice.model.UriRequestBody;

import org.junit.jupiter.api.Test;

/**
 * A GUI URL request without filter policies is refused at any level.
 */
class PerfDetailUriDelegateImplTest {
    private final PerfDetailUriDelegateImpl delegate = new PerfDetailUriDelegateImpl();

    @Test
    void missingPoliciesAreRefused() {
        assertThrows(ServiceException.class, () -> delegate.getPerfDetailUri(null, null));
        assertThrows(ServiceException.class, () -> delegate.getPerfDetailUri(null, new UriRequestBody()));
        UriRequestBody body = new UriRequestBody();
        body.setInput(new RequestBody());
        assertThrows(ServiceException.class, () -> delegate.getPerfDetailUri(null, body));
    }
}
