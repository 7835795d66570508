package com.misara.mbbcbb.qryinv.v2.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;

/**
 * Stand-in for the shared (v2) inventory query: posts the query as JSON to the inventory service
 * (setting inventory.query.url, on the REST host of the settings) and reads its answer.
 */
public final class QryInvV2Service {
    private static final int TIMEOUT_MS = 30 * 60 * 1000;

    private QryInvV2Service() {
    }

    public static InvQueryData qryInventory(InvQueryRequest request) throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json");
        parametes.setRawData(JsonUtil.toJson(request));
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TIMEOUT_MS);
        return RestRspUtil.getContent(SecurityRestfulProxy.post(
            Settings.get("inventory.query.url", "/rest/perfinvolapanlyservice/v1/inventory"), parametes, options),
            InvQueryData.class);
    }
}
