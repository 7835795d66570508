/*
 * Builds performance-instance creation requests for a network element or an IP interface, sends
 * them to the owning controller, and keeps a shared cache of instance sessions.
 * buildSuperControllerInst turns inventory long IDs into native IDs and produces a
 * SuperControllerInstance. sendCreateReqToController wraps that instance in a one-item request,
 * posts it through the forward proxy and parses the reply into a response that carries a session
 * ID. fillPerfInstanceRecord copies the same instance into a record for that session. The three
 * cache methods read, write and delete fields of the "instancesessions" hash, and each field holds
 * one InstanceCache as JSON.
 */
package com.misara.srv.ipleasedline.testcase.deploy.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.EmsInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ExtendedAttribute;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PeriodInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstance;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardProxy;
import com.misara.mbbcbb.southapi.forward.utils.ForwardResponseUtil;
import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;
import com.misara.mbbcbb.southapi.qry.utils.PerfDataSourceTypeUtils;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.InstanceCache;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.PerfInstanceResource;
import com.misara.srv.ipleasedline.testcase.model.PerfInstanceRecord;
import com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils;
import com.misara.srv.ipleasedline.testcase.utils.DomainUrlUtils;
import com.misara.srv.ipleasedline.testcase.utils.LeasedLineInvUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 性能实例请求的工具类。<br>
 * 
 * 
 */
public final class PerfInstUtil
{
    private static final Logger LOGGER = LoggerFactory.getLogger(PerfInstUtil.class);

    private PerfInstUtil()
    {
    }

    /**
     * 根据ResType构建创建实例的SuperControllerInstance。<br>
     * ResType现在只支持NE和IP接口。如果后续需要支持其他的PerfInstanceResType，
     * 对于在此处的构造参数，需要进行修改。<br>
     * 
     * @param perfInstanceResource PerfInstanceResource
     * @param periodObj PeriodInfo
     * @return SuperControllerInstance
     */
    public static SuperControllerInstance buildSuperControllerInst(
        PerfInstanceResource perfInstanceResource, PeriodInfo periodObj)
    {
        // Dispatches on resource type. Only NE and IP_INTERFACE produce an instance; any other
        // type yields null. A failed ID lookup inside either builder also yields null, so callers
        // must check the result for null.
        switch (perfInstanceResource.getResType())
        {
            case NE:
                return buildSuperCtrlInstForNe(perfInstanceResource, periodObj);
            case IP_INTERFACE:
                return buildSuperCtrlInstForIpInf(perfInstanceResource, periodObj);
            default:
                LOGGER.error("unsupported PerfInstanceResType");
                return null;
        }
    }

    /**
     * 填充性能实例记录对象。<br>
     * 
     * @param sessionId session id
     * @param controllerId owner controller id
     * @param superControllerInstance SuperControllerInstance instance
     * @param result 若已知创建结果，则填入参数。
     * @return PerfInstanceRecord
     */
    public static PerfInstanceRecord fillPerfInstanceRecord(String sessionId, String controllerId,
        SuperControllerInstance superControllerInstance, Optional<PerfInstanceRecord.RESULT> result)
    {
        // Copies the identity fields from the built instance, so the record describes the same
        // resource as the create request. The type ID and the period are stored as strings through
        // String.valueOf; for example, a BigDecimal type ID becomes its toString text.
        PerfInstanceRecord record = new PerfInstanceRecord();
        record.setSessionID(sessionId);
        record.setOwnerId(controllerId);
        record.setResTypeID(String.valueOf(superControllerInstance.getResTypeID()));

        record.setNeUUID(superControllerInstance.getNeUUID());
        record.setResUUID(superControllerInstance.getResUUID());
        record.setPeriod(String.valueOf(superControllerInstance.getPeriodObj().getPeriod()));
        // The result is set only when the caller already knows it. An empty Optional leaves the
        // record's result at its default.
        result.ifPresent(r -> record.setResult(r.name()));
        return record;
    }

