/*
 * Builds inventory queries for the sync job and runs them through QryExistInvV2Service. Most
 * methods fill one InvCondition with a fixed id, a resource type, a property, an operator and
 * values, then pass it to qryInvDataByCondi with the fields to return and the paging. The others
 * put several conditions in an InvFilter: each gets its own id, a status condition from
 * buildStatusCondi is added, and a criteria string joins those ids with and/or, so the ids named
 * in the criteria must match the ids set on the conditions. Results come back as InvQueryData;
 * only qryInvByFilterSpec reshapes them, via InvQueryDataUtil.getExistInvs.
 */
package com.misara.srv.syncoinv.utils.qry;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvFilter;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.qryinv.v2.service.QryExistInvV2Service;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.IPINTERFACE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 库存查询Util
 *
 */
public final class InvQryUtil {
    /**
     * 库存查询Util 私有构造函数
     */
    private InvQryUtil() {
    }

    /**
     * 查询条件ID
     */
    private static final String INV_CONDI = "invCondi";

    /**
     * NO_EQUEL
     */
    private static final String NO_EQUEL = "!=";

    /**
     * IN OPERATOR
     */
    private static final String IN = "in";

    /**
     * 分页查询非当前任务骨干vpn
     *
     * @param taskId 同步任务ID
     * @param pageSize 分页大小
     * @param offSet 分页偏移量
     * @return InvQueryData LEASEDLINE资源结果集
     * @throws ServiceException 引配 exception
     */
    public static InvQueryData qryUnmarkedComposedVpns(String taskId, int pageSize, String offSet)
            throws ServiceException {
        // Matches LEASEDLINE records whose TASK_ID differs from taskId, compared case-sensitively,
        // i.e. records the given task has not stamped.
        InvCondition taskIdCondition = new InvCondition();
        taskIdCondition.setId(INV_CONDI);
        // InvRes 标识
        taskIdCondition.setResSpecID(LeasedlineResType.LEASEDLINE.getValue());
        taskIdCondition.setInvProperty(LEASEDLINE.TASK_ID.getValue());
        // "!=" is used with a single value, so the list holds taskId alone.
        taskIdCondition.setOperator(NO_EQUEL);
        taskIdCondition.setCaseSensitive(true);
        taskIdCondition.setValues(Collections.singletonList(taskId));

        // Only TENANTID is requested for each record; paging follows the caller's pageSize and
        // offSet.
        return QryExistInvV2Service.qryInvDataByCondi(LeasedlineResType.LEASEDLINE.getValue(),
                Collections.singletonList(LEASEDLINE.TENANTID.getValue()), taskIdCondition, pageSize, offSet);
    }

    /**
     * 根据id列表查库存的接口
     *
     * @param ipInfLongIds ip口id列表
     * @return InvQueryData {@link InvQueryData} ip口结果集
     * @throws ServiceException 引配 exception
     */
    public static InvQueryData qryIpInfInvs(List<String> ipInfLongIds) throws ServiceException {
        // Combines a UUID IN condition with the status condition, so only ip interfaces from the
        // id list that also pass the status check are returned.
        String resType = LeasedlineResType.IPINTERFACE.getValue();
        List<InvCondition> propCondList = new ArrayList<>(3);
        InvCondition tpCondi = new InvCondition();
        tpCondi.setId("ipInfCondi");
        tpCondi.setResSpecID(resType);
        tpCondi.setInvProperty(InventorySetting.COMMON.UUID.getValue());
        tpCondi.setOperator(IN);
        tpCondi.setValues(ipInfLongIds);
        propCondList.add(tpCondi);

        InvCondition statusCondi = QryExistInvV2Service.buildStatusCondi(resType);
        propCondList.add(statusCondi);

        InvFilter filter = new InvFilter();
        filter.setPropCondList(propCondList);
        // The criteria names the two condition ids, e.g. "(ipInfCondi and S)" where S is the id
        // buildStatusCondi set.
        filter.setCriteria(String.format(Locale.ENGLISH, "(%s and %s)", tpCondi.getId(), statusCondi.getId()));

        // Page size is the number of ids and the offset is null, e.g. 50 ids give one page of up
        // to 50 records, enough for all matches when each id matches at most one record.
        return QryExistInvV2Service.qryInvData(resType,
                Arrays.asList(InventorySetting.COMMON.SHOW_NAME.getValue(), InventorySetting.COMMON.UUID.getValue(),
                        IPINTERFACE.NEID.getValue(), IPINTERFACE.NATIVEID.getValue(), IPINTERFACE.IPADDRESS.getValue(),
                        InventorySetting.COMMON.DSRCRESID.getValue()),
                filter, ipInfLongIds.size(), null);
    }

