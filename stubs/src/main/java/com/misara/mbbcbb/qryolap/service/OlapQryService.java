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
 * Stand-in for the outside OLAP query client: hands each query on to the history data service on the
 * REST host of the settings (003_com's /rest/misara/svc-history/v1/datas/olap, the request as JSON in
 * the parameter "request", and .../datas/newmodel/olap, the request as a JSON body; settings
 * olap.query.url, olap.newmodel.url) and reads its answer.
 */
public class OlapQryService {
    public static Response qryOlap(LeasedLineRequest request) throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.put("request", JsonUtil.toJson(request));
        return RestRspUtil.getContent(SecurityRestfulProxy.get(
            Settings.get("olap.query.url", "/rest/misara/svc-history/v1/datas/olap"), parametes), Response.class);
    }

    public static NewModelResponse qryOlapWithNewModel(NewModelRequestEx request) throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json");
        parametes.setRawData(JsonUtil.toJson(request));
        return RestRspUtil.getContent(SecurityRestfulProxy.post(
            Settings.get("olap.newmodel.url", "/rest/misara/svc-history/v1/datas/newmodel/olap"), parametes),
            NewModelResponse.class);
    }
}
