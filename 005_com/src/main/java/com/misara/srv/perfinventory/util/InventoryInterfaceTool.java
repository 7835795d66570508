/*
 * Wraps three REST calls to other services. The first is a POST that sends an inventory query
 * request and parses the reply as InvQueryData. The second is a GET that fetches inventory for one
 * resource spec, filtered by a list of values. The third is a GET that reads the EMS id from the
 * system configuration service. Each call builds a RestfulParametes, sends it through a new
 * RestAdapter over RestfulBackendProxy.getRestful(), passes the response to
 * CommonUtil.checkResponse and then parses the body. The filtered query makes one call when given
 * fewer than 200 values, or splits the values into batches of 200, and collects each parsed reply
 * into a list.
 */
package com.misara.srv.perfinventory.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;
import com.misara.cbb.sdk.idgen.CommonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.iemoneminute.model.PerfInventoryResponse;
import com.misara.srv.sysconfig.emsconfig.model.ServiceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 *
 * 调用uTraffic数据分析cbb库存任务工具类
 */
public final class InventoryInterfaceTool
{
    private static final Logger LOGGER = OssLogFactory.getLogger(InventoryInterfaceTool.class);
    
    /** "/rest/perfinvolapanlyservice/v1/inventory" **/
    private static final String INV_INCREMENT_URL = "/rest/perfinvolapanlyservice/v1/inventory";
    
    /** "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/%s/resspec/%s" */
    private static final String INV_QUERY_URL = "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/%s/resspec/%s";
    
    /** 获取EMSID接口地址：GET /rest/misara/svc-sysconfig/v1/ems/emssrv */
    private static final String BASIC_EMSID_URL = "/rest/misara/svc-sysconfig/v1/ems/emssrv";
    
    /** 批量查询库存时，批量大小 */
    private static final int BATCH_SIZE = 200;
    
    /** 默认的emsid */
    private static final int DEFAULT_EMS_ID = 2;
    
    /** 当solution type id为-1的时候，表示solution type为全部 */
    private static final String DEFAULT_SOLUTION_TYPE_ID = "-1";

    /**
     * 默认构造函数
     */
    private InventoryInterfaceTool()
    {

    }

    /**
     * 
     * 获取库存数据
     * 
     * @param invRequest
     * @return InvQueryData
     * @throws ServiceException
     */
    public static InvQueryData impl4InvIncrementInterface(InvQueryRequest invRequest)
            throws ServiceException
    {
        // A null request returns null without any network call, so callers must check for null as
        // well as catching ServiceException.
        if (invRequest == null)
        {
            LOGGER.error("inv query request is null, maybe some error in there");
            return null;
        }
        LOGGER.warn("received an inv incremenet data request, respec: {}, query inventory fileds: {}",
                invRequest.getResSpecType(),
                invRequest.getInventoryFields());

        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // The whole request object is serialized to JSON and sent as the raw POST body.
        restfulParametes.setRawData(JsonUtil.toJson(invRequest));

        LOGGER.info("inv request: {}", JsonUtil.toJson(invRequest));

        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(INV_INCREMENT_URL,
                restfulParametes);

        // The response is handed to CommonUtil.checkResponse before its body is parsed into
        // InvQueryData.
        CommonUtil.checkResponse(INV_INCREMENT_URL, response);
        InvQueryData invData = JSONParser.parseObject(response.getResponseContent(), InvQueryData.class);
        LOGGER.warn("succeed to query inv data, errorCode: {}, total records: {}",
                invData.getErrorCode(),
                invData.getTotalRecords());

        return invData;

    }

