package com.huawei.cloudsop.common.tokenhelper.util.rpc;

import com.huawei.bsp.roa.util.restclient.Restful;

/**
 * Stand-in for the platform's token-carrying REST adapter: the same calls as the backend adapter,
 * sent through the Restful client it wraps to the host of the settings.
 */
public class RestAdapter extends com.huawei.bsp.biz.rest.RestAdapter {
    public RestAdapter(Restful restful) {
        super(restful);
    }
}
