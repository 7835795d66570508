/*
 * Proxies MEP query, create, modify and delete requests to a southbound controller through
 * SouthAdapter.forwardToNextT. Each public method turns the given network element id into a
 * controller id by reading its ownerId property. Most methods also read the element's resId and
 * use it to turn the caller's service id into a segment VPN id. The two query methods parse the
 * forwarded JSON response into a model class, while create, modify and delete only log it.
 * createMep also rewrites the request body through rebuildMepRequest, so that termination point
 * and node ids reach the controller in numeric and IP form; modify and delete share modOrDelMep.
 */
package com.huawei.utraffic.srv.crossdomain.northproxy.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CreateEthmepRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InputData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NodeMepInput;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NodeMepOutput;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PerformanceMonitoringData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PostMepData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmInput;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmInputData;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmPost;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmPostBody;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Tp;
import com.huawei.utraffic.srv.crossdomain.northproxy.service.inf.NorthProxyService;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.srv.crossdomain.automonitor.utils.ACTNDataUtil;
import com.misara.srv.crossdomain.automonitor.utils.CommonUtil;
import com.misara.srv.crossdomain.southadapter.adapter.SouthAdapter;
import com.misara.srv.crossdomain.southadapter.setting.SouthAdapterDefine;
import com.misara.srv.ipleasedline.common.utils.DomainQryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class NorthProxyServiceImpl implements NorthProxyService {

    private static final Logger LOGGER = LoggerFactory.getLogger(NorthProxyServiceImpl.class);

    /**
     * Property keys for CommonUtil lookups: each call passes the key to filter on, its value, and
     * the key of the property to return, so (ID, neId, OWNERID) reads the ownerId of the element
     * whose id is neId.
     */
    private static final String OWNERID = "ownerId";

    private static final String RESID = "resId";

    private static final String NATIVEID = "nativeId";

    private static final String ID = "id";

    /**
     * Matches zero or more ASCII digits, so an empty string also counts as numeric; for example
     * "12345" gives true and "12a" gives false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private static boolean isNeIP(String str) {
        Pattern pattern = Pattern
                .compile("^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$");
        return pattern.matcher(str).matches();
    }

    /**
     * 查circuit子视图Mep
     *
     * @param serviceId vpnId
     * @param neId      网元ID
     * @return ServicePmRsp mep信息
     */
    @Override
    public ServicePmRsp queryExistedMep(String serviceId, String neId) throws ServiceException {
        LOGGER.warn("[NorthProxy]The queryExistedMep serviceId is {}, neId is {}", serviceId, neId);
        // 因子视图uuid->venusId
        String ctrlId = CommonUtil.getNePropertyByOneFilter(ID, neId, OWNERID);
        // 因子视图网元uuid->崖山Id
        String resId = CommonUtil.getNePropertyByOneFilter(ID, neId, RESID);
        // 崖山Id + vpnId -> 网络段vpnId
        String segmentVpnId = CommonUtil.getSegVpnId(resId, serviceId);
        LOGGER.warn("[NorthProxy]The queryExistedMep ctrlId is {}, segmentId is {}", ctrlId, segmentVpnId);
        // The segment VPN id alone is the request body, sent to the controller resolved above;
        // parseMsgBody then maps the JSON body onto ServicePmRsp.
        ForwardResponse response = SouthAdapter.forwardToNextT(ctrlId, SouthAdapterDefine.Operation.QUERY_EXISTED_MEP, segmentVpnId);
        LOGGER.warn("NorthProxy queryExistedMep response: {}", JSON.toJSONString(response));
        return DomainQryUtil.parseMsgBody(response, RestForwardDefine.ContentFormat.JSON, ServicePmRsp.class);
    }

    /**
     * 查节点Mep
     *
     * @param nodeIpInfo 网元502模板信息
     * @param neId       网元ID
     * @return NodeMepOutput mep信息
     */
    @Override
    public NodeMepOutput queryNodeMep(String nodeIpInfo, String neId) throws ServiceException {
        LOGGER.warn("NorthProxy queryNodeMep nodeIpInfo: {}", nodeIpInfo);
        NodeMepInput nodeMepInput = JsonUtil.fromJson(nodeIpInfo, NodeMepInput.class);
        InputData inputData = nodeMepInput.getIetfEthServicePminput();
        List<String> teNodeList = inputData.getTeNodeList();
        // Node ids arrive in teNodeList as element uuids; each is looked up for its nativeId and
        // converted with stringToIP, and the resulting list replaces the original inside the same
        // input object before it is forwarded.
        List<String> teNodeIpList = new ArrayList<>();
        for (String id : teNodeList) {
            // 因子视图网元Uuid -> nativeId
            String nativeId = CommonUtil.getNePropertyByOneFilter(ID, id, NATIVEID);
            teNodeIpList.add(CommonUtil.stringToIP(nativeId));
        }
        inputData.setTeNodeList(teNodeIpList);
        nodeMepInput.setIetfEthServicePminput(inputData);
        // Only neId chooses the controller; the node list plays no part in routing.
        String ctrlId = CommonUtil.getNePropertyByOneFilter(ID, neId, OWNERID);
        ForwardResponse response = SouthAdapter.forwardToNextT(ctrlId, SouthAdapterDefine.Operation.QUERY_NODE_MEP, JsonUtil.toJson(nodeMepInput));
        LOGGER.warn("NorthProxy queryNodeMep response: {}", JSON.toJSONString(response));
        return DomainQryUtil.parseMsgBody(response, RestForwardDefine.ContentFormat.JSON, NodeMepOutput.class);
    }

    /**
     * 创建Mep
     *
     * @param createEthmepRequest mep创建的request对象
     */
    @Override
    public void createMep(CreateEthmepRequest createEthmepRequest) throws ServiceException {
        // An empty neId or missing MEP parameters is only logged, and the method returns normally
        // without forwarding, so the caller sees no exception.
        if (StringUtils.isEmpty(createEthmepRequest.getNeId()) || null == createEthmepRequest.getMepParam()) {
            LOGGER.error("[NorthProxy]The CreateEthmepRequest is invalid!");
        } else {
            LOGGER.info("[NorthProxy]The createMep createEthmepRequest is {}", JsonUtil.toJson(createEthmepRequest));
            String neId = createEthmepRequest.getNeId();
            ServicePmPost request = createEthmepRequest.getMepParam();
            // 利用neId分别取到ctrlId和崖山id
            String ctrlId = CommonUtil.getNePropertyByOneFilter(ID, neId, OWNERID);
            String resId = CommonUtil.getNePropertyByOneFilter(ID, neId, RESID);
            // 重新组装mep请求
            ServicePmPost rebuiltRequest = rebuildMepRequest(request, resId);
            LOGGER.warn("[NorthProxy]The createMep request is {}", JsonUtil.toJson(rebuiltRequest));
            // The response is logged but not parsed, so a failure reported in its body does not
            // reach the caller.
            ForwardResponse response = SouthAdapter.forwardToNextT(ctrlId, SouthAdapterDefine.Operation.CREATE_MEP, JsonUtil.toJson(rebuiltRequest));
            LOGGER.warn("NorthProxy createMep response: {}", JSON.toJSONString(response));
        }
    }

    /**
     * 删除Mep
     *
     * @param serviceId 子视图viewId
     * @param neId      网元ID
     */
    @Override
    public void deleteMep(String serviceId, String neId) throws ServiceException {
        // Delete and modify send the same body and differ only in the operation passed to
        // modOrDelMep.
        modOrDelMep(serviceId, neId, SouthAdapterDefine.Operation.DELETE_MEP);
    }

    /**
     * 修改Mep
     *
     * @param serviceId 子视图viewId
     * @param neId      网元ID
     */
    @Override
    public void modifyMep(String serviceId, String neId) throws ServiceException {
        modOrDelMep(serviceId, neId, SouthAdapterDefine.Operation.MODIFY_MEP);
    }

    /**
     * Uses only the first servicePm entry, changes it in place, and wraps it alone in a new
     * ServicePmPost, so later entries and other fields of the incoming request are not carried
     * over; an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    private ServicePmPost rebuildMepRequest(ServicePmPost request, String resId) throws ServiceException {
        ServicePmPostBody servicePmPostBody = request.getIetfEthServicePmperformanceMonitoring().getServicePm().get(0);
        // 因子视图vpnId
        String serviceId = servicePmPostBody.getServiceName();
        // 网络段vpnId
        String segmentVpnId = CommonUtil.getSegVpnId(resId, serviceId);
        servicePmPostBody.setServiceName(segmentVpnId);

        // 设置vlanId, 并检验tp
        Tp tp = CommonUtil.getAccessPoint(resId, serviceId);
        // parseLong needs getVlanList to return a single decimal number; anything else throws
        // NumberFormatException before the tp check below runs.
        servicePmPostBody.setVlanId(Long.parseLong(CommonUtil.getVlanList(tp)));
        if (StringUtils.isEmpty(tp.getContainedMainTP())) {
            throw new ServiceException("[OTNCrossDomain] invalid tp : empty ContainedMainTP");
        }

        // 崖山Tp id转长整数
        PostMepData srcMep = servicePmPostBody.getSourceMep();
        // A tp id that is already all digits is kept; otherwise it is treated as a resId, its
        // nativeId is fetched and reduced to a long by ACTNDataUtil.extractTeTpId. An empty id
        // counts as numeric and stays empty.
        if (!isNumeric(srcMep.getTeTpId())) {
            String tpNativeId = CommonUtil.getTpPropertyByOneFilter(RESID, srcMep.getTeTpId(), NATIVEID);
            Long tpLongId = ACTNDataUtil.extractTeTpId(tpNativeId);
            srcMep.setTeTpId(tpLongId.toString());
        }
        // 崖山网元resId转IP
        if (!isNeIP(srcMep.getTeNodeId())) {
            // A node id not already in dotted IPv4 form is treated as a resId and replaced with
            // the IP derived from its nativeId.
            String nodeId = CommonUtil.getNePropertyByOneFilter(RESID, srcMep.getTeNodeId(), NATIVEID);
            srcMep.setTeNodeId(CommonUtil.stringToIP(nodeId));
        }

        // The remote MEP goes through the same two conversions as the source MEP.
        PostMepData dstMep = servicePmPostBody.getRemoteMep();
        if (!isNumeric(dstMep.getTeTpId())) {
            String tpNativeId = CommonUtil.getTpPropertyByOneFilter(RESID, dstMep.getTeTpId(), NATIVEID);
            Long tpLongId = ACTNDataUtil.extractTeTpId(tpNativeId);
            dstMep.setTeTpId(tpLongId.toString());
        }
        if (!isNeIP(dstMep.getTeNodeId())) {
            String nodeId = CommonUtil.getNePropertyByOneFilter(RESID, dstMep.getTeNodeId(), NATIVEID);
            dstMep.setTeNodeId(CommonUtil.stringToIP(nodeId));
        }

        PerformanceMonitoringData monitoringData = new PerformanceMonitoringData();
        monitoringData.setServicePm(Arrays.asList(servicePmPostBody));
        ServicePmPost rebuiltRequest = new ServicePmPost();
        rebuiltRequest.setIetfEthServicePmperformanceMonitoring(monitoringData);

        return rebuiltRequest;
    }

    /**
     * Resolves the controller id and segment VPN id from neId, sends a ServicePmInput naming the
     * segment VPN with the single monitor role "ietf-eth-tran-types:history", and only logs the
     * response under the operation's name.
     */
    private void modOrDelMep(String serviceId, String neId, SouthAdapterDefine.Operation operation) throws ServiceException {
        String ctrlId = CommonUtil.getNePropertyByOneFilter(ID, neId, OWNERID);
        String resId = CommonUtil.getNePropertyByOneFilter(ID, neId, RESID);
        String segmentVpnId = CommonUtil.getSegVpnId(resId, serviceId);
        ServicePmInput servicePmInput = new ServicePmInput();
        ServicePmInputData servicePmInputData = new ServicePmInputData();
        servicePmInputData.setServiceName(segmentVpnId);
        servicePmInputData.setMonitorRole(Arrays.asList("ietf-eth-tran-types:history"));
        servicePmInput.setIetfEthServicePminput(servicePmInputData);
        ForwardResponse response = SouthAdapter.forwardToNextT(ctrlId, operation, JsonUtil.toJson(servicePmInput));
        LOGGER.warn("NorthProxy {} response: {}", operation.name(), JSON.toJSONString(response));
    }
}
