/*
 * Builds union-inventory queries for fixed-network interfaces and ports (LTPs) and network
 * elements, sends them through UnionInvQryService or RSSInvQueryUtil, and turns the returned
 * property maps into TerminationPoint or ManagedNE objects via PropertiesModelConvert. Batch
 * lookups take a list of Tp and build one filter per entry; single lookups wrap one column/value
 * pair into a class-based query whose returned columns come from getUnionProperty. The relation
 * lookup for a virtual aggregate interface runs generateQParam, then the relation URL query, then
 * checkQUnionInvResponse, then genIpInfPair, in that order. The class holds only constants, so no
 * mutable state is shared between calls.
 */
package com.misara.srv.syncoinv.rss.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.huawei.nce.anly.inv.cbb.rssinv.RSSInvQueryUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryunioninv.model.ComplexFilterCondtion;
import com.misara.mbbcbb.qryunioninv.model.MappingQueryParam;
import com.misara.mbbcbb.qryunioninv.model.ObjectExportQueryParam;
import com.misara.mbbcbb.qryunioninv.model.PropertyFilterCondition;
import com.misara.mbbcbb.qryunioninv.model.QCondition;
import com.misara.mbbcbb.qryunioninv.model.QParamByClass;
import com.misara.mbbcbb.qryunioninv.model.QUnionInvResponse;
import com.misara.mbbcbb.qryunioninv.service.UnionInvQryService;
import com.misara.mbbcbb.qryunioninv.settings.UnionInvDefine;
import com.misara.srv.syncoinv.common.model.ManagedNE;
import com.misara.srv.syncoinv.common.model.TerminationPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * rss查询工具
 **/
public final class RssQryUtil {
    /**
     * Exact list size isOnlyHaveOneItem accepts as a unique match.
     */
    private static final int VALID_NUM = 1;

    private static final Logger LOGGER = LoggerFactory.getLogger(RssQryUtil.class);

    private static final String RELATION_QRY_URL = "/rest/resource/v3/instances/relations/";

    /**
     * Resolves to "/rest/resource/v3/instances/relations/LtpInverseCarriedOnLtps", queried with a
     * source-instance filter to find the interfaces under a virtual aggregate interface.
     */
    private static final String VIRT_AGG_TP_REL_QRY_URL = RELATION_QRY_URL + "LtpInverseCarriedOnLtps";

    /**
     * Columns requested as the content selector when getUnionProperty is asked for
     * FIXED_NETWORK_ELEMENT.
     */
    private static final String[] NE_PROPERTIES = {
        "resId", "nativeId", "ownerId", "name", "createTime", "last_Modified",
        "remark", "version", "ipAddress", "location", "mac", "sn", "manufacturer",
        "manufactureDate", "longitude", "latitude", "adminState", "productName",
        "isVirtual", "IP.devLsrId", "IP.asNumber", "Qx.physicalId", "Plan.roles",
        "deletetime", "class_Name", "commuState"
    };

    /**
     * Columns requested for FIXED_NETWORK_LTP by getTPsByFilterMap and getSubIPresIdByIpInfId; the
     * converter can only fill fields whose columns are listed here.
     */
    private static final String[] LTP_PROPERTIES = {
        "resId", "nativeId", "nativeId2", "ownerId", "name", "createTime", "last_Modified",
        "remark", "ltpTypeName", "direction", "adminState", "layerRate",
        "portIndex", "ltpRole", "userLabel", "IP.addrv4", "IP.addrv4Mask", "IP.addrv6",
        "Eth.mac", "Eth.mtu", "refParentNE", "Plan.role", "deletetime",
        "Plan.usageState", "layerRateCapability", "signalTypeCapability", "class_Name", "operateState",
        "portType", "isPhysical"};

    /**
     * Relation-row keys read by genIpInfPair; they also form the content selector of the relation
     * query, so renaming one breaks both.
     */
    private static final String SRC_INST_ID = "source_Instance_Id";