    /**
     * 根据指定的资源规格与过滤条件，获取库存信息
     * 
     * @param resSpecName
     *            主资源属性
     * @param propertyList
     *            返回属性列表
     * @param dsrcIDList
     *            dsrc id列表
     * @param filterKey
     *            过滤字段
     * @param filterValue
     *            过滤字段对应的值
     * @return List
     * @throws ServiceException
     */
    public static List<PerfInventoryResponse> impl4InvQueryInterface(String resSpecName, String propertyList,
            String dsrcIDList, String filterKey, List<String> filterValue)
            throws ServiceException
    {
        LOGGER.warn(
                "Res spec name: {}, property list: {}, dsrc id list: {}, filter key: {}, filter value: {}",
                resSpecName,
                propertyList,
                dsrcIDList,
                filterKey, 
                JsonUtil.toJson(filterValue));
        List<PerfInventoryResponse> responses = new ArrayList<PerfInventoryResponse>();
        
        // Only resSpecName is checked here. An empty one returns an empty list and sends no
        // request, even though the log also mentions the solution type id.
        if (StringUtils.isEmpty(resSpecName))
        {
            LOGGER.error("solution type id or res spec name cannot be emtpy!!!");
            return responses;
        }
      
        // The solution type is always -1, meaning all solution types. For resSpecName "NE" the URL
        // becomes /rest/perfinvolapanlyservice/v1/invdata/solutiontype/-1/resspec/NE.
        String invQueryURL = String.format(INV_QUERY_URL, DEFAULT_SOLUTION_TYPE_ID, resSpecName);

        // This one parameters object is shared by every batch. Only filterMap is set again per
        // request, while dsrcIDList and propertyList stay the same.
        RestfulParametes parameters = new RestfulParametes();
        parameters.put("dsrcIDList", dsrcIDList);
        parameters.put("propertyList", propertyList);
        parameters.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        
        // Integer division decides the path, and filterValue must not be null because its size is
        // read here. With 199 values batchCount is 0, so one request is sent; with 450 values it
        // is 2.
        int batchCount = filterValue.size()/BATCH_SIZE;
        LOGGER.warn("Batch count: {}, size: {}", batchCount, filterValue.size());
        // An empty filterValue also takes this path and sends a single request whose filter list
        // is empty.
        if (batchCount == 0)
        {
            PerfInventoryResponse response = queryInvWithoutBatch(filterKey, filterValue, invQueryURL, parameters);
            responses.add(response);
        }
        else
        {
            // The batch path replaces the list built above, so its result holds exactly batchCount
            // responses.
            responses = queryInvInBatch(filterKey, filterValue, invQueryURL, parameters, batchCount);
        }
       
        return responses;
    }
    
    /**
     * 
     * 设备数量不少于200，分批查询，最后一批包含剩余的全部设备
     * 
     * @param filterKey
     * @param filterValue
     * @param invQueryURL
     * @param parameters
     * @param batchCount
     * @return List<PerfInventoryResponse>
     * @throws ServiceException
     */
    private static List<PerfInventoryResponse> queryInvInBatch(String filterKey, List<String> filterValue,
            String invQueryURL, RestfulParametes parameters, int batchCount)
            throws ServiceException
    {
        List<PerfInventoryResponse> responses = new ArrayList<PerfInventoryResponse>();
        List<String> batchFilterValue;
        // One request is sent per batch, and the responses are added in batch order.
        for (int i = 0; i < batchCount; i++)
        {
            // Every batch but the last takes exactly 200 values. The last one takes all the rest,
            // so it holds between 200 and 399 values.
            if (i < batchCount - 1)
            {
                batchFilterValue = filterValue.subList(i * BATCH_SIZE, (i + 1) * BATCH_SIZE);
            }
            else
            {
                // With 450 values and batchCount 2, batch 0 covers indexes 0 to 199 and batch 1
                // covers 200 to 449, which is 250 values.
                batchFilterValue = filterValue.subList(i * BATCH_SIZE, filterValue.size());
            }
            Map<String, List<String>> filterMap = new HashMap<String, List<String>>();
            // The subList is a view of filterValue, but it is serialized to JSON before the next
            // pass, so each request carries only its own batch.
            filterMap.put(filterKey, batchFilterValue);
            // {"key":["value", ...]}

            /*
             * 查询库存时，需要根据字段来进行过滤
            */
            parameters.put("filterMap", JsonUtil.toJson(filterMap));

            /*
             * 查询库存
            */
            RestfulResponse restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful()).get(invQueryURL,
                    parameters);

            // Each batch response goes through CommonUtil.checkResponse before it is parsed. A
            // ServiceException from any batch stops the loop, and the responses already collected
            // are lost.
            CommonUtil.checkResponse(invQueryURL, restfulResponse);

            /*
             * 库存的信息存放在restfulResponse的body里面
            */
            PerfInventoryResponse response = JSONParser.parseObject(restfulResponse.getResponseContent(),
                    PerfInventoryResponse.class);
            LOGGER.warn("succeed to query inv data, errorcode: {}, errormsg: {}, current batch count: {}, total records: {}",
                    response.getErrorCode(),
                    response.getErrorMsg(),
                    response.getCurrentBatchCount(),
                    response.getTotalRecords());
            responses.add(response);
        }

