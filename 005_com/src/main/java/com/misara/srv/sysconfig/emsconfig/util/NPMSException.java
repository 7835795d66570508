/*
 * Checked exception for this package's operations; each constructor writes an error log entry as
 * soon as the exception is created, whether or not it is thrown.
 */
package com.misara.srv.sysconfig.emsconfig.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

public class NPMSException extends Exception {

    private static final long serialVersionUID = -5401901207416365881L;

    private static final Logger LOGGER = OssLogFactory.getLogger(NPMSException.class);

    /**
     * @param e
     *            exception
     */
    public NPMSException(Exception e) {
        super(e);
        LOGGER.error(" NPMSException :: :: {}", e.getMessage());

    }

    /**
     * cause must be non-null, because its message is read for the log entry.
     */
    public NPMSException(String message, Throwable cause) {
        super(message, cause);
        LOGGER.error(" NPMSException --- {}, :: 1111::{}", message, cause.getMessage());
    }

    public NPMSException(String message) {
        super(message);
        LOGGER.error(" NPMSException -2-2-2::: {}", message);
    }

}
