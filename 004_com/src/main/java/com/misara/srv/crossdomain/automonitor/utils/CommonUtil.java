/*
 * Provides static helpers for leased-line monitoring. It turns numeric IPv4 values into dotted
 * strings and reads one property of a network element or port from the union inventory, matched by
 * a single equality filter. It fetches a composed VPN over REST, with a bounded retry, and
 * searches it for the segment or access point on a given element. It also pulls the first
 * non-empty VLAN text out of a TP's type specs. The class keeps no mutable state, so callers may
 * use the methods in any order.
 */
package com.misara.srv.crossdomain.automonitor.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ComposedVpn;
import com.huawei.cloudsop.analyzerleasedlineservice.model.EthernetTpSpec;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SegmentVpn;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Tp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TpTypeSpec;
import com.huawei.cloudsop.common.tokenhelper.util.URIPathUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.qryunioninv.model.PropertyFilterCondition;
import com.misara.mbbcbb.qryunioninv.model.QCondition;
import com.misara.mbbcbb.qryunioninv.model.QParamByClass;
import com.misara.mbbcbb.qryunioninv.model.QUnionInvResponse;
import com.misara.mbbcbb.qryunioninv.service.UnionInvQryService;
import com.misara.mbbcbb.qryunioninv.settings.UnionInvDefine;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * @className: CommonUtil <br>
 * @description: 其他公用方法 <br>
 */
public final class CommonUtil {

    private static final MisaRaLogger LOGGER =
        MisaRaLoggerFactory.getLogger(CommonUtil.class);

    /**
     * Columns requested for network-element inventory queries in getNePropertyByOneFilter; the
     * target property is read from the object these columns return.
     */
    private static final String[] NE_PROPERTIES = {
        "resId",
        "nativeId",
        "nativeId2",
        "ownerId",
        "name",
        "createTime",
        "last_Modified",
        "remark",
        "version",
        "ipAddress",
        "location",
        "mac",
        "sn",
        "manufacturer",
        "manufactureDate",
        "longitude",
        "latitude",
        "adminState",
        "productName",
        "isVirtual",
        "IP.devLsrId",
        "IP.asNumber",
        "Qx.physicalId",
        "Plan.roles",
        "deletetime",
        "class_Name",
        "commuState"
    };

    /**
     * Columns requested for logical-port inventory queries in getTpPropertyByOneFilter, in the
     * same role as NE_PROPERTIES.
     */
    private static final String[] LTP_PROPERTIES = {
        "resId",
        "nativeId",
        "nativeId2",
        "ownerId",
        "name",
        "createTime",
        "last_Modified",
        "remark",
        "ltpTypeName",
        "direction",
        "adminState",
        "layerRate",
        "portIndex",
        "ltpRole",
        "userLabel",
        "IP.addrv4",
        "IP.addrv4Mask",
        "IP.addrv6",
        "Eth.mac",
        "Eth.mtu",
        "refParentNE",
        "Plan.role",
        "deletetime",
        "Plan.usageState",
        "layerRateCapability",
        "signalTypeCapability",
        "class_Name",
        "operateState",
        "portType",
        "isPhysical"

    };

    /**
     * Private so the static-only utility is never instantiated.
     */
    private CommonUtil() {
    }

    /**
     * 长整型ip转IP字符串
     * <p>
     * 将一个长整型的IP转换成为字符串形式的IP。
     *
     * @param longIp 长整型的IP
     * @return 字符串IP
     */
    private static String longToIP(long longIp) {
        StringBuffer sb = new StringBuffer("");
        sb.append(longIp >>> 24)
                .append(".")
                .append((longIp & 0x00FFFFFF) >>> 16)
                .append(".")
                .append((longIp & 0x0000FFFF) >>> 8)
                .append(".")
                .append(longIp & 0x000000FF);
        return sb.toString();
    }

    /**
     * 将数据库中返回的Ip字段转成可读IP，如果已经为可读IP，则不修改
     * @param ipStr 数据库中Ip字段
     * @return 可读IP
     */
    public static String stringToIP(String ipStr) {
        // StringUtils.isNumeric is false for null, empty or dotted text, so these pass through
        // unchanged. Only an all-digit string is converted; one too long for a long makes
        // Long.parseLong throw NumberFormatException.
        if(StringUtils.isNumeric(ipStr)){
            return longToIP(Long.parseLong(ipStr));
        }
        return ipStr;
    }