    private static final String TARGET_INST_ID = "target_Instance_Id";

    private static final String PORT_ROLE = "role";

    /**
     * One master row plus one slave row; checkQUnionInvResponse rejects any other row count.
     */
    private static final int QUNIONINV_VALID_SIZE = 2;

    private RssQryUtil() {

    }

    /**
     * Builds one AND condition per Tp that matches both the interface name and the parent NE id,
     * puts every condition into a single row filter, and converts the rows to TerminationPoint
     * objects. Only a result with no TerminationPoint throws; a partial match is returned as is.
     */
    public static List<TerminationPoint> getTpsByComplexList(List<Tp> tps) throws ServiceException {
        ObjectExportQueryParam query = new ObjectExportQueryParam();

        List<ComplexFilterCondtion> list = new ArrayList<>();
        for (Tp tp : tps) {
            List<PropertyFilterCondition> simple = new ArrayList<>();
            PropertyFilterCondition tpNameFilter =
                new PropertyFilterCondition(UnionInvDefine.LTP.NAME.getValue(),
                    null, tp.getName());
            simple.add(tpNameFilter);
            PropertyFilterCondition neIdFilter =
                new PropertyFilterCondition(UnionInvDefine.LTP.REF_PARENT_NE.getValue(),
                    null, tp.getNeId());
            simple.add(neIdFilter);
            ComplexFilterCondtion condition = new ComplexFilterCondtion();
            condition.setLogOp("and");
            condition.setSimple(simple);
            list.add(condition);
        }

        QCondition rowFilter = new QCondition();
        rowFilter.setComplex(list);
        query.setRowFilter(rowFilter);
        query.setClassName(UnionInvDefine.ClassName.FIXED_NETWORK_LTP.getValue());

        MappingQueryParam qryParam = new MappingQueryParam();
        qryParam.setQuery(query);
        // The limit equals the input count, so three Tps ask for at most three rows.
        qryParam.setLimit(tps.size());

        QUnionInvResponse qUnionInvResponse = UnionInvQryService.qryUnionInvByMapping(qryParam);
        List<Map<String, Object>> tpList = qUnionInvResponse.getObjList();
        List<TerminationPoint> tpFromMap = PropertiesModelConvert.getTPFromMap(tpList);
        if (!tpFromMap.isEmpty()) {
            return tpFromMap;
        }
        throw new ServiceException(String.format(Locale.ENGLISH,
            "query rss.FixedNetworkLTP[tp size %s] failed~", tps.size()));
    }

    /**
     * Adds one simple RES_ID condition per Tp's NE id and converts the returned rows to ManagedNE.
     * No content selector is set here, unlike the class-based lookups. Two Tps on the same NE add
     * the same condition twice, and the limit still counts both.
     */
    public static List<ManagedNE> getNesByComplexList(List<Tp> tps) throws ServiceException {
        List<PropertyFilterCondition> list = new ArrayList<>();
        for (Tp tp : tps) {
            list.add(new PropertyFilterCondition(UnionInvDefine.NE.RES_ID.getValue(), null, tp.getNeId()));
        }
        QCondition rowFilter = new QCondition();
        rowFilter.setSimple(list);
        ObjectExportQueryParam query = new ObjectExportQueryParam();
        query.setRowFilter(rowFilter);
        query.setClassName(UnionInvDefine.ClassName.FIXED_NETWORK_ELEMENT.getValue());

        MappingQueryParam qryParam = new MappingQueryParam();
        qryParam.setQuery(query);
        qryParam.setLimit(tps.size());

        QUnionInvResponse qUnionInvResponse = UnionInvQryService.qryUnionInvByMapping(qryParam);
        List<Map<String, Object>> mapList = qUnionInvResponse.getObjList();
        List<ManagedNE> fromMap = PropertiesModelConvert.getNEFromMap(mapList);

        // An empty conversion result throws instead of returning an empty list, so callers get
        // either at least one NE or an exception.
        if (!fromMap.isEmpty()) {
            return fromMap;
        }
        throw new ServiceException(String.format(Locale.ENGLISH,
            "query rss.FixedNetworkElement[tp size %s] failed~", tps.size()));
    }

