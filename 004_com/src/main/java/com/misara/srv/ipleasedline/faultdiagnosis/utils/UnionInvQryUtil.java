/*
 * Looks up inventory records through UnionInvQryService. Each method builds a QParamByClass with
 * one equality filter and a content selector naming the wanted fields, then queries either the LTP
 * class or the network element class. When nothing matches it throws a ServiceException. When more
 * than one record matches it logs a warning and continues, using the first record in the order the
 * service returns.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.qryunioninv.model.PropertyFilterCondition;
import com.misara.mbbcbb.qryunioninv.model.QCondition;
import com.misara.mbbcbb.qryunioninv.model.QParamByClass;
import com.misara.mbbcbb.qryunioninv.model.QUnionInvResponse;
import com.misara.mbbcbb.qryunioninv.service.UnionInvQryService;
import com.misara.mbbcbb.qryunioninv.settings.UnionInvDefine;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 通过统一清单查询 Ne Tp 等数据工具类
 *
 */
public final class UnionInvQryUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(UnionInvQryUtil.class);
    
    /**
     * A match count above this value is logged as a warning, not treated as an error.
     */
    private static final int VALID_NUM = 1;
    
    private UnionInvQryUtil() {
        
    }
    
    /**
     * 根据 native id，查询 ltp 的名称和 IP
     * 
     * @param nativeId 源端 NativeId
     * @return tp对象，包含 name、ipv4 地址字段
     * @throws ServiceException service异常
     */
    public static Map<String, Object> getIpAddrByNativeId(String nativeId) throws ServiceException {

        // The filter and selector must both be set before the query is sent. The returned map
        // holds only the selected name and IPv4 fields.
        final QParamByClass qParamByClass = new QParamByClass();
        // 查询 native id等于源端nativeId的记录
        qParamByClass.addConditon(new QCondition(QCondition.LogOp.and, new PropertyFilterCondition[] {
            new PropertyFilterCondition(UnionInvDefine.LTP.NATIVE_ID.getValue(),
                PropertyFilterCondition.OperatorType.EQUAL, nativeId)}));
        
        // 返回 name 和 ipv4 地址
        qParamByClass.addParam(QParamByClass.ParamField.CONTENT_SELECTOR,
            Arrays.asList(UnionInvDefine.LTP.NAME.getValue(), UnionInvDefine.LTP.IP_ADDRV4.getValue()));
        
        // 查询表为 LTP
        QUnionInvResponse invRsp = UnionInvQryService.qryUnionInvByClass(UnionInvDefine.ClassName.FIXED_NETWORK_LTP,
            qParamByClass);
        // An empty or null list is treated as "not found".
        List<Map<String, Object>> relativeTp = invRsp.getObjList();
        
        if (CollectionUtils.isEmpty(relativeTp)) {
            LOGGER.error("not find ltp by nativeId {}", nativeId);
            throw new ServiceException("not find ltp id by ip " + nativeId);
        }
        // With duplicates, the first record wins, so the result depends on the order the service
        // returns.
        if (relativeTp.size() > VALID_NUM) {
            LOGGER.warn("match result is not 1, nativeId: {}", nativeId);
        }
        
        // 返回第一条记录
        return relativeTp.get(0);
    }
    
    /**
     * 根据ip 查询网元库存ID，该网元库存ID是ip所在的网元的库存id
     *
     * @param ipAddr ip地址，点分十进制格式，如"192.168.1.1"
     * @return 网元ID
     * @throws ServiceException service异常
     */
    public static String qryNeMeIdByIp(String ipAddr) throws ServiceException {

        // Matches LTPs whose IPv4 address equals ipAddr and asks only for the parent network
        // element reference.
        final QParamByClass qParamByClass = new QParamByClass();
        // 查询 ipAddr等于入参IP值的记录
        qParamByClass.addConditon(new QCondition(QCondition.LogOp.and, new PropertyFilterCondition[] {
            new PropertyFilterCondition(UnionInvDefine.LTP.IP_ADDRV4.getValue(),
                PropertyFilterCondition.OperatorType.EQUAL, ipAddr)}));

        // 返回 REF_PARENT_NE字段
        qParamByClass.addParam(QParamByClass.ParamField.CONTENT_SELECTOR,
            Collections.singletonList(UnionInvDefine.LTP.REF_PARENT_NE.getValue()));

        // 查询表为 LTP
        QUnionInvResponse invRsp = UnionInvQryService.qryUnionInvByClass(UnionInvDefine.ClassName.FIXED_NETWORK_LTP,
            qParamByClass);
        // If the first record lacks REF_PARENT_NE, String.valueOf produces the text "null" instead
        // of throwing.
        List<Map<String, Object>> relativeTp = invRsp.getObjList();

        if (CollectionUtils.isEmpty(relativeTp)) {
            LOGGER.error("not find Ne native id by ip {}", ipAddr);
            throw new ServiceException("not find Ne native id by ip " + ipAddr);
        }
        if (relativeTp.size() > VALID_NUM) {
            LOGGER.warn("match result is not 1, ipAddr: {}", ipAddr);
        }

        // 获取所属网元ID
        return String.valueOf(relativeTp.get(0).get(UnionInvDefine.LTP.REF_PARENT_NE.getValue()));
    }

    /**
     * 根据网元 meId 查询网元 native id
     *
     * @param neMeId 网元库存ID
     * @return 网元 native id
     * @throws ServiceException 未查询到网元时抛出异常
     */
    public static String qryNeNativeIdByNeMeId(String neMeId) throws ServiceException {
        // The second lookup step: turns the network element id from qryNeMeIdByIp into the network
        // element's native id, by querying the network element class on its resource id.
        final QParamByClass qParamByClass = new QParamByClass();
        // 查询 resId 等于入参 neMeId 的记录
        qParamByClass.addConditon(new QCondition(QCondition.LogOp.and, new PropertyFilterCondition[] {
                new PropertyFilterCondition(UnionInvDefine.NE.RES_ID.getValue(),
                    PropertyFilterCondition.OperatorType.EQUAL, neMeId)}));

        // 返回 NATIVE_ID字段
        qParamByClass.addParam(QParamByClass.ParamField.CONTENT_SELECTOR,
            Collections.singletonList(UnionInvDefine.NE.NATIVE_ID.getValue()));
        // 查询表为网元
        QUnionInvResponse invRsp = UnionInvQryService.qryUnionInvByClass(
            UnionInvDefine.ClassName.FIXED_NETWORK_ELEMENT, qParamByClass);
        List<Map<String, Object>> relativeNe = invRsp.getObjList();

        // No match throws. Several matches only warn, and the first record's NATIVE_ID is returned
        // as text.
        if (CollectionUtils.isEmpty(relativeNe)) {
            LOGGER.error("not find Ne native id by meID {}", neMeId);
            throw new ServiceException("not find Ne native id by meID " + neMeId);
        }
        if (relativeNe.size() > VALID_NUM) {
            LOGGER.warn("match result is not 1, ipAddr: {}", neMeId);

        }

        // 获取网元 native id
        return String.valueOf(relativeNe.get(0).get(UnionInvDefine.NE.NATIVE_ID.getValue()));
    }

 
}