    /**
     * getNePropertyByOneFilter
     *
     * @param colName 物理资源实例查询参数，用于查询所用物理网元资源的基本属性
     * @param value   属性值
     * @param target  需要获取属性值
     * @return String 需要获取属性值
     * @throws ServiceException service服务层异常
     * @description: 根据物理网元资源的基本属性进行单属性（名称、网元IP、MAC）过滤查询，并获取该网元其它属性的值
     */
    public static String getNePropertyByOneFilter(String colName, String value, String target) throws ServiceException {
        QParamByClass qParamByClass = new QParamByClass();
        // A single AND condition with EQUAL means only exact matches on colName are returned.
        qParamByClass.addConditon(new QCondition(QCondition.LogOp.and,
                new PropertyFilterCondition(colName,
                        PropertyFilterCondition.OperatorType.EQUAL, value)));
        qParamByClass.addParam(QParamByClass.ParamField.CONTENT_SELECTOR, Arrays.asList(NE_PROPERTIES));
        QUnionInvResponse invRsp = UnionInvQryService.qryUnionInvByClass(UnionInvDefine.ClassName.FIXED_NETWORK_ELEMENT,
                qParamByClass);
        // Only the first matching element is used when several share the filter value. A null
        // response, an empty list or a null target value all end in the same ServiceException, so
        // callers never receive null.
        return Optional.ofNullable(invRsp)
                .map(QUnionInvResponse::getObjList)
                .filter(neList -> !neList.isEmpty())
                .map(neList -> neList.get(0))
                .map(ne -> ne.get(target))
                .map(Object::toString)
                .orElseThrow(() -> new ServiceException("can not get Ne property!"));
    }

    /**
     * getTpPropertyByOneFilter
     *
     * @param colName  物理端口资源实例查询参数，用于查询所用物理端口资源的基本属性
     * @param value    属性值
     * @param target   需要获取属性值
     * @return String 需要获取属性值
     * @throws ServiceException 无法在库存中查询到数据时抛出的异常
     * @description: 根据物理端口资源的基本属性进行单属性（网元IP、名称）过滤查询，并获取该端口其它属性的值
     */
    public static String getTpPropertyByOneFilter(String colName, String value, String target) throws ServiceException {
        QParamByClass qParamByClass = new QParamByClass();
        qParamByClass.addConditon(new QCondition(QCondition.LogOp.and,
                new PropertyFilterCondition(colName,
                        PropertyFilterCondition.OperatorType.EQUAL, value)));
        qParamByClass.addParam(QParamByClass.ParamField.CONTENT_SELECTOR, Arrays.asList(LTP_PROPERTIES));
        QUnionInvResponse invRsp = UnionInvQryService.qryUnionInvByClass(UnionInvDefine.ClassName.FIXED_NETWORK_LTP,
                qParamByClass);
        // Same first-match rule as the element lookup: a missing response, an empty list or a null
        // property becomes a ServiceException rather than null.
        return Optional.ofNullable(invRsp)
                .map(QUnionInvResponse::getObjList)
                .filter(tpList -> !tpList.isEmpty())
                .map(tpList -> tpList.get(0))
                .map(tp -> tp.get(target))
                .map(Object::toString)
                .orElseThrow(() -> new ServiceException("can not get Tp property!"));
    }


    /**
     * 根据雷达专线id查询对应UNDERLAYVPN编排后的业务实例
     *
     * @param composedVpnId 雷达专线id
     * @return ComposedVpn UNDERLAYVPN编排后的业务实例
     * @throws ServiceException 调用失败抛异常
     */
    private static ComposedVpn queryComposedVpn(String composedVpnId) throws ServiceException {
        // Rejected before any request, so the retry loop only runs with a usable id.
        if (StringUtils.isEmpty(composedVpnId)) {
            LOGGER.error("[ERROR]: invalid composedVpnId");
            throw new ServiceException("invalid composedVpnId");
        }
        int retryCount = 0;
        // Each pass builds a fresh request. A ServiceException counts as one failed attempt, and
        // the third failure rethrows that exception, so at most RETRY_COUNT (3) calls are made,
        // with no pause between them. Other exception types leave at once.
        while (true) {
            try {
                RestfulParametes restfulParametes = new RestfulParametes();
                String uri = URIPathUtil.getUrl(QRY_SINGLE_COMPOSEDVPN, new String[]{composedVpnId});
                RestfulResponse response = SecurityRestfulProxy.get(uri, restfulParametes);
                return RestRspUtil.getContent(response, ComposedVpn.class);
            } catch (ServiceException e) {
                retryCount++;
                LOGGER.warn("[WARN]: queryComposedVpn failed. retry {}, composedVpnId {}", retryCount, composedVpnId);
                if (retryCount >= RETRY_COUNT) {
                    throw e;
                }
            }
        }
    }