    /**
     * 基于条件查询库存资源
     *
     * @param restype 查询的资源类型
     * @param resInsIds 资源实例ID清单
     * @param fields 需返回的资源字段清单
     * @param pageSize 分页大小
     * @param offSet 偏移量
     * @return 查询结果
     * @throws ServiceException 引配抛出的异常
     */
    public static InvQueryData qryInvByIds(String restype, List<String> resInsIds, List<String> fields,
                                           int pageSize, String offSet) throws ServiceException {
        // Matches any resource type by UUID against resInsIds, with no status condition; fields
        // and paging come from the caller.
        InvCondition invCondition = new InvCondition();
        invCondition.setId(INV_CONDI);
        // InvRes 标识
        invCondition.setResSpecID(restype);
        // InvResInstance 长标识
        invCondition.setInvProperty(InventorySetting.COMMON.UUID.getValue());
        invCondition.setOperator(IN);
        invCondition.setValues(resInsIds);

        return QryExistInvV2Service.qryInvDataByCondi(restype, fields, invCondition, pageSize, offSet);
    }

    /**
     * 批量查询骨干vpn
     *
     * @param composedVpnIds 骨干vpn Id集合
     * @return 骨干vpn结果集
     * @throws ServiceException 引配 exception
     */
    public static InvQueryData qryComposedVpns(List<String> composedVpnIds) throws ServiceException {
        // Matches LEASEDLINE records whose COMPOSEDVPN_ID is in the list, case-sensitively, with
        // no status condition.
        InvCondition invCondition = new InvCondition();
        invCondition.setId(INV_CONDI);
        // InvRes 标识
        invCondition.setResSpecID(LeasedlineResType.LEASEDLINE.getValue());
        invCondition.setInvProperty(LEASEDLINE.COMPOSEDVPN_ID.getValue());
        invCondition.setOperator(IN);
        invCondition.setCaseSensitive(true);
        invCondition.setValues(composedVpnIds);

        // Page size equals the number of ids with a null offset, so the results arrive in one page
        // sized to the request.
        return QryExistInvV2Service.qryInvDataByCondi(LeasedlineResType.LEASEDLINE.getValue(),
                Arrays.asList(InventorySetting.COMMON.COMMONUUID.getValue(), LEASEDLINE.TENANTID.getValue(),
                        LEASEDLINE.COMPOSEDVPN_ID.getValue(), LEASEDLINE.AUTOGRAPH.getValue()),
                invCondition, composedVpnIds.size(), null);
    }

    /**
     * 根据租户分页查询骨干vpn
     *
     * @param tenantIds 租户Id
     * @param pageSize 分页大小
     * @param offSet 偏移量
     * @return 骨干vpn结果集
     * @throws ServiceException 引配 exception
     */
    public static InvQueryData qryComposedVpns(List<String> tenantIds, int pageSize, String offSet)
            throws ServiceException {
        // Matches LEASEDLINE records by TENANTID; case sensitivity stays at the InvCondition
        // default, unlike the task and VPN id queries.
        InvCondition invCondition = new InvCondition();
        invCondition.setId(INV_CONDI);
        // InvRes 标识
        invCondition.setResSpecID(LeasedlineResType.LEASEDLINE.getValue());
        invCondition.setInvProperty(LEASEDLINE.TENANTID.getValue());
        invCondition.setOperator(IN);
        invCondition.setValues(tenantIds);
        // Only TENANTID is returned, so callers get which tenants own lines, not the line details.
        return QryExistInvV2Service.qryInvDataByCondi(LeasedlineResType.LEASEDLINE.getValue(),
                Collections.singletonList(LEASEDLINE.TENANTID.getValue()), invCondition, pageSize, offSet);
    }

    /**
     * 批量查询租户
     *
     * @param tenantIds 租户id列表
     * @param fields 需返回的租户字段清单
     * @param pageSize 分页大小
     * @param offSet 偏移量
     * @return 租户资源结果集
     * @throws ServiceException 引配 exception
     */
    public static InvQueryData qryTenants(List<String> tenantIds, List<String> fields, int pageSize, String offSet)
            throws ServiceException {
        // For null tenantIds the condition stays null and is passed as is, so no id filter is
        // built; an empty list still builds an IN condition, with no values.
        InvCondition invCondi = null;
        if (tenantIds != null) {
            invCondi = new InvCondition();
            invCondi.setId(INV_CONDI);
            invCondi.setResSpecID(LeasedlineResType.TENANT.getValue());
            invCondi.setInvProperty(InventorySetting.COMMON.UUID.getValue());
            invCondi.setOperator(IN);
            invCondi.setValues(tenantIds);
        }
        return QryExistInvV2Service.qryInvDataByCondi(LeasedlineResType.TENANT.getValue(), fields, invCondi,
                pageSize, offSet);
    }

