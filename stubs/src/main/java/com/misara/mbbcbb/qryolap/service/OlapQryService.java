package com.misara.mbbcbb.qryolap.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.qryolap.model.NewModelRequestEx;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;

/*
 * Stand-in for the outside OLAP query client: posts the request as JSON to the performance data
 * service on the REST host of the settings (olap.query.url, olap.newmodel.url) and reads its answer.
 */
public class OlapQryService {
    public static Response qryOlap(LeasedLineRequest request) throws ServiceException {
        return post(Settings.get("olap.query.url", "/rest/olap/v1/query"), request, Response.class);
    }

    public static NewModelResponse qryOlapWithNewModel(NewModelRequestEx request) throws ServiceException {
        return post(Settings.get("olap.newmodel.url", "/rest/olap/v1/newmodel/query"), request,
            NewModelResponse.class);
    }

    private static <T> T post(String url, Object body, Class<T> cls) throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json");
        parametes.setRawData(JsonUtil.toJson(body));
        return RestRspUtil.getContent(SecurityRestfulProxy.post(url, parametes), cls);
    }
}