    /**
     * Needs two lookups: the interface's native ID becomes ResUUID and its device's native ID
     * becomes NeUUID. If either lookup returns empty, or the inventory query throws
     * ServiceException, the method logs and returns null rather than a half-filled instance.
     */
    private static SuperControllerInstance buildSuperCtrlInstForIpInf(PerfInstanceResource perfInstanceResource,
        PeriodInfo periodObj)
    {
        try
        {
            String infLongId = perfInstanceResource.getResLongId();
            String infNativeId = LeasedLineInvUtils.qryInfNativeId(infLongId);
            if (StringUtils.isEmpty(infNativeId))
            {
                LOGGER.error("infNativeId is empty. resType: {}, LongId: {}",
                    PerfInstanceResource.PerfInstanceResType.IP_INTERFACE.getValue(), infLongId);
                return null;
            }

            String neLongId = perfInstanceResource.getNeLongId();
            String neNativeId = LeasedLineInvUtils.qryNeNativeId(neLongId);
            if (StringUtils.isEmpty(neNativeId))
            {
                LOGGER.error("neNativeId is empty. resType: {}, LongId: {}",
                    PerfInstanceResource.PerfInstanceResType.NE.getValue(), neLongId);
                return null;
            }

            SuperControllerInstance superControllerInstance = new SuperControllerInstance();
            superControllerInstance.setNeUUID(neNativeId);
            superControllerInstance.setResUUID(infNativeId);
            // The type ID is the enum's value wrapped in a BigDecimal; the NE builder does the
            // same with the NE value.
            superControllerInstance.setResTypeID(new BigDecimal(PerfInstanceResource.PerfInstanceResType.IP_INTERFACE.getValue()));
            superControllerInstance.setPeriodObj(periodObj);

            // The inventory long ID goes along as a "resLongId" extended attribute, so a request
            // keyed by native IDs still carries the key it came from. The attribute is appended to
            // the list the instance already holds.
            ExtendedAttribute resLongId = new ExtendedAttribute();
            resLongId.setName("resLongId");
            resLongId.setValue(infLongId);
            superControllerInstance.getExtAttribute().add(resLongId);
            return superControllerInstance;
        }
        catch (ServiceException e)
        {
            LOGGER.error("buildSuperCtrlInstForIpInf error", e);
            return null;
        }
    }

    /**
     * For a device, the resource is the device itself, so one lookup fills both NeUUID and ResUUID
     * with the same native ID.
     */
    private static SuperControllerInstance buildSuperCtrlInstForNe(PerfInstanceResource perfInstanceResource,
        PeriodInfo periodObj)
    {
        try
        {
            String neLongId = perfInstanceResource.getResLongId();
            String neNativeId = LeasedLineInvUtils.qryNeNativeId(neLongId);
            if (StringUtils.isEmpty(neNativeId))
            {
                LOGGER.error("neNativeId is empty. resType: {}, LongId: {}",
                    PerfInstanceResource.PerfInstanceResType.NE.getValue(), neLongId);
                return null;
            }

            SuperControllerInstance superControllerInstance = new SuperControllerInstance();
            superControllerInstance.setNeUUID(neNativeId);
            superControllerInstance.setResUUID(neNativeId);
            superControllerInstance.setResTypeID(new BigDecimal(PerfInstanceResource.PerfInstanceResType.NE.getValue()));
            superControllerInstance.setPeriodObj(periodObj);

            ExtendedAttribute resLongId = new ExtendedAttribute();
            resLongId.setName("resLongId");
            resLongId.setValue(neLongId);
            superControllerInstance.getExtAttribute().add(resLongId);
            return superControllerInstance;
        }
        catch (ServiceException e)
        {
            LOGGER.error("buildSuperCtrlInstForNe error", e);
            return null;
        }
    }

    /**
     * Each request holds exactly one instance and an empty EmsInfo. ID mapping to FDN is requested
     * only when the owner's performance data source is SOCKET and the deploy-scene check reports
     * that scene alone. Otherwise both fields stay at their defaults.
     */
    private static SuperControllerInstanceRequest genPerfInstanceReq(SuperControllerInstance resInfo, String controllerId)
    {
        SuperControllerInstanceRequest superControllerInstanceRequest = new SuperControllerInstanceRequest();
        superControllerInstanceRequest.setEmsdetails(new EmsInfo());
        List<SuperControllerInstance> oneRes = new ArrayList<>(1);
        oneRes.add(resInfo);
        superControllerInstanceRequest.setResInfoList(oneRes);

        PerfDataSourceType perfDataSourceType = PerfDataSourceTypeUtils.getDataType(controllerId);
        if (perfDataSourceType == PerfDataSourceType.SOCKET && SceneUtil.DeployScene.NCE_SUPER.isOnlyContained())
        {
            superControllerInstanceRequest.setNeedIdMapping(true);
            superControllerInstanceRequest.setTargetIdType(SuperControllerInstanceRequest.TargetIdTypeEnum.FDN);
        }

        return superControllerInstanceRequest;
    }

