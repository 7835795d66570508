/*
 * Fetches history and top-N performance data from backend REST services through the platform proxy
 * and turns the JSON replies into ResponseExt or HistoryDQResponse objects. The two view methods
 * share dispatchHisDataRequest, which posts the caller's JSON text as the raw body.
 * getHistoryDatas instead sends the same text as a request parameter on a GET. isRestfulRspOK
 * decides success for the post-based calls, and only status 200 counts.
 */
package com.misara.srv.nbi.historydata.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.historydata.resource.model.HistoryDQResponse;
import com.misara.srv.nbi.historydata.service.inf.IHistoryDataService;
import com.misara.srv.nbibridgeservice.model.ResponseExt;

import org.springframework.stereotype.Component;

@Component
public class HistoryDataService implements IHistoryDataService {

    private static final Logger LOG = OssLogFactory.getLogger(HistoryDataService.class);

    private static final String FETCH_HISTORY_DATA_URL
            = "/rest/perfolapservice/v2/historydata/datas";

    private static final String FETCH_IEM_DATA_URL
            = "/rest/misara/svc-history/v1/datas/iemdata";

    private static final String FETCH_TOPN_DATA_URL
            = "/rest/misara/svc-history/v1/datas/topndata";

    private static final String HISTORY_DATA_URL
        = "/rest/misara/svc-history/v1/datas/history/data";

    /**
     * Posts to the IEM data path; the top-N method below differs only in the path it passes.
     */
    @Override
    public ResponseExt getViewHistoryData(String historyDataReq) throws ServiceException {
        return dispatchHisDataRequest(historyDataReq, FETCH_IEM_DATA_URL);
    }

    @Override
    public ResponseExt getTopNViewHistoryData(String historyDataReq) throws ServiceException {
        return dispatchHisDataRequest(historyDataReq, FETCH_TOPN_DATA_URL);
    }

    /**
     * The request text travels as the request parameter of a GET. Anything but a non-null reply
     * with status 200 yields null, so callers must handle a null result.
     */
    @Override
    public ResponseExt getHistoryDatas(String historyDataReq) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("request", historyDataReq);
        ResponseExt response = null;
        Restful restful = RestfulBackendProxy.getRestful();
        RestfulResponse restResp
            = new RestAdapter(restful).get(HISTORY_DATA_URL, restfulParametes);
        if (null != restResp && 200 == restResp.getStatus()) {
            LOG.info("Response for  URL : {}, response:{} ", HISTORY_DATA_URL);
            response =  JsonUtil.fromJson(restResp.getResponseContent(), ResponseExt.class);
        }

        return response;
    }

    /**
     * Posts historyDataReq unchanged as an application/json body to strURL. A non-200 reply is
     * only logged and its body is still parsed, so a caller can receive a ResponseExt built from
     * an error body.
     */
    private ResponseExt dispatchHisDataRequest(String historyDataReq, String strURL)
        throws ServiceException {
        LOG.info("dispatchHisDataRequest URL : {}", strURL);
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        restfulParametes.setRawData(historyDataReq);
        Restful restful = RestfulBackendProxy.getRestful();
        RestfulResponse response = new RestAdapter(restful).post(strURL, restfulParametes);
        if (!isRestfulRspOK(strURL, response)) {
            LOG.error("Response from perfInventory Not OK URL : {}", strURL);
        }
        ResponseExt responseExt
            = JsonUtil.fromJson(response.getResponseContent(), ResponseExt.class);

        LOG.info("Instance Monitor operation service response ");
        return responseExt;
    }

    /**
     * Returns null unless isRestfulRspOK accepts the reply. Both the outgoing parameters and the
     * whole response are written to the info log.
     */
    @Override
    public HistoryDQResponse fetchHistoryDatas(String historyDataReq) throws ServiceException {
        HistoryDQResponse historyDQResponse = null;

        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        restfulParametes.setRawData(historyDataReq);
        LOG.info("RestfulParametes is {}", JSON.toJSONString(restfulParametes));
        Restful restful = RestfulBackendProxy.getRestful();
        RestfulResponse response = new RestAdapter(restful).post(FETCH_HISTORY_DATA_URL,
                restfulParametes);
        LOG.info("response is {}", JSON.toJSONString(response));
        if (isRestfulRspOK(FETCH_HISTORY_DATA_URL, response)) {
            historyDQResponse = JsonUtil.fromJson(response.getResponseContent(), HistoryDQResponse.class);
        }

        return historyDQResponse;
    }

    /**
     * Only exactly 200 counts, so 201 or 204 replies are logged with their body and return false.
     * A null reply also returns false.
     */
    private boolean isRestfulRspOK(String uri, RestfulResponse rsp) {
        if (null == rsp) {
            LOG.error("Invalid arg input, rsp is null");
            return false;
        } else if (200 == rsp.getStatus()) {
            return true;
        } else {
            LOG.error("call {} failed http code: {} response content: {}",
                    uri, rsp.getStatus(), rsp.getResponseContent());
            return false;
        }
    }
}
