package com.misara.cbb.sdk.perfinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.RestRspUtil;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;

/**
 * Stand-in for the SDK's performance inventory query: posts the query as JSON to the inventory
 * service (setting inventory.query.url, on the REST host of the settings) and reads its answer.
 */
public final class PerfInventoryService {
    private static final int TIMEOUT_MS = 30 * 60 * 1000;

    private PerfInventoryService() {
    }

    public static InvQueryData qryInventory(InvQueryRequest request) throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json");
        parametes.setRawData(JsonUtil.toJson(request));
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TIMEOUT_MS);
        return RestRspUtil.getContent(RestfulProxy.post(url(), parametes, options), InvQueryData.class);
    }

    static String url() {
        return Settings.get("inventory.query.url", "/rest/perfinvolapanlyservice/v1/inventory");
    }
}
