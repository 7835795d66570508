package com.misara.srv.selfcollect.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.analyzeradapterservice.model.LineRouteMappingRestRsp;
import com.huawei.clouddragon.analyzeradapterservice.model.UuidList;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.QryExistInvV2Service;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;

import java.util.List;

/**
 * 专线/连接数据qry工具类<br>
 *
 */
public final class QryOtnInvUtil {
    /**
     * servicetype
     *
     */
    public static final String SERVICE_TYPE_KEY = "servicetype";

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(QryOtnInvUtil.class);

    /**
     * url for getting route number
     *
     */
    private static final String QRY_ROUTE_NUM_URL = "/rest/svc/txl0l1/v1/servicesla/routenumber";

    private static final String SERVICE_TYPE = "all";

    private QryOtnInvUtil() {
    }

    /**
     * get otn leased line by page
     *
     * @param fields    field list
     * @param pageSize  page size
     * @param pageToken next page token
     * @return response body
     * @throws ServiceException ServiceException
     */
    public static InvQueryData qryOtnLeasedLine(List<String> fields, int pageSize, String pageToken)
            throws ServiceException {
        // Passing null as the condition queries all leased lines without a filter, one page at a
        // time.
        return QryExistInvV2Service.qryInvDataByCondi(LeasedlineResType.LEASEDLINE.getValue(), fields, null,
                pageSize, pageToken);
    }

    /**
     * get otn connection
     *
     * @param leasedlineIds leased line id list
     * @param fields        field list
     * @param pageSize      page size
     * @param pageToken     next page token
     * @return response body
     * @throws ServiceException ServiceException
     */
    public static InvQueryData qryOtnConnection(List<String> leasedlineIds, List<String> fields,
          int pageSize, String pageToken) throws ServiceException {
        // When leasedlineIds is null the condition stays null and every connection is queried, not
        // none. An empty list still builds an "in" condition with no values.
        InvCondition invCondi = null;

        if (leasedlineIds != null) {
            invCondi = new InvCondition();
            // The id only labels this condition inside the request.
            invCondi.setId("invCondi");
            invCondi.setResSpecID(LeasedlineResType.CONNECTION.getValue());
            invCondi.setInvProperty(CONNECTION.LEASEDLINEID.getValue());
            invCondi.setOperator("in");
            invCondi.setValues(leasedlineIds);
        }

        return QryExistInvV2Service.qryInvDataByCondi(LeasedlineResType.CONNECTION.getValue(), fields, invCondi,
                pageSize,
                pageToken);
    }

    /**
     * get route numbers by uuid list
     *
     * @param uuidList uuid list
     * @return route number mapping, null if the query failed
     */
    public static LineRouteMappingRestRsp qryRouteNumber(UuidList uuidList) {
        LineRouteMappingRestRsp result = null;
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            // servicetype=all asks for route numbers across every service type.
            restfulParametes.put(SERVICE_TYPE_KEY, SERVICE_TYPE);

            restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

            // The UUID list is sent as the JSON body, matching the Content-Type header set above.
            restfulParametes.setRawData(JsonUtil.toJson(uuidList));

            RestfulResponse response = SecurityRestfulProxy.post(QRY_ROUTE_NUM_URL, restfulParametes);
            // This runs only when the post did not throw, so result holds the parsed content.
            result = RestRspUtil.getContent(response, LineRouteMappingRestRsp.class);
            LOGGER.info("[CommonInfo]: qryRouteNumber result {}", JsonUtil.toJson(result));
        } catch (ServiceException e) {
            LOGGER.warn("[Warn]: qryRouteNumber failed.", e);
        }

        // Null means the query failed, since ServiceException is logged and not rethrown; callers
        // must check for null.
        return result;
    }

}