    /**
     * 查询雷达专线所在的segmentId
     *
     * @param neResId 所在网元id
     * @param composedVpnId 雷达专线id
     * @return String segmentId
     * @throws ServiceException 调用失败抛异常
     */
    public static String getSegVpnId(String neResId, String composedVpnId) throws ServiceException {
        // Empty input is logged and answered with null instead of an exception, so callers must
        // handle a null id.
        if (StringUtils.isEmpty(neResId) || StringUtils.isEmpty(composedVpnId)) {
            LOGGER.error("[ERROR]: invalid neResId or composedVpnId");
            return null;
        }
        ComposedVpn composedVpn = queryComposedVpn(composedVpnId);
        // A null decoded body is treated as a failed query, even after the retries succeeded.
        if (null == composedVpn) {
            throw new ServiceException("queryComposedVpn failed.");
        }
        List<SegmentVpn> segmentVpns = composedVpn.getSegVpnList();
        SegmentVpn targetSegment = null;
        // Segments are scanned in list order, and the first one whose access points include a TP
        // on neResId wins. When none matches, the method returns null.
        for (SegmentVpn segmentVpn : segmentVpns) {
            List<Tp> tpList = segmentVpn.getVpnInfo().getAccessPointList();
            if (tpList.stream().anyMatch(tp -> tp.getNeId().equals(neResId))) {
                targetSegment = segmentVpn;
                break;
            }
        }
        return targetSegment != null ? targetSegment.getUuid() : null;
    }

    /**
     * 查询雷达专线所在的TP
     *
     * @param neResId 所在网元id
     * @param composedVpnId 雷达专线id
     * @return Tp 逻辑端口
     * @throws ServiceException 调用失败抛异常
     */
    public static Tp getAccessPoint(String neResId, String composedVpnId) throws ServiceException {
        // Unlike getSegVpnId, the ids are not checked first. An empty composedVpnId throws from
        // queryComposedVpn, and neResId must be non-null because equals is called on it.
        ComposedVpn composedVpn = queryComposedVpn(composedVpnId);
        if (null == composedVpn) {
            throw new ServiceException("queryComposedVpn failed.");
        }
        Tp targetTp = null;
        // Searches the VPN's own access-point list, not the per-segment lists, and returns the
        // first TP on the element or null.
        for (Tp tp : composedVpn.getAccessPointList()) {
            if (neResId.equals(tp.getNeId())) {
                targetTp = tp;
                break;
            }
        }
        return targetTp;
    }

    /**
     * Joins the C-VLAN, S-VLAN and dot1q VLAN lists in that fixed order with no separator,
     * skipping empty ones. A null spec gives "".
     */
    private static String getVlanInfo(EthernetTpSpec ethernetTpSpec) {
        if (null == ethernetTpSpec) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(ethernetTpSpec.getQinqCvlanList())) {
            sb.append(ethernetTpSpec.getQinqCvlanList());
        }
        if (!StringUtils.isEmpty(ethernetTpSpec.getQinqSvlanList())) {
            sb.append(ethernetTpSpec.getQinqSvlanList());
        }
        if (!StringUtils.isEmpty(ethernetTpSpec.getDot1qVlanList())) {
            sb.append(ethernetTpSpec.getDot1qVlanList());
        }
        return sb.toString();
    }


    /**
     * getVlanList
     *
     * @param tp  需要处理的映射tp
     * @return String
     * @description: 1、获取tp的vlan 信息
     */
    public static String getVlanList(Tp tp) {
        if (tp == null) {
            return "";
        }
        // Null specs are skipped, and the first spec whose joined VLAN text is non-empty is
        // returned. The text is rebuilt for the return, so both calls see the same fields.
        for (TpTypeSpec tpTypeSpec : tp.getTypeSpecList()) {
            if (tpTypeSpec == null) {
                continue;
            }
            EthernetTpSpec ethernetTpSpec = tpTypeSpec.getEthernetTpSpec();
            if (!StringUtils.isEmpty(getVlanInfo(ethernetTpSpec))) {
                return getVlanInfo(ethernetTpSpec);
            }
        }
        // Reached only when no spec carries VLAN data; the whole TP is logged as JSON before "" is
        // returned.
        LOGGER.info("tp vlan info.{}",  JsonUtil.toJson(tp));
        return "";
    }

    /**
     * Total number of attempts made by queryComposedVpn, counting the first.
     */
    private static final int RETRY_COUNT = 3;
    /**
     * The {} placeholder is filled with the composed VPN id by URIPathUtil.getUrl.
     */
    private static final String QRY_SINGLE_COMPOSEDVPN = "/rest/dsoe-management/v1/extend-operation/underlayvpn/composedvpn/{}";

}
