/*
 * Creates, modifies, deletes and queries Ethernet OAM MEP instances for a leased line by
 * forwarding requests to the controller that manages each network element. InvUtils and
 * InvQueryDataUtil look up service names, controller ids, NE ids, NE IPs and termination point
 * properties in inventory. Each operation wraps these in a Super2SuperParam and a JSON body, sends
 * them with SouthAdapter.forwardWithParam, and parses replies with DomainQryUtil. Creation first
 * queries the node MEP config to pick the next MA name, then builds the request, then sends it
 * twice with source and remote MEPs swapped. The type argument picks one end of the line by index,
 * and 1 - type is the other end.
 */
package com.misara.srv.crossdomain.automonitor.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InputData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MaData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MdData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NodeMepInput;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NodeMepOutput;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OamData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OutputData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PerformanceMonitoringData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PostMepData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmInput;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmInputData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmPost;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmPostBody;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmRsp;
import com.huawei.misara.srv.crossdomain.automonitor.model.Super2SuperParam;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.syncinv.setting.leasedline.SEGMENT;
import com.misara.srv.crossdomain.southadapter.adapter.SouthAdapter;
import com.misara.srv.crossdomain.southadapter.setting.SouthAdapterDefine;
import com.misara.srv.ipleasedline.common.utils.DomainQryUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * ACTN MEP实例的查询与下发工具类
 *
 */