    /**
     * 根据条件筛选查询资源
     *
     * @param resType 资源类型
     * @param key key键
     * @param values 列表条件值
     * @param props 返回值的key列表
     * @return 查询资源的Map
     * @throws ServiceException 引配 exception
     */
    public static Map<String, Map<String, List<String>>> qryInvByFilterSpec(InventorySetting.ResType resType, String key,
                                                                            List<String> values, List<String> props) throws ServiceException {
        // An empty key or value list returns an empty map without any inventory call.
        if (StringUtils.isEmpty(key) || CollectionUtils.isEmpty(values)) {
            return Collections.emptyMap();
        }

        // The key is used as the property name directly, so any property of resType can be matched
        // with IN.
        List<InvCondition> propCondList = new ArrayList<>(2);
        InvCondition condi1 = new InvCondition();
        condi1.setId("Condi1");
        condi1.setResSpecID(resType.getValue());
        condi1.setInvProperty(key);
        condi1.setOperator(IN);
        condi1.setValues(values);
        propCondList.add(condi1);

        InvCondition statusCondi = QryExistInvV2Service.buildStatusCondi(resType.getValue());
        propCondList.add(statusCondi);

        InvFilter filter = new InvFilter();
        filter.setPropCondList(propCondList);
        // The criteria reads "(Condi1 and S)", where S is the id of the status condition.
        filter.setCriteria(String.format(Locale.ENGLISH, "(%s and %s)", condi1.getId(), statusCondi.getId()));

        // Page size is values.size() with a null offset, e.g. 20 values ask for one page of 20.
        InvQueryData invQueryData = QryExistInvV2Service.qryInvData(resType.getValue(), props, filter, values.size(), null);

        // The raw query result is converted into the nested map returned to the caller.
        return InvQueryDataUtil.getExistInvs(invQueryData);
    }

    /**
     * 分页查询网元资源
     *
     * @param neIds 存在的网元Uuid列表
     * @param pageSize 页大小
     * @param offSet 偏移量
     * @return 网元结果集
     * @throws ServiceException 引配 exception
     */
    public static InvQueryData qryNes(Collection<String> neIds, int pageSize, String offSet) throws ServiceException {
        // Null neIds leave the condition null, as in qryTenants; the ids are copied into a new
        // ArrayList, so a Set or any other Collection can be passed.
        InvCondition invCondi = null;
        if (neIds != null) {
            invCondi = new InvCondition();
            invCondi.setId(INV_CONDI);
            invCondi.setResSpecID(LeasedlineResType.NE.getValue());
            invCondi.setInvProperty(InventorySetting.COMMON.UUID.getValue());
            invCondi.setOperator(IN);
            invCondi.setValues(new ArrayList<>(neIds));
        }
        // Returns UUID, COMMONUUID and SHOW_NAME for each network element.
        return QryExistInvV2Service.qryInvDataByCondi(LeasedlineResType.NE.getValue(), Arrays.asList(
                InventorySetting.COMMON.UUID.getValue(), InventorySetting.COMMON.COMMONUUID.getValue(), InventorySetting.COMMON.SHOW_NAME.getValue()),
                invCondi, pageSize, offSet);
    }

    /**
     * 根据tp名称和neId查询tp
     *
     * @param neIds 网元ids
     * @param tpNames tp名称
     * @param pageSize 页大小
     * @param offSet 偏移量
     * @return 查询出来的tp
     * @throws ServiceException 引配异常
     */
    public static InvQueryData qryTps(List<String> neIds, List<String> tpNames, int pageSize, String offSet)
            throws ServiceException {
        // Finds TPs whose name is in tpNames and whose NEID is in neIds and that pass the status
        // condition.
        String resType = LeasedlineResType.TP.getValue();
        List<InvCondition> propCondList = new ArrayList<>(3);
        InvCondition tpNameCondi = new InvCondition();
        tpNameCondi.setId("tpNameCondi");
        tpNameCondi.setResSpecID(resType);
        tpNameCondi.setInvProperty(InventorySetting.COMMON.SHOW_NAME.getValue());
        tpNameCondi.setOperator(IN);
        tpNameCondi.setValues(tpNames);
        propCondList.add(tpNameCondi);

        InvCondition neIdCondi = new InvCondition();
        neIdCondi.setId("neIdCondi");
        neIdCondi.setResSpecID(resType);
        neIdCondi.setInvProperty(TP.NEID.getValue());
        neIdCondi.setOperator(IN);
        neIdCondi.setValues(neIds);
        propCondList.add(neIdCondi);

        InvCondition statusCondi = QryExistInvV2Service.buildStatusCondi(resType);
        propCondList.add(statusCondi);

        InvFilter filter = new InvFilter();
        filter.setPropCondList(propCondList);
        // The three conditions are ANDed independently, so names and network elements are not
        // paired: with names a and b and elements n1 and n2, TP a on n2 matches too.
        filter.setCriteria(String.format(Locale.ENGLISH, "(%s and %s and %s)", tpNameCondi.getId(), neIdCondi.getId(),
                statusCondi.getId()));

        // Returns name, NEID, native id, IP address and port state for each TP.
        return QryExistInvV2Service.qryInvData(resType, Arrays.asList(InventorySetting.COMMON.SHOW_NAME.getValue(), TP.NEID.getValue(), TP.NATIVEID.getValue(),
                TP.IPADDRESS.getValue(), TP.PORT_STATE.getValue()), filter, pageSize, offSet);
    }

