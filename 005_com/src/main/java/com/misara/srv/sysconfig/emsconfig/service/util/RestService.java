/*
 * Builds a new U2000RestService for a given ServiceItem and returns it through the
 * IU2000RestService interface. A null item is logged and yields null, so callers must check the
 * result before use.
 */
package com.misara.srv.sysconfig.emsconfig.service.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.srv.sysconfig.emsconfig.u2kadapter.service.impl.U2000RestService;
import com.misara.srv.sysconfig.emsconfig.u2kadapter.service.inf.IU2000RestService;

public class RestService {

    private static final Logger LOGGER = OssLogFactory.getLogger(RestService.class);

    public static IU2000RestService getU2000RestService(ServiceItem serviceItem) {
        if (serviceItem == null) {
            LOGGER.error("cannot find serviceItem for misara adapter");
            return null;
        }

        // Each call creates a fresh client; nothing is cached between calls.
        return new U2000RestService(serviceItem);
    }
}
