/*
 * Fetches VPN design and policy data from REST services through SecurityRestfulProxy GET calls and
 * maps each response body into a model object or list. Every query method follows the same steps:
 * build a RestfulParametes with a JSON Content-Type header and query parameters, issue the GET,
 * convert the response, log the converted result as JSON when info logging is on, and return it.
 * The methods share no state apart from the logger, so they can be called in any order. The paged
 * queries differ in parameter names and in whether the page index is shifted before it is sent.
 */
package com.misara.srv.syncoinv.utils.qry;

import com.huawei.baize.web.https.bsp.RestRspUtils;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.analyzeradapterservice.model.BatchQueryResultSlaMonitorPolicy;
import com.huawei.clouddragon.analyzeradapterservice.model.DJPathRoutingConstraintPolicy;
import com.huawei.clouddragon.analyzeradapterservice.model.ServiceTemplate;
import com.huawei.clouddragon.analyzeradapterservice.model.SlaPolicyBatchQueryResult;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * vpn designer查询工具
 */
public final class VpnDesignQryUtil {
    /**
     * Shared by all query methods and used only at info level, to dump each converted result as
     * JSON.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VpnDesignQryUtil.class);

    /**
     * 空的构造函数
     */
    private VpnDesignQryUtil() {
    }

    /**
     * 查询带宽策略.
     *
     * @param page 起始页
     * @param pageSize 每页大小
     * @return SlaPolicyBatchQueryResult slaPolicy值对象
     * @throws ServiceException ServiceException.
     */
    public static SlaPolicyBatchQueryResult qrySlaPolicy(int page, int pageSize) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // The page argument is sent one higher, so page 0 goes out as pageNum=1 and page 2 as
        // pageNum=3.
        restfulParametes.put("pageNum", String.valueOf(page + 1));
        restfulParametes.put("pageSize", String.valueOf(pageSize));

        RestfulResponse response = SecurityRestfulProxy.get("/rest/svc/vpnpolicy/v1/sla-policy", restfulParametes);

        // RestRspUtil.getContent maps the response body into SlaPolicyBatchQueryResult, and
        // whatever it returns is logged and handed back unchanged.
        SlaPolicyBatchQueryResult slaPolicyBatchQueryResult =
                RestRspUtil.getContent(response, SlaPolicyBatchQueryResult.class);
        // The isInfoEnabled guard skips serializing the whole result to JSON when info logging is
        // off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: SlaPolicy result {}", JsonUtil.toJson(slaPolicyBatchQueryResult));
        }
        return slaPolicyBatchQueryResult;
    }

    /**
     * 查询ESLA监控策略.
     *
     * @param page 起始页
     * @param pageSize 每页大小
     * @return BatchQueryResultSlaMonitorPolicy esla值对象
     * @throws ServiceException Exception.
     */
    public static BatchQueryResultSlaMonitorPolicy qrySlaMonitorPolicy(int page, int pageSize)
        throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.put("pageSize", String.valueOf(pageSize));
        // This applies the same one-higher shift as the bandwidth policy query, so page 0 is sent
        // as pageNum=1.
        restfulParametes.put("pageNum", String.valueOf(page + 1));

        RestfulResponse response = SecurityRestfulProxy
            .get("/rest/vpndesignservice/v1/sla-monitor-policies", restfulParametes);

        BatchQueryResultSlaMonitorPolicy batchQueryResultSlaMonitorPolicy =
            RestRspUtil.getContent(response, BatchQueryResultSlaMonitorPolicy.class);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: SlaMonitorPolicy result {}", JsonUtil.toJson(batchQueryResultSlaMonitorPolicy));
        }
        return batchQueryResultSlaMonitorPolicy;
    }

    /**
     * 查询服务模板.
     *
     * @param page 起始页
     * @param pageSize 每页大小
     * @return List<ServiceTemplate> 服务模板值对象
     * @throws ServiceException ServiceException.
     */
    public static List<ServiceTemplate> qryServiceTemplates(int page, int pageSize)
        throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // Unlike the two policy queries, this endpoint takes pageNumber and pageCapacity and
        // receives the page unshifted, so page 0 is sent as pageNumber=0.
        restfulParametes.put("pageNumber", String.valueOf(page));
        restfulParametes.put("pageCapacity", String.valueOf(pageSize));

        RestfulResponse response = SecurityRestfulProxy.get("/rest/vpndesignservice/v1/servicetemplates",
            restfulParametes);
        // The body is read as a list through RestRspUtils.getContentList, not through the
        // RestRspUtil.getContent used by the other queries.
        List<ServiceTemplate> serviceTemplateList = RestRspUtils.getContentList(response, ServiceTemplate.class);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: service templates {}", JsonUtil.toJson(serviceTemplateList));
        }
        return serviceTemplateList;
    }

    /**
     * 查询域间链路路由约束策略.
     *
     * @param businessTypeId 业务类型ID
     * @return DJPathRoutingConstraintPolicy.
     * @throws ServiceException ServiceException.
     */
    public static DJPathRoutingConstraintPolicy qryRouteConstrainntPolicy(String businessTypeId)
        throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // This query sends a single filter and no paging, passing businessTypeId through as given.
        restfulParametes.put("businesstypeid", businessTypeId);

        RestfulResponse response = SecurityRestfulProxy
            .get("/rest/svc/vpnpolicy/v1/domainjoint-path-routing-constrain-policy", restfulParametes);
        // The result is one policy object rather than a paged batch.
        DJPathRoutingConstraintPolicy policys = RestRspUtil.getContent(response,
            DJPathRoutingConstraintPolicy.class);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[CommonInfo]: service templates {}", JsonUtil.toJson(policys));
        }
        return policys;
    }
}