    /**
     * 查询为空的监控标识
     *
     * @param resType 资源类型
     * @param isWithZero 是否包含0
     * @param pageSize 大小
     * @param offSet 偏移量
     * @return {@link InvQueryData}
     * @throws ServiceException 引配异常
     */
    public static InvQueryData qryNullMonitor(String resType, boolean isWithZero, int pageSize, String offSet)
            throws ServiceException {
        // Finds resources of resType whose ISMONITORED value is null, and also "0" when isWithZero
        // is true, among resources passing the status check.
        List<InvCondition> propCondList = new ArrayList<>(3);
        InvCondition invCondition = new InvCondition();
        invCondition.setId("cond1");
        invCondition.setResSpecID(resType);
        invCondition.setInvProperty(InventorySetting.COMMON.ISMONITORED.getValue());
        // "IS" with null values expresses the null test for ISMONITORED.
        invCondition.setOperator("IS");
        invCondition.setValues(null);
        propCondList.add(invCondition);

        String monitorCriteria = invCondition.getId();
        // Adds a second condition for the value "0" and ORs it with the null test.
        if (isWithZero) {
            InvCondition invZeroCondition = new InvCondition();
            invZeroCondition.setId("condZero");
            invZeroCondition.setResSpecID(resType);
            invZeroCondition.setInvProperty(InventorySetting.COMMON.ISMONITORED.getValue());
            invZeroCondition.setOperator("=");
            invZeroCondition.setValues(Collections.singletonList("0"));
            propCondList.add(invZeroCondition);

            // With isWithZero the criteria part becomes "( cond1 or condZero )"; otherwise it
            // stays "cond1".
            monitorCriteria = String.format(Locale.ENGLISH, "( %s or %s )",
                    monitorCriteria, invZeroCondition.getId());
        }

        InvCondition statusCondition = QryExistInvV2Service.buildStatusCondi(resType);
        propCondList.add(statusCondition);

        InvFilter filter = new InvFilter();
        filter.setPropCondList(propCondList);
        // Worked through: isWithZero true gives "(( cond1 or condZero ) and S)", false gives
        // "(cond1 and S)", where S is the status condition id.
        filter.setCriteria("(" + monitorCriteria + " and " + statusCondition.getId() + ")");

        // Only SHOW_NAME is returned for each match.
        return QryExistInvV2Service.qryInvData(resType,
                Collections.singletonList(InventorySetting.COMMON.SHOW_NAME.getValue()), filter, pageSize, offSet);
    }

    /**
     * 分页查询OperStatus为空的网元
     *
     * @param pageSize 分页大小
     * @param offSet 分页偏移量
     * @return InvQueryData NE资源结果集
     * @throws ServiceException 引配 exception
     */
    public static InvQueryData qryNullOperStatusNe(int pageSize, String offSet)
            throws ServiceException {
        // Matches network elements whose OPERSTATUS is null via "IS" with null values; no status
        // condition is added here, unlike qryNullMonitor.
        InvCondition invCondi = new InvCondition();
        invCondi.setId(INV_CONDI);
        invCondi.setResSpecID(LeasedlineResType.NE.getValue());
        invCondi.setInvProperty(NE.OPERSTATUS.getValue());
        invCondi.setOperator("IS");
        invCondi.setValues(null);
        // Returns COMMONUUID and SHOW_NAME for each match.
        return QryExistInvV2Service.qryInvDataByCondi(LeasedlineResType.NE.getValue(), Arrays.asList(
                InventorySetting.COMMON.COMMONUUID.getValue(), InventorySetting.COMMON.SHOW_NAME.getValue()),
                invCondi, pageSize, offSet);
    }

    /**
     * 按指定字段分页查询资源
     *
     * @param resType 资源类型
     * @param uuidFields 需返回的字段清单
     * @param pageSize 页大小
     * @param offSet 偏移量
     * @return 查询结果
     * @throws ServiceException 引配 exception
     */
    public static InvQueryData qryUuid(String resType, List<String> uuidFields, int pageSize, String offSet)
            throws ServiceException {
        // Passes a null condition, so no property filter is built; only the fields and the paging
        // are set.
        return QryExistInvV2Service.qryInvDataByCondi(resType, uuidFields, null, pageSize, offSet);
    }
}
