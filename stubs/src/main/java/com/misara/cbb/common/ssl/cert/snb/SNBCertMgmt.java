package com.misara.cbb.common.ssl.cert.snb;

import com.alibaba.fastjson.JSON;
import com.misara.cbb.common.ssl.cert.snb.req.ServiceCertStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the outside certificate management client: the platform service that takes the
 * feedback is not part of this program, so the feedback is logged.
 */
public final class SNBCertMgmt {
    private static final Logger LOGGER = LoggerFactory.getLogger(SNBCertMgmt.class);

    private SNBCertMgmt() {
    }

    public static void feedback(ServiceCertStatus status) {
        LOGGER.info("certificate update feedback: {}", JSON.toJSONString(status));
    }
}