public final class ACTNDataUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ACTNDataUtil.class);

    /**
     * Inventory property keys for the termination point's VLAN list and its contained main TP id;
     * constructCreateRequest asks for both keys in one lookup.
     */
    private static final String TP_VLAN_LIST = "1113";
    private static final String CONTAINED_MAIN_TP = "1115";

    /**
     * Number of line ends; also the base for the remote MEP id, which is TWO - type.
     */
    private static final Integer TWO = 2;

    private ACTNDataUtil() {

    }

    /**
     * Returns one ServicePmRsp per segment of the leased line, in segment order, so index i of the
     * result matches segment i.
     */
    public static List<ServicePmRsp> queryExistedMep(String serviceId) {
        List<ServicePmRsp> result = new ArrayList<>(2);

        try {
            List<String> segmentIdList = InvUtils.getLeaedLineRelatedSegmentIds(serviceId);
            Map<String, String> segRelNeId = InvUtils.getNeIdBySegment(serviceId);
            for (String segmentId : segmentIdList) {
                // The NE id map is fetched once for the whole line and shared by every per-segment
                // query.
                ServicePmRsp servicePmRsp = queryExistedMepBySegmentId(segmentId, segRelNeId);
                if (servicePmRsp != null) {
                    result.add(servicePmRsp);
                    continue;
                }
                // A null reply still gets an empty placeholder, so the list keeps its positions.
                result.add(new ServicePmRsp());
            }
        } catch (ServiceException e) {
            // A ServiceException ends the loop, and the list is returned with only the entries
            // gathered up to that point.
            LOGGER.error("Error while querying existed mep instance {}", e);
        }
        LOGGER.warn("Existed mep instance response {}", JsonUtil.toJson(result));
        return result;
    }

    /**
     * Looks up the segment's service name and its NE's controller id, then asks that controller
     * for the MEP instances it has for that service.
     */
    public static ServicePmRsp queryExistedMepBySegmentId(String segmentId, Map<String, String> segmentRelNeId)
            throws ServiceException {

        // 查询service name
        String serviceName = InvUtils.getSegmentProperties(Arrays.asList(segmentId),
                SEGMENT.DOMAIN_VPN_ID.getValue()).get(segmentId);

        // 查询controller id
        Map<String, List<String>> nePropertyMap = InvUtils.getSegmentRelatedNeProperty(segmentId,
                Arrays.asList(NE.CONTROLLER_KEY.getValue()));
        String ctrlId = InvQueryDataUtil.getSingleProperty(nePropertyMap, NE.CONTROLLER_KEY.getValue());

        // neId
        String neId = segmentRelNeId.get(segmentId);
        // If segmentRelNeId has no entry for this segment, neId stays null and is sent as it is.
        Super2SuperParam super2SuperParam = new Super2SuperParam();
        super2SuperParam.setNeId(neId);

        // 下发查询
        LOGGER.warn("Ready to query existed mep instance.");

        // Here the service name itself is the forwarded content, not a JSON body.
        ForwardResponse response = SouthAdapter.forwardWithParam(ctrlId,
                SouthAdapterDefine.Operation.QUERY_EXISTED_MEP, serviceName, super2SuperParam);
        ServicePmRsp servicePmRsp = DomainQryUtil.parseMsgBody(response,
                RestForwardDefine.ContentFormat.JSON, ServicePmRsp.class);
        LOGGER.warn("Existed mep is: {}", JsonUtil.toJson(servicePmRsp));
        return servicePmRsp;
    }

    /**
     * Asks the controller for the MEP config of the given nodes, with their IPs as the TE node
     * list; createMepInstance uses the reply to derive the MA name.
     */
    public static NodeMepOutput queryNodeMepConfig(List<String> neIpList, String ctrlId, String neId)
            throws ServiceException {
        InputData inputData = new InputData();
        inputData.setTeNodeList(neIpList);
        NodeMepInput request = new NodeMepInput();
        request.setIetfEthServicePminput(inputData);

        Super2SuperParam param = new Super2SuperParam();
        param.setNeId(neId);
        ForwardResponse response = SouthAdapter.forwardWithParam(ctrlId, SouthAdapterDefine.Operation.QUERY_NODE_MEP,
                JsonUtil.toJson(request), param);
        return DomainQryUtil.parseMsgBody(response, RestForwardDefine.ContentFormat.JSON,
                NodeMepOutput.class);
    }

    /**
     * Reads a JSON text and returns its "nativeId" field as a long; for example {"nativeId": 42}
     * gives 42. Parse errors are rethrown as ServiceException after logging the input.
     */
    public static long extractTeTpId(String nativeId) throws ServiceException {
        try {
            JsonNode content = JsonUtil.getMapper().readTree(nativeId);
            return content.get("nativeId").asLong();
        } catch (IOException | NumberFormatException e) {
            LOGGER.error("Invalid tp id:{}", nativeId);
            throw new ServiceException(e);
        }
    }

    /**
     * A reply without output data is an error, because no MA name can be derived from it.
     */
    public static String extractMaNameList(NodeMepOutput mepConfig) throws ServiceException {
        OutputData outputData = mepConfig.getIetfEthServicePmoutput();
        if (outputData == null) {
            throw new ServiceException("Empty output data");
        }
        List<OamData> oamDataList = outputData.getOamList();
        return getMaName(oamDataList);
    }

    /**
     * Returns the next MA name as the largest numeric MA name under the default MD, plus one. For
     * example, names "3", "7" and "abc" give "8", and "1" is returned when no name is numeric.
     */
    private static String getMaName(List<OamData> dataList) throws ServiceException {
        Integer maNameMax = Integer.MIN_VALUE;
        boolean isFoundMd = false;
        for (OamData data : dataList) {
            MdData mdData = null;
            for (MdData md : data.getMdList()) {
                // Only an MD with id 1 and name "default" counts; the first match in each OAM
                // entry is used.
                if (md.getMdId() == 1 && md.getMdName().equals("default")) {
                    mdData = md;
                    isFoundMd = true;
                    break;
                }
            }

            if (mdData != null) {
                List<MaData> originalMaList = mdData.getMaList();
                for (MaData maData : originalMaList) {
                    String maName = maData.getMaName();
                    // Non-numeric names are skipped so that Integer.parseInt is only reached with
                    // digits.
                    if (!StringUtils.isNumeric(maName)) {
                        continue;
                    }
                    maNameMax = Math.max(maNameMax, Integer.parseInt(maName));
                }
            }
        }

        // If no OAM entry holds the default MD, the call fails even when other MDs exist.
        if (!isFoundMd) {
            throw new ServiceException("Can't find default md!");
        }

        // Integer.MIN_VALUE marks that no numeric name was found.
        if (!maNameMax.equals(Integer.MIN_VALUE)) {
            return String.valueOf(maNameMax + 1);
        }
        return "1";
    }

    /**
     * 构造创建monitor实例时下发请求
     */
    public static ServicePmPost constructCreateRequest(
            String leasedLineId, NodeMepOutput mepConfig, List<String> neIpList, Set<String> ctrlIdSet, int type)
            throws ServiceException {
        // The MA name is computed first; both MEPs share it.
        String maName = extractMaNameList(mepConfig);
        // 查询service id
        List<String> segmentIdList = InvUtils.getLeaedLineRelatedSegmentIds(leasedLineId);
        String serviceId = InvUtils.getSegmentProperties(segmentIdList, SEGMENT.DOMAIN_VPN_ID.getValue())
                .get(segmentIdList.get(type));

        // The service name is the segment at index type's domain VPN id; history is the only
        // monitor role set.
        ServicePmPostBody servicePmPostBody = new ServicePmPostBody();
        servicePmPostBody.setServiceName(serviceId);
        servicePmPostBody.setPmEnable(true);
        servicePmPostBody.setMonitorRole(Arrays.asList("ietf-eth-tran-types:history"));

        // 查询vlan列表
        List<Map<String, List<String>>> tpProperties = InvUtils.getLeasedLineIdRelatedTpProperties(leasedLineId,
                Arrays.asList(TP_VLAN_LIST, CONTAINED_MAIN_TP));
        // The VLAN is taken from the TP at index type; a non-empty value must parse as a long, or
        // Long.parseLong throws.
        String tpVlanList = InvQueryDataUtil.getSingleProperty(tpProperties.get(type), TP_VLAN_LIST);
        if (StringUtils.isNotEmpty(tpVlanList)) {
            servicePmPostBody.setVlanId(Long.parseLong(tpVlanList));
        } else {
            servicePmPostBody.setVlanId(null);
        }
        // Source MEP id is type + 1 and remote MEP id is 2 - type: type 0 gives 1 and 2, type 1
        // gives 2 and 1.
        PostMepData srcMep = new PostMepData();
        srcMep.setMaName(maName);
        srcMep.setMepId(type + 1);
        srcMep.setTeNodeId(neIpList.get(type));
        String tpNativeId = InvQueryDataUtil.getSingleProperty(tpProperties.get(type), CONTAINED_MAIN_TP);
        // A TP id wrapped in braces is read as JSON and reduced to its nativeId number; any other
        // value is used as is.
        if (tpNativeId.contains("{") && tpNativeId.contains("}")) {
            Long nativeId = extractTeTpId(tpNativeId);
            srcMep.setTeTpId(nativeId.toString());
        } else {
            srcMep.setTeTpId(tpNativeId);
        }
        PostMepData remoteMep = new PostMepData();
        remoteMep.setMaName(maName);
        remoteMep.setMepId(TWO - type);
        // The remote node and TP are filled only when both NEs report the same controller.
        // Otherwise the remote MEP carries only its MA name and MEP id.
        if (ctrlIdSet.size() == 1) {
            remoteMep.setTeNodeId(neIpList.get(1 - type));
            String dstTpNativeId = InvQueryDataUtil.getSingleProperty(tpProperties.get(1 - type), CONTAINED_MAIN_TP);
            if (dstTpNativeId.contains("{") && dstTpNativeId.contains("}")) {
                Long nativeId = extractTeTpId(dstTpNativeId);
                remoteMep.setTeTpId(nativeId.toString());
            } else {
                remoteMep.setTeTpId(dstTpNativeId);
            }
        }

        // The request nests one body inside the performance monitoring data inside the post
        // object.
        servicePmPostBody.setSourceMep(srcMep);
        servicePmPostBody.setRemoteMep(remoteMep);

        PerformanceMonitoringData monitoringData = new PerformanceMonitoringData();
        monitoringData.setServicePm(Arrays.asList(servicePmPostBody));

        ServicePmPost request = new ServicePmPost();
        request.setIetfEthServicePmperformanceMonitoring(monitoringData);
        return request;
    }

    /**
     * Modify and delete send the same body: the segment's service name with the history monitor
     * role.
     */
    public static ServicePmInput constructModifyOrDeleteRequest(String segmentId)
            throws ServiceException {
        String serviceName = InvUtils.getSegmentProperties(Arrays.asList(segmentId),
                SEGMENT.DOMAIN_VPN_ID.getValue()).get(segmentId);

        ServicePmInput servicePmInput = new ServicePmInput();
        ServicePmInputData servicePmInputData = new ServicePmInputData();
        servicePmInputData.setServiceName(serviceName);
        servicePmInputData.setMonitorRole(Arrays.asList("ietf-eth-tran-types:history"));
        servicePmInput.setIetfEthServicePminput(servicePmInputData);

        return servicePmInput;
    }

    public static void operateMepInstance(String segmentId, String operateType, String neId) throws ServiceException {
        // Any operateType other than the delete name, compared without case, is treated as modify.
        SouthAdapterDefine.Operation operation = InventorySetting.OpertType.DELETE.getName().equalsIgnoreCase(
                operateType) ? SouthAdapterDefine.Operation.DELETE_MEP : SouthAdapterDefine.Operation.MODIFY_MEP;
        ServicePmInput servicePmInput = constructModifyOrDeleteRequest(segmentId);

        // 查询controller id
        Map<String, List<String>> neProperties = InvUtils.getSegmentRelatedNeProperty(segmentId,
                Arrays.asList(NE.CONTROLLER_KEY.getValue()));
        String ctrlId = InvQueryDataUtil.getSingleProperty(neProperties, NE.CONTROLLER_KEY.getValue());

        // 传递neId
        Super2SuperParam super2SuperParam = new Super2SuperParam();
        super2SuperParam.setNeId(neId);
        // The service name is also passed in the param, next to the JSON body.
        super2SuperParam.setParam(servicePmInput.getIetfEthServicePminput().getServiceName());

        // 下发配置
        SouthAdapter.forwardWithParam(ctrlId, operation, JsonUtil.toJson(servicePmInput), super2SuperParam);
    }

    /**
     * Creates the MEP pair for one end of a leased line: collect both NEs' IPs and controllers,
     * query node MEP config, build the request, then send it normally and reversed to the
     * controller at index type.
     */
    public static void createMepInstance(String leasedLineId, String segmentId, int type) throws ServiceException {
        // 查询网元IP和controller id
        List<Map<String, List<String>>> neProperties = InvUtils.getLeasedLineRelatedNeProperty(leasedLineId, Arrays.asList(
                InventorySetting.COMMON.DSRCRESID.getValue(), NE.CONTROLLER_KEY.getValue()));

        // neIpList and ctrlIdList are filled in the same loop, so index i of each refers to the
        // same NE.
        List<String> neIpList = new ArrayList<>(TWO);
        List<String> ctrlIdList = new ArrayList<>(TWO);

        for (Map<String, List<String>> neProperty : neProperties) {
            neIpList.add(CommonUtil.stringToIP(InvQueryDataUtil.getSingleProperty(neProperty,
                    InventorySetting.COMMON.DSRCRESID.getValue())));
            ctrlIdList.add(InvQueryDataUtil.getSingleProperty(neProperty,
                    NE.CONTROLLER_KEY.getValue()));
        }
        // 查询neId
        String neId = InvUtils.getLeasedLineRelNeId(leasedLineId).get(type);
        LOGGER.warn("Ready to query node mep info, segmentId {},  neIp{}", segmentId, JsonUtil.toJson(neIpList));
        // Both NE IPs go to the controller of the chosen end only.
        NodeMepOutput mepConfig = queryNodeMepConfig(neIpList, ctrlIdList.get(type), neId);
        // A set of controller ids tells constructCreateRequest whether both ends share one
        // controller.
        ServicePmPost request = constructCreateRequest(leasedLineId,
                mepConfig, neIpList, new HashSet<>(ctrlIdList), type);

        // The request object goes in the param and, as JSON, in the body.
        Super2SuperParam param = new Super2SuperParam();
        param.setCreateMepRequest(request);
        param.setNeId(neId);
        // 下发配置
        SouthAdapter.forwardWithParam(ctrlIdList.get(type), SouthAdapterDefine.Operation.CREATE_MEP,
                JsonUtil.toJson(request), param);

        // The request is already serialized here, so swapping its MEPs later does not change what
        // the first send carried.
        LOGGER.warn("[Create reverse ETH OAM MEP]:before reverse , neId {},  request{}", neId, JsonUtil.toJson(request));
        // 源宿MEP互换后再下发一次
        ServicePmPost reverseRequest = getReversedReq(request);
        // The reverse send uses the same NE id and the same controller as the first one.
        Super2SuperParam reverseParam = new Super2SuperParam();
        reverseParam.setCreateMepRequest(reverseRequest);
        reverseParam.setNeId(InvUtils.getLeasedLineRelNeId(leasedLineId).get(type));

        LOGGER.warn("[Create reverse ETH OAM MEP]:Ready to create reverse mep , neId {},  reverseRequest{}", neId, JsonUtil.toJson(reverseRequest));
        SouthAdapter.forwardWithParam(ctrlIdList.get(type), SouthAdapterDefine.Operation.CREATE_MEP,
                JsonUtil.toJson(reverseRequest), reverseParam);

    }

    /**
     * Swaps the source and remote MEP of the first service PM body and returns the same object,
     * not a copy.
     */
    private static ServicePmPost getReversedReq(ServicePmPost servicePmPost) throws ServiceException {
        ServicePmPost reverseRequest = servicePmPost;
        PerformanceMonitoringData monitoringData = servicePmPost.getIetfEthServicePmperformanceMonitoring();
        // Only the first body is kept, because the list is replaced by a one-element list.
        if (monitoringData.getServicePm().size() > 0) {
            ServicePmPostBody servicePmPostBody = monitoringData.getServicePm().get(0);
            PostMepData srcMep = servicePmPostBody.getSourceMep();
            PostMepData remoteMep = servicePmPostBody.getRemoteMep();
            servicePmPostBody.setSourceMep(remoteMep);
            servicePmPostBody.setRemoteMep(srcMep);
            monitoringData.setServicePm(Arrays.asList(servicePmPostBody));
            reverseRequest.setIetfEthServicePmperformanceMonitoring(monitoringData);
            return reverseRequest;
        }
        // A request with no body cannot be reversed and fails with its JSON in the message.
        throw new ServiceException("Invalid servicePmPost " + JsonUtil.toJson(servicePmPost));
    }
}