    /**
     * 通过一个条件查询接口或端口
     *
     * @param colName 列名
     * @param value 列名对应的值
     * @param className 接口对应的资源类名
     * @return 唯一匹配的接口或端口对象，不唯一时返回null
     *
     */
    public static TerminationPoint getOneTPInvByOneFilter(String colName, String value,
        UnionInvDefine.ClassName className) {
        // A query error comes back as an empty list, so failures and zero or several matches all
        // give null.
        List<TerminationPoint> tps = getTPsInvByOneFilter(colName, value, className);
        return isOnlyHaveOneItem(tps) ? tps.get(0) : null;
    }

    /**
     * Wraps the single column/value pair in a one-entry map. A ServiceException is logged and
     * swallowed, so an empty list means either no match or a failed query.
     */
    public static List<TerminationPoint> getTPsInvByOneFilter(String colName, String value,
        UnionInvDefine.ClassName className) {
        try {
            Map<String, String> conditionMap = new HashMap<>(1);
            conditionMap.put(colName, value);
            return getTPsByFilterMap(conditionMap, className);
        } catch (ServiceException e) {
            LOGGER.error("getTPsInvByOneFilter error:{}", e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * Turns each map entry into its own AND condition with EQUAL on that column; a null or empty
     * map adds no condition at all. The content selector comes from getUnionProperty, which is
     * empty for classes other than LTP and NE.
     */
    private static List<TerminationPoint> getTPsByFilterMap(Map<String, String> conditionMap,
        UnionInvDefine.ClassName className) throws ServiceException {
        QParamByClass qParamByClass = new QParamByClass();
        if (MapUtils.isNotEmpty(conditionMap)) {
            for (Map.Entry<String, String> condition : conditionMap.entrySet()) {
                qParamByClass.addConditon(new QCondition(QCondition.LogOp.and,
                    new PropertyFilterCondition[] {
                        new PropertyFilterCondition(condition.getKey(),
                            PropertyFilterCondition.OperatorType.EQUAL, condition.getValue())}));
            }
        }

        qParamByClass.addParam(QParamByClass.ParamField.CONTENT_SELECTOR, getUnionProperty(
            className));

        QUnionInvResponse invRsp;
        invRsp = UnionInvQryService.qryUnionInvByClass(className, qParamByClass);

        List<Map<String, Object>> tpList = invRsp.getObjList();

        return PropertiesModelConvert.getTPFromMap(tpList);
    }

    /**
     * True only for a list of exactly one element; null, empty, or two matches all give false.
     */
    private static <T> boolean isOnlyHaveOneItem(List<T> list) {
        return CollectionUtils.isNotEmpty(list) && list.size() == VALID_NUM;
    }

    /**
     * Scans the relation rows, skipping those without a role or source id. Any row whose source id
     * differs from the requested id aborts with an exception. A role containing "VirtualMaster"
     * takes that row's target id as master, "VirtualSlave" as slave, and a later row with the same
     * role overwrites the earlier value.
     */
    private static IpInfPair genIpInfPair(String virtAggTpUniformInvId, List<Map<String, Object>> objList) throws ServiceException {
        String masterUniformInvId = null;
        String slaveUniformInvId = null;
        for (Map<String, Object> object : objList) {
            if (object.get(PORT_ROLE) == null
                || object.get(SRC_INST_ID) == null) {
                continue;
            }
            if (!virtAggTpUniformInvId.equals(String.valueOf(object.get(SRC_INST_ID)))) {
                throw new ServiceException("source_Instance_Id is not equal to " + virtAggTpUniformInvId);
            }
            if (String.valueOf(object.get(PORT_ROLE)).contains("VirtualMaster")) {
                masterUniformInvId = String.valueOf(object.get(TARGET_INST_ID));
            }
            if (String.valueOf(object.get(PORT_ROLE)).contains("VirtualSlave")) {
                slaveUniformInvId = String.valueOf(object.get(TARGET_INST_ID));
            }
        }

        // Both ids must be found, otherwise there is no usable pair and the call fails.
        if (StringUtils.isEmpty(masterUniformInvId) || StringUtils.isEmpty(slaveUniformInvId)) {
            LOGGER.error("masterTpSuperId: {} or backupTpSuperId: {} is empty.",
                masterUniformInvId, slaveUniformInvId);
            throw new ServiceException("masterTpSuperId or backupTpSuperId is empty");
        }

        LOGGER.warn("masterTpSuperId: {}, backupTpSuperId: {}",
            masterUniformInvId, slaveUniformInvId);

        return new IpInfPair(masterUniformInvId, slaveUniformInvId);
    }

    /**
     * Rejects, in order, a null response, a null or empty row list, and any row count other than
     * two, each with a ServiceException.
     */
    private static void checkQUnionInvResponse(QUnionInvResponse qUnionInvResponse) throws ServiceException {
        if (null == qUnionInvResponse) {
            LOGGER.error("qUnionInvResponse is null.");
            throw new ServiceException("qUnionInvResponse is null.");
        }

        List<Map<String, Object>> objList = qUnionInvResponse.getObjList();
        if (null == objList || objList.isEmpty()) {
            LOGGER.error("objList is empty. qUnionInvResponse: {}",
                JsonUtil.toJson(qUnionInvResponse));
            throw new ServiceException("objList is empty. qUnionInvResponse: " + JsonUtil.toJson(qUnionInvResponse));
        }

        LOGGER.info("getIpInfPairByVirtAggTpUniformInvId objList is {}",
            JsonUtil.toJson(objList));

        if (objList.size() != QUNIONINV_VALID_SIZE) {
            throw new ServiceException("error: phy interface num: "
                + objList.size() + " is not "
                + QUNIONINV_VALID_SIZE);
        }
    }

    /**
     * Two lookups: first the LTP whose resId is actualIpInfId, then the sub-interface on the same
     * NE named parent name plus "." plus vlanId. For example, parent "GE0/0/1" and vlanId "100"
     * search for "GE0/0/1.100". Each lookup asks for one row, and the uuid of the sub-interface is
     * returned.
     */
    public static String getSubIPresIdByIpInfId(String actualIpInfId, String vlanId) throws ServiceException {
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put(UnionInvDefine.LTP.RES_ID.getValue(), actualIpInfId);
        //查询接口
        List<Map<String, Object>> actualIpList = RSSInvQueryUtil.getResourceFromRSS(UnionInvDefine.ClassName.FIXED_NETWORK_LTP.getValue(),
                getUnionProperty(UnionInvDefine.ClassName.FIXED_NETWORK_LTP), filterMap, 1);
        List<TerminationPoint> tpFromMap = PropertiesModelConvert.getTPFromMap(actualIpList);
        if (!tpFromMap.isEmpty()) {
            TerminationPoint actualTp = tpFromMap.get(0);
            Map<String, Object> subFilterMap = new HashMap<>();
            subFilterMap.put(UnionInvDefine.LTP.NAME.getValue(), actualTp.getName() + "." + vlanId);
            // The parent's NE id keeps the name match within one device, since the same
            // sub-interface name can exist on several NEs.
            subFilterMap.put(UnionInvDefine.LTP.REF_PARENT_NE.getValue(), actualTp.getMeID());
            //查询子接口
            List<Map<String, Object>> subIpList = RSSInvQueryUtil.getResourceFromRSS(UnionInvDefine.ClassName.FIXED_NETWORK_LTP.getValue(),
                    getUnionProperty(UnionInvDefine.ClassName.FIXED_NETWORK_LTP), subFilterMap, 1);
            if (subIpList != null && !subIpList.isEmpty()) {
                TerminationPoint subTp = PropertiesModelConvert.getTPFromMap(subIpList).get(0);
                return subTp.getUuid();
            }
        }
        // An empty string, not null or an exception, means either the parent interface or the
        // sub-interface was not found.
        return "";
    }

    /**
     * 根据虚拟聚合IP接口的身份ID获取承载该虚拟聚合IP口的对应TP身份ID
     * @param virtAggTpUniformInvId - 虚拟聚合IP接口的身份ID
     * @return IpInfPair 承载该虚拟聚合IP口的主、备TP身份ID
     * @exception ServiceException - 异常
     */
    public static IpInfPair getIpInfPairByVirtAggTpUniformInvId(String virtAggTpUniformInvId) throws ServiceException {

        // Selects the relation rows whose source is the virtual aggregate interface, returning
        // only the role, source and target columns that genIpInfPair reads.
        QParamByClass qParamByClass =
            generateQParam(SRC_INST_ID, virtAggTpUniformInvId,
                Arrays.asList(PORT_ROLE, SRC_INST_ID, TARGET_INST_ID));

        QUnionInvResponse qUnionInvResponse =
            UnionInvQryService.qryUnionInvByUrl(VIRT_AGG_TP_REL_QRY_URL, qParamByClass);

        LOGGER.info("qUnionInvResponse: {}", JsonUtil.toJson(qUnionInvResponse));

        // Must run before genIpInfPair so that method only ever sees exactly two rows.
        checkQUnionInvResponse(qUnionInvResponse);

        return genIpInfPair(virtAggTpUniformInvId, qUnionInvResponse.getObjList());
    }

    /**
     * Builds a single case-sensitive "equal" condition on key, joined with "and", plus the given
     * content selector.
     */
    private static QParamByClass generateQParam(final String key, final String value,
        final List<String> contentSelector) {
        QParamByClass qParamByClass = new QParamByClass();
        QCondition qCondition = new QCondition();
        qCondition.setLogOp("and");

        PropertyFilterCondition simple = new PropertyFilterCondition();
        simple.setName(key);
        simple.setOperator("equal");
        simple.setCaseSensitive(true);
        simple.setValue(value);

        qCondition.setSimple(Arrays.asList(simple));

        qParamByClass.addConditon(qCondition);
        qParamByClass.addParam(QParamByClass.ParamField.CONTENT_SELECTOR, contentSelector);
        return qParamByClass;
    }

    /**
     * Returns Arrays.asList views backed by the constant arrays, so callers must not add or remove
     * elements; other classes get a new empty list.
     */
    private static List<String> getUnionProperty(final UnionInvDefine.ClassName className) {
        if (className == UnionInvDefine.ClassName.FIXED_NETWORK_LTP) {
            return Arrays.asList(LTP_PROPERTIES);
        } else if (className == UnionInvDefine.ClassName.FIXED_NETWORK_ELEMENT) {
            return Arrays.asList(NE_PROPERTIES);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Mutable holder for the master and slave target ids produced by genIpInfPair.
     */
    public static class IpInfPair {
        private String masterInfUniformInvId;

        private String slaveUniformInvId;

        public IpInfPair(String masterInfUniformInvId, String slaveUniformInvId) {
            this.masterInfUniformInvId = masterInfUniformInvId;
            this.slaveUniformInvId = slaveUniformInvId;
        }

        public String getMasterInfUniformInvId() {
            return masterInfUniformInvId;
        }

        public void setMasterInfUniformInvId(String masterInfUniformInvId) {
            this.masterInfUniformInvId = masterInfUniformInvId;
        }

        public String getSlaveUniformInvId() {
            return slaveUniformInvId;
        }

        public void setSlaveUniformInvId(String slaveUniformInvId) {
            this.slaveUniformInvId = slaveUniformInvId;
        }
    }
}