    /**
     * 发送创建实例的请求给controller。<br>
     * 
     * @param ownerId owner controller ownerId
     * @param resInfo SuperControllerInstance
     * @return SuperControllerInstanceResponse
     * @throws ServiceException ServiceException
     */
    public static SuperControllerInstanceResponse sendCreateReqToController(String ownerId, SuperControllerInstance resInfo)
        throws ServiceException
    {
        SuperControllerInstanceRequest superControllerReq = genPerfInstanceReq(resInfo, ownerId);
        String requestData = JsonUtil.toJson(superControllerReq);
        LOGGER.warn("createPerfInstInTestcase requestData : {}", requestData);
        // The owner ID routes the forward call, and it also selects the target URL stored under
        // the "create_performance_instance_url" key.
        ForwardResponse forwardResponse = RestForwardProxy.post(ownerId,
            DomainUrlUtils.getUrlByOwnerId(ownerId, "create_performance_instance_url"), new ForwardRequest(requestData));
        LOGGER.warn("createPerfInstInTestcase rpcReturnInfo: {}", JSON.toJSONString(forwardResponse));
        // Failure surfaces as a ServiceException in two cases: a forward response that is not a
        // success message, and a parsed response with no session ID.
        if (!ForwardResponseUtil.isSuccessMsg(forwardResponse))
        {
            LOGGER.error("createPerfInstInTestcase failed, request ServiceException.");
            throw new ServiceException("CallDriverInf fail.");
        }
        String msg = forwardResponse.getMsg();

        SuperControllerInstanceResponse superControllerInstanceResponse = JsonUtil.fromJson(msg,
            SuperControllerInstanceResponse.class);
        // An empty session ID counts as failure even after a successful transport reply, so
        // callers never receive a response without one.
        if (StringUtils.isEmpty(superControllerInstanceResponse.getSessionID()))
        {
            LOGGER.error("createPerfInstInTestcase getSessionID is Empty ServiceException.");
            throw new ServiceException("sessionId is empty.");
        }
        return superControllerInstanceResponse;
    }

    /**
     * 解析设备接口的核心参数。<br>
     * 
     * @param devIfUuid json
     * @return Map
     */
    public static Map<ConstantsUtils.DevRole, Map<ConstantsUtils.InstPropName, String>> getDevInfCorePara(String devIfUuid)
    {
        // 解析json返回
        return JSONObject.parseObject(devIfUuid, new ResultReference().getType());
    }

    /**
     * 获得实例缓存信息。<br>
     * 
     * @return Map
     */
    public static Map<String, InstanceCache> getInstanceCache()
    {
        try
        {
            // Reads the field names first and then fetches each field with its own call. For n
            // sessions, that is one hKeys call plus n hGet calls.
            Set<String> instanceKeys = DefaultCacheUtil.hKeys("instancesessions");
            if (CollectionUtils.isEmpty(instanceKeys))
            {
                LOGGER.info("instance sessions is empty");
                // When there are no sessions, the method returns the immutable
                // Collections.emptyMap, so callers must not add to the returned map. Only the
                // populated path returns a modifiable HashMap.
                return Collections.emptyMap();
            }
            Map<String, InstanceCache> result = new HashMap<String, InstanceCache>();
            for (String instanceKey : instanceKeys)
            {
                String instanceCacheStr = DefaultCacheUtil.hGet("instancesessions", instanceKey);
                InstanceCache instanceCache = TypeReferenceUtil.fromJson(instanceCacheStr, InstanceCache.class);
                result.put(instanceKey, instanceCache);
            }
            return result;
        }
        catch (ServiceException e)
        {
            // A ServiceException on any call discards the entries already read and falls through
            // to the empty map. As a result, a cache error and an empty cache look the same to
            // callers.
            LOGGER.error("ServiceException occur. errorMsg: {}", e.getMessage());
        }
        return Collections.emptyMap();
    }

    /**
     * put 实例缓存。<br>
     * 
     * @param data map
     */
    public static void putInstanceCache(Map<String, InstanceCache> data)
    {
        try
        {
            // A null map is ignored. Each entry is written as its own field, with the
            // InstanceCache serialized to JSON.
            if (data != null)
                for (Map.Entry<String, InstanceCache> entry : data.entrySet())
                {
                    DefaultCacheUtil.hSet("instancesessions", entry.getKey(),
                        JsonUtil.toJson(entry.getValue()));
                }
        }
        catch (ServiceException e)
        {
            // A failure stops the loop at that entry. Entries written before it stay in the cache,
            // and the error is only logged, not thrown.
            LOGGER.error("ServiceException occur. errorMsg: {}", e.getMessage());
        }
    }

    /**
     * 删除实例缓存。
     *
     * @param sessionId String
     */
    public static void deleteInstanceCache(String sessionId)
    {
        try
        {
            // Removes only the one field for this session ID; a failure is logged, not thrown.
            DefaultCacheUtil.hDel("instancesessions", sessionId);
        }
        catch (ServiceException e)
        {
            LOGGER.error("ServiceException occur. errorMsg: {}", e.getMessage());
        }
    }

    /**
     * Subclassing the Jackson TypeReference keeps the nested generic type at runtime.
     * getDevInfCorePara passes its getType() to fastjson, so outer keys parse as DevRole constants
     * and inner keys as InstPropName constants.
     */
    private static class ResultReference extends TypeReference<Map<ConstantsUtils.DevRole, Map<ConstantsUtils.InstPropName, String>>>
    {
    }
}
