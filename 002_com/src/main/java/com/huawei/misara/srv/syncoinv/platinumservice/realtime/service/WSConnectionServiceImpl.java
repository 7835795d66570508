/*
 * Asks the connector whether a websocket notification channel exists for the super controller on
 * the service topic. When the connector reports the channel absent, it subscribes to composed VPN
 * notifications and logs the resulting request. openConnection drives the flow: it reads the super
 * controller, checks notify status, then builds a WebSocketRequest. The request's serverUrl comes
 * from getSubscribeUrl, which posts the body built by constructSubscribeReq. Any connector code
 * other than connected or not-connected stops the flow after an error log.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.realtime.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.EstablishInput;
import com.huawei.clouddragon.analyzeradapterservice.model.EstablishOutput;
import com.huawei.clouddragon.analyzeradapterservice.model.EstablishRequest;
import com.huawei.clouddragon.analyzeradapterservice.model.EstablishResponse;
import com.huawei.clouddragon.analyzeradapterservice.model.ObjectTypeInfo;
import com.huawei.clouddragon.analyzeradapterservice.model.Subscription;
import com.huawei.misara.srv.syncoinv.platinumservice.realtime.inf.WSConnectionService;
import com.huawei.misara.srv.syncoinv.platinumservice.realtime.model.ConnectionErrorCode;
import com.huawei.misara.srv.syncoinv.platinumservice.realtime.model.ConnectivityResponse;
import com.huawei.misara.srv.syncoinv.platinumservice.realtime.model.WebSocketRequest;
import com.huawei.misara.srv.syncoinv.platinumservice.utils.WebSocketMgrUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardService;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.srv.syncoinv.utils.qry.ComposedVpnQryUtil;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @描述: websocket长连接建立实现
 * @类名: WSConnectionServiceImpl
 */
@Service("wsConnectionService")
public class WSConnectionServiceImpl implements WSConnectionService {
    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(WSConnectionServiceImpl.class);

    /**
     * 编码格式
     */
    private static final String ENCODING_FORMAT = "encode-json";

    /**
     * websocket协议
     */
    private static final String WEB_SOCKET = "ws";

    /**
     * 订阅主题
     */
    private static final String CMPVPN_TOPIC = "service";

    /**
     * 订阅业务类型
     */
    private static final String BUSINESS_ID_RESOURSE = "resourse";

    /**
     * 订阅版本号
     */
    private static final String VERSION_V1 = "v1";

    // 超时时间
    private static final int ONE_MINUTE = 60;

    // 订阅地址
    private static final String ESTABLISH_SUBSCRIPTION_URL =
        "/restconf/v1/operations/huawei-nce-notification-action:establish-subscription";

    // 云网VPN类别
    private static final String CMPVPN_OBJ_TYPE = "composedvpn";

    // 200响应码
    private static final int HTTPS_OK = 200;

    /**
     * Builds the establish-subscription body: JSON encoding over ws, and one subscription on the
     * service topic holding one object type, composedvpn at version v1. The list getters on
     * Subscription and EstablishInput are added to directly, so they must return non-null mutable
     * lists.
     */
    private static EstablishRequest constructSubscribeReq() {

        // 订阅单元对象Entry
        EstablishInput input = new EstablishInput();

        // 编码格式
        input.setEncoding(ENCODING_FORMAT);

        // 通知接收访问协议，当前固定值ws
        input.setProtocol(WEB_SOCKET);

        // 订阅主题集合
        Subscription subscription = new Subscription();

        // 订阅主题属性
        subscription.setTopic(CMPVPN_TOPIC);

        ObjectTypeInfo objectTypeInfo = new ObjectTypeInfo();

        // 订阅数据版本
        objectTypeInfo.setVersion(VERSION_V1);

        // 业务类型
        objectTypeInfo.setObjectType(CMPVPN_OBJ_TYPE);

        subscription.getObjectTypeInfos().add(objectTypeInfo);

        input.getSubscription().add(subscription);

        // The input is wrapped once more in EstablishRequest, and this wrapper is what gets
        // serialized to JSON as the POST body.
        EstablishRequest establishRequest = new EstablishRequest();

        establishRequest.setInput(input);

        return establishRequest;
    }

