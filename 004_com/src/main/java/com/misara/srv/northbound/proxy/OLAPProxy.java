/*
 * Sends history-data OLAP queries over REST and turns each reply into a Response. The String
 * overload makes the GET call, passing the query text as the "request" parameter. The
 * ExportCsvParamBean overload builds one query from the task and sends the reply through
 * ResponseUtils.checkRespEmpty. doRestRequestByPage splits resource ids into groups of 200 and
 * sends one query per group, adding up the totals and result sets.
 */
package com.misara.srv.northbound.proxy;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.RestTransferUtil;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.srv.dataquery.model.RequestWithOlapExt;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.proxy.conditionbuilder.OLAPConditionBuilder;
import com.misara.srv.northbound.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 调用服务的代理类
 *
 */
public final class OLAPProxy {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(OLAPProxy.class);
    private static final String OLAP_URL = "/rest/misara/svc-history/v1/datas/olap";
    private static final Integer PAGESIZE_3000 = 3000;
    private static final Integer PAGESIZE_200 = 200;

    private OLAPProxy() {

    }

    /**
     * 根据请求直接调用性能olap程序
     *
     * @param request olap请求字符串
     * @return 返回OLAP的响应结果
     * @throws ServiceException 外部接口调用异常
     */
    public static Response doRestRequest(String request) throws ServiceException {

        LOGGER.info("[CommonInfo]: export csv, the request to the PerfOlap is {}", request);
        RestfulParametes restfulParametes = new RestfulParametes();
        // The catch only logs the message and rethrows, so callers still receive the
        // ServiceException.
        try {
            restfulParametes.put("request", request);
            RestfulResponse response =
                    new RestAdapter(RestfulBackendProxy.getRestful()).get(OLAP_URL, restfulParametes);
            return RestTransferUtil.transferResponse(response.getResponseContent(),
                    Response.class);
        } catch (ServiceException ex) {
            LOGGER.error("[ServiceException]: exp is {}", ex.getMessage());
            throw ex;
        }
    }

    /**
     * 根据导出参数构造响应请求
     *
     * @param param 导出参数任务模型
     * @return 返回OLAP的响应结果
     * @throws ServiceException 外部接口调用异常
     */
    public static Response doRestRequest(ExportCsvParamBean param) throws ServiceException {
        // The builder is given 1 and PAGESIZE_3000. This overload sends a single request and does
        // no further paging.
        String request = OLAPConditionBuilder.buildJSONOLAPReqByRange(param, 1, PAGESIZE_3000);
        Response response = doRestRequest(request);

        ResponseUtils.checkRespEmpty(response);
        return response;
    }

    /**
     * 根据resInsIds的内容去调用性能olap程序
     *
     * @param resInsIds 资源id集合
     * @param param     导出csv的参数模型
     * @return 返回OLAP的响应结果
     * @throws ServiceException 外部接口调用异常
     */
    public static Response doRestRequestByPage(List<String> resInsIds, ExportCsvParamBean param) throws ServiceException {
        // The result starts with an empty result set and a total of 0, which is also what a null
        // or empty id list gets back.
        Response result = new Response();
        result.setResultSet(new ArrayList<>(0));
        result.setTotal(0L);
        if (CollectionUtils.isEmpty(resInsIds)) {
            return result;
        }

        Integer cursor;
        List<String> cutPat;
        Response response;
        // Loop count is size / 200 rounded up: 450 ids gives 3 pages of 200, 200 and 50.
        for (int index = 0; index < (resInsIds.size() + PAGESIZE_200 - 1) / PAGESIZE_200; index++) {
            cursor =
                    (index + 1) * PAGESIZE_200 < resInsIds.size() ? (index + 1) * PAGESIZE_200 : resInsIds.size();
            // Each group is ids [index × 200, cursor); with 450 ids the third group covers [400,
            // 450).
            cutPat = resInsIds.subList(index * PAGESIZE_200, cursor);
            RequestWithOlapExt request = OLAPConditionBuilder.buildOLAPLeasedReqByIds(param, cutPat);
            response = doRestRequest(RestTransferUtil.tansferRequest(request));

            // Only replies with a positive total are merged: the total is added and the rows
            // appended. A group whose total is 0 adds nothing even if its result set has rows.
            if (response.getTotal() > 0) {
                result.setTotal(result.getTotal() + response.getTotal());
                result.addMultipleResult(response.getResultSet());
            }
        }

        return result;
    }
}