        return responses;
    }
    
    
    /**
     * 
     * 设备数量小于200，一次查询
     * 
     * @param filterKey
     * @param filterValue
     * @param invQueryURL
     * @param parameters
     * @return PerfInventoryResponse
     * @throws ServiceException
     */
    private static PerfInventoryResponse queryInvWithoutBatch(String filterKey, List<String> filterValue,
            String invQueryURL, RestfulParametes parameters)
            throws ServiceException
    {
        // All values go into a single filterMap entry under filterKey, and one GET is sent.
        List<String> batchFilterValue = filterValue;
        Map<String, List<String>> filterMap = new HashMap<String, List<String>>();
        filterMap.put(filterKey, batchFilterValue);
        // {"key":["value", ...]}

        /*
         * 查询库存时，需要根据字段来进行过滤
        */
        parameters.put("filterMap", JsonUtil.toJson(filterMap));

        /*
         * 查询库存
        */
        RestfulResponse restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful()).get(invQueryURL,
                parameters);

        CommonUtil.checkResponse(invQueryURL, restfulResponse);

        /*
         * 库存的信息存放在restfulResponse的body里面
        */
        PerfInventoryResponse response = JSONParser.parseObject(restfulResponse.getResponseContent(),
                PerfInventoryResponse.class);
        LOGGER.warn("succeed to query inv data, errorcode: {}, errormsg: {}, current batch count: {}, total records: {}",
                response.getErrorCode(),
                response.getErrorMsg(),
                response.getCurrentBatchCount(),
                response.getTotalRecords());


        return response;
    }

    
    /**
     * 
     * 调用系统配置接口，获取EMSID
     * 
     * @return int
     * @throws ServiceException
     */
    public static int getEMSID()
            throws ServiceException
    {
        LOGGER.warn("received a request to query ems id");

        /* 默认的emsid为2 */
        int emsId = DEFAULT_EMS_ID;
        // The EMS id request carries only the Content-Type header and no query parameters.
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        RestfulResponse restResponse = new RestAdapter(RestfulBackendProxy.getRestful()).get(
                BASIC_EMSID_URL,
                restfulParametes);

        CommonUtil.checkResponse(BASIC_EMSID_URL, restResponse);

        // The body is read as a JSON array of ServiceItem.
        List<ServiceItem> items = JSONParser.create().readValue(restResponse.getResponseContent(),
                new TypeReference<List<ServiceItem>>()
                {
        });
        // Only the first item is used. An empty list, or a null first item, keeps the default EMS
        // id of 2.
        if (!CollectionUtils.isEmpty(items))
        {
            ServiceItem item = items.get(0);
            if (null != item)
            {
                emsId = item.getEmsID();
                LOGGER.warn("EMSID is: {}", emsId);
            }
        }
        
        return emsId;

    }

}