    /**
     * 构造订阅服务地址
     */
    private static String getSubscribeUrl() {
        // Every handled failure yields an empty string rather than null. This covers a non-200
        // status, a body that parses to null or lacks output or url, and a ServiceException raised
        // inside this block. Other runtime exceptions propagate.
        try {
            String body = JsonUtil.toJson(constructSubscribeReq());
            LOGGER.warn("Subscribe Req Body is {}", body);

            // 1. 封装转发请求
            ForwardRequest forwardRequest = new ForwardRequest(body);

            // 设置超时时间
            forwardRequest.setTimeout(ONE_MINUTE);

            // 2. 获取超级控制器ID
            String superCtrlId = ComposedVpnQryUtil.getSuperCtrlId();

            // 调用订阅接口
            ForwardResponse forwardResponse = RestForwardService.invoke(RestForwardDefine.RestMethod.POST, superCtrlId,
                ESTABLISH_SUBSCRIPTION_URL, forwardRequest);
            LOGGER.warn("Subscribe response is {}", JsonUtil.toJson(forwardResponse));

            // 判断返回状态
            if (forwardResponse.getRet() != HTTPS_OK) {
                // Only exactly 200 is accepted, so any other code from the forward call, including
                // other 2xx values, is treated as failure.
                LOGGER.error("Invoke subscription url ERROR!");
                return "";
            }

            // 封装订阅返回结果
            EstablishResponse establishResponse = JsonUtil.fromJson(forwardResponse.getMsg(), EstablishResponse.class);

            // Each level is guarded by the Optional chain. For example, a response whose output
            // has no url returns an empty string instead of throwing.
            return Optional.ofNullable(establishResponse).map(EstablishResponse::getOutput).map(EstablishOutput::getUrl)
                .orElse("");
        } catch (ServiceException e) {
            LOGGER.error("Get Subscription URL occurs exception {}", e.getMessage());
            return "";
        }
    }

    /**
     * 记录websocket链结通道的创建信息
     */
    private static void createWebsocketConnection(WebSocketRequest webSocketRequest) {
        // The method only writes the request fields to the warn log; nothing is returned or
        // stored.
        final String ctrlUuid = webSocketRequest.getCtrlUuid();
        final String serverUrl = webSocketRequest.getServerUrl();
        final String nativeId = webSocketRequest.getNativeID();
        final String classifier = webSocketRequest.getClassifier();

        LOGGER.warn("create websocket connection-->topic:{}, controller:{}, nativeId:{}, url:{}, typId:{}", classifier,
            ctrlUuid, nativeId, serverUrl, webSocketRequest.getTypeId());
    }

    /**
     * ServiceException from the super controller lookup or the status check propagates. A failed
     * subscription does not throw; it leaves serverUrl as an empty string.
     */
    @Override
    public void openConnection() throws ServiceException {
        // 1. 获取超级控制器信息和nativeid
        SystemInstance systemInstance = ComposedVpnQryUtil.getSuperCtrl();
        LOGGER.warn("The super ctrl info is {}", JsonUtil.toJson(systemInstance));
        // The same native id feeds both the status check and the request, so both refer to one
        // controller.
        final String nativeId = systemInstance.getNativeId();

        // 2. 调用Connector下发订阅查询请求
        final ConnectivityResponse resConnectivityRsp =
            WebSocketMgrUtil.checkNotifyStatus("a5d9b032-2f01-4608-9027-0b244947b6c8", nativeId, CMPVPN_TOPIC);
        final String resConnectivityCode = resConnectivityRsp.getRetCode();
        LOGGER.warn("The Connector code is {}", resConnectivityCode);

        // 检查连接状态
        if (!ConnectionErrorCode.CONNECTOR_WEBSOCKET_CONNECTED.equals(resConnectivityCode)
            && !ConnectionErrorCode.CONNECTOR_WEBSOCKET_NOT_CONNECTED.equals(resConnectivityCode)) {
            // Codes such as communication failure or timeout end the call here with only a log
            // entry, without raising.
            LOGGER.error("check invalid notify status:{}", resConnectivityCode);
            return;
        }

        // 3. 若无链结则创建websocket连接
        if (ConnectionErrorCode.CONNECTOR_WEBSOCKET_NOT_CONNECTED.equals(resConnectivityCode)) {
            // Reached only when the connector reports no channel; an already connected channel is
            // left untouched.
            final WebSocketRequest webSocketRequest = new WebSocketRequest();
            webSocketRequest.setBusinessId(BUSINESS_ID_RESOURSE);
            webSocketRequest.setClassifier(CMPVPN_TOPIC);
            webSocketRequest.setCtrlUuid(systemInstance.getSystemId());
            webSocketRequest.setNativeID(nativeId);
            // typeId为该订阅单元下资源对象类型
            webSocketRequest.setTypeId("a5d9b032-2f01-4608-9027-0b244947b6c8");
            // The subscription is requested only on this path. An empty result means it failed,
            // and it is still set on the request and logged.
            String serverUrl = getSubscribeUrl();
            webSocketRequest.setServerUrl(serverUrl);

            createWebsocketConnection(webSocketRequest);
        }
    }
}
