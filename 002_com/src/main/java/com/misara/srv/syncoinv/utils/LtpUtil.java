/*
 * Builds inventory IDs for IP interfaces and links them to a TP model. processIPInterface is the
 * entry point: it first attaches the IP-interface ID of the contained main TP, then generateIpInf
 * sets the master traffic interface. For an ordinary TP that is a single ID; for a virtual
 * aggregation TP, master and slave VLAN sub-interfaces are resolved instead. IDs are built from a
 * cached longid when one is present, and otherwise from an RSS lookup or the cached UUID wrapped
 * in Base64InventoryID. Failures during the master/slave step are logged and swallowed, while
 * failures resolving the contained main TP propagate to the caller.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.huawei.nce.anly.inv.cbb.rssinv.EmsFlagProxy;
import com.misara.mbbcbb.qryunioninv.settings.UnionInvDefine;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.syncoinv.common.model.Base64InventoryID;
import com.misara.srv.syncoinv.common.model.CachedTp;
import com.misara.srv.syncoinv.common.model.TerminationPoint;
import com.misara.srv.syncoinv.rss.utils.RssQryUtil;
import com.misara.srv.syncoinv.settings.Constants;
import com.misara.srv.syncoinv.utils.cache.NeTpCacheUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LtpUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(LtpUtil.class);

    /**
     * Type value that marks a virtual aggregation TP. Such TPs take the master/slave sub-interface
     * path instead of getting a single master ID.
     */
    private static final String VIRTUAL_AGG_TP = "VirtualAggTp";
    /**
     * 端口类型白名单
     */
    private static final List<String> PORT_TYPE_WHITE_LIST = Arrays.asList("128", "65570", "1025", "2049", "65539",
            "65540", "65543", "65544", "65546", "65547", "65549", "65559", "65560", "65562", "65564", "65566", "65635",
            "65636", "0x10003", "0x10004", "0x10007", "0x10008", "0x1000A", "0x1000B", "0x1000D", "0x10017", "0x10018",
            "0x1001A", "0x1001C", "0x1001E", "0x10063", "0x10064");

    private LtpUtil() {
    }

    /**
     * 判断端口是否为ip_interface
     *
     * @param portType 端口类型
     * @return 是否为ip_interface
     */
    public static boolean isIPInterface(String portType) {
        if (StringUtils.isEmpty(portType)) {
            return false;
        }
        // Matching is exact string equality against the whitelist, so case matters: "0x1000a"
        // would not match the listed "0x1000A".
        return PORT_TYPE_WHITE_LIST.contains(portType);
    }

    /**
     * Returns true only when the flag is TRUE and the type name equals CLIENT, ignoring case. The
     * null check must come first, because the unboxing in the return would throw on a null flag.
     */
    public static boolean isClientPort(Boolean isPhysicalPort, String ltpTypeName) {
        if (null == isPhysicalPort || StringUtils.isEmpty(ltpTypeName)) {
            return false;
        }
        return isPhysicalPort && "CLIENT".equalsIgnoreCase(ltpTypeName);
    }

    /**
     * 生成ip_interface的inventoryId信息
     *
     * @param resId 物理端口的resId
     * @return ip_interface的inventoryId信息
     * @throws ServiceException 服务异常
     */
    public static InventoryID genIpInfInvId(String resId) throws ServiceException {
        // First tries the cached id map for the resource. A non-empty longid is passed twice, with
        // resId last, and no RSS query is made.
        Map<String, String> idmap = NeTpCacheUtil.getIdMapLongid(resId);
        String longid = idmap.getOrDefault("longid", "");
        if (StringUtils.isNotEmpty(longid)) {
            return new InventoryID(LeasedlineResType.IPINTERFACE, longid, longid, resId);
        }

        // Without a longid, the fixed-network LTP is fetched from RSS by resId. If it is absent,
        // the method throws an error rather than falling back.
        TerminationPoint ipInfInv = RssQryUtil.getOneTPInvByOneFilter("resId", resId,
                UnionInvDefine.ClassName.FIXED_NETWORK_LTP);
        if (ipInfInv == null) {
            throw new ServiceException(
                    String.format(Locale.ENGLISH, "ltp[resId: %s] not exists in RSS.", resId));
        }
        // When IS_HAVE_IP_AND_SUPER is set, the native ID is prefixed with the EM flag and a
        // comma. A flag that is empty or exactly "EM=" is rejected, so no ID is built from it.
        if (Constants.IS_HAVE_IP_AND_SUPER) {
            // 获取EM标识作为前缀
            String emFlag = EmsFlagProxy.INSTANCE.getEmsFlag();
            if (StringUtils.isEmpty(emFlag) || "EM=".equals(emFlag)) {
                throw new ServiceException("emFlag is empty, please check EM service!");
            }
            return new Base64InventoryID(LeasedlineResType.IPINTERFACE, emFlag + "," + ipInfInv.getNativeID());
        }
        return new Base64InventoryID(LeasedlineResType.IPINTERFACE, ipInfInv.getNativeID());
    }

    /**
     * 生成ip_interface的inventoryId信息
     *
     * @param tp 物理端口
     * @return ip_interface的inventoryId信息
     * @throws ServiceException 服务异常
     */
    public static InventoryID genIpInfInvId(Tp tp) throws ServiceException {
        // Looks up the cached TP by name and NE ID. Unlike the resId overload there is no RSS
        // fallback, so a cache miss throws.
        CachedTp cacheTp = NeTpCacheUtil.getCacheTp(tp.getName(), tp.getNeId());
        if (Objects.isNull(cacheTp)) {
            throw new ServiceException(String.format(Locale.ENGLISH, "genIpInfInvId:cacheTp is null. tpName: %s, neId: %s",
                    tp.getName(), tp.getNeId()));
        }

        // 从cacheTp中获取longid
        String longid = cacheTp.getLongid();
        // With a longid, the cached UUID is kept as the last argument; otherwise the UUID alone is
        // wrapped in Base64InventoryID.
        if (StringUtils.isNotEmpty(longid)) {
            return new InventoryID(LeasedlineResType.IPINTERFACE, longid, longid, cacheTp.getUuid());
        }

        return new Base64InventoryID(LeasedlineResType.IPINTERFACE, cacheTp.getUuid());
    }

    /**
     * 处理ip_interface关联关系
     *
     * @param tpModel Tp模型
     * @param tp      物理端口
     * @throws ServiceException 服务异常
     */
    public static void processIPInterface(InventoryModel tpModel, Tp tp) throws ServiceException {
        // tp关联上端口
        if (StringUtils.isNotEmpty(tp.getContainedMainTP())) {
            // This runs before generateIpInf and outside its try block, so a failure here
            // propagates and no traffic interface is set.
            InventoryID mainInfId = genIpInfInvId(tp.getContainedMainTP());
            tpModel.addProperty(TP.MAIN_INF_ID, mainInfId);
        }
        try {
            generateIpInf(tpModel, tp);
        } catch (ServiceException e) {
            // Only the message is logged and the exception is dropped, so the caller carries on
            // with whatever properties were already added.
            LOGGER.error("generateIpInf exception occur, errorMsg: {}", e.getMessage());
        }
    }

    /**
     * 生成IpInterface
     *
     * @param tpModel 上报数据
     * @param tp      端口数据
     */
    private static void generateIpInf(InventoryModel tpModel, Tp tp) throws ServiceException {
        // A TP without an ID gets no traffic interface. The method logs and returns instead of
        // throwing.
        if (StringUtils.isEmpty(tp.getId())) {
            LOGGER.error("tp id is null.");
            return;
        }

        // 不是聚合口，则直接生成ip_interface
        if (!VIRTUAL_AGG_TP.equals(tp.getType())) {
            // 生成ip_interface的inventoryId信息
            InventoryID ipInterfaceInvId = genIpInfInvId(tp);
            tpModel.addProperty(TP.MASTER_TRAFFIC_INF_ID, ipInterfaceInvId);
            return;
        }

        // Aggregation TPs instead get separate master and slave IDs, taken from their VLAN
        // sub-interfaces.
        fillMasterAndSlaveIpInfForVirtAgg(tpModel, tp);
    }

    /**
     * 针对物理端口为聚合口，获取子出口
     *
     * @param tpModel 上报数据
     * @param tp      端口数据
     */
    private static void fillMasterAndSlaveIpInfForVirtAgg(InventoryModel tpModel, Tp tp) throws ServiceException {
        // 获取当前的端口关联vlan号
        String vlanId = TpUtil.getIfVlanId(tp.getName());
        // A TP name with no VLAN ID is the aggregation main port itself, as the log states, and it
        // gets no sub-interface IDs.
        if (StringUtils.isEmpty(vlanId)) {
            LOGGER.error("{} is virtualAggTp main port. do not generate 2080", tp.getName());
            return;
        }

        // The master/slave interface pair is looked up through the contained main TP, not this TP.
        // Both members must be non-empty, or nothing is added.
        RssQryUtil.IpInfPair ipInfPair = RssQryUtil.getIpInfPairByVirtAggTpUniformInvId(tp.getContainedMainTP());
        String masterIpInfIdMain = ipInfPair.getMasterInfUniformInvId();
        String slaveIpInfIdMain = ipInfPair.getSlaveUniformInvId();
        if (StringUtils.isEmpty(masterIpInfIdMain) || StringUtils.isEmpty(slaveIpInfIdMain)) {
            LOGGER.error("masterIpInfId: {}, slaveIpInfId: {} is empty.", masterIpInfIdMain, slaveIpInfIdMain);
            return;
        }

        LOGGER.warn("vlanId: {}, tp name: {}, tp id: {}", vlanId, tp.getName(), tp.getId());
        // 获取vlan的ip_interface信息
        String masterIpInfIdSub = RssQryUtil.getSubIPresIdByIpInfId(masterIpInfIdMain, vlanId);
        String slaveIpInfIdSub = RssQryUtil.getSubIPresIdByIpInfId(slaveIpInfIdMain, vlanId);
        // The master is written first, so if the slave lookup then throws, the model keeps the
        // master ID but gets no slave ID.
        fillMasterOrSlaveIpInfInfo(tpModel, masterIpInfIdSub, true);
        fillMasterOrSlaveIpInfInfo(tpModel, slaveIpInfIdSub, false);
    }

    /**
     * 填充tpModel中ipInfInfo信息
     *
     * @param tpModel  tpModel
     * @param ipInfId  ipInf id
     * @param isMaster 是否为主信息
     * @throws ServiceException 异常信息
     */
    private static void fillMasterOrSlaveIpInfInfo(InventoryModel tpModel, String ipInfId, boolean isMaster)
            throws ServiceException {
        InventoryID ipInterfaceInvId = genIpInfInvId(ipInfId);
        // The flag only picks which property receives the ID; both sides build their ID the same
        // way.
        tpModel.addProperty(isMaster ? TP.MASTER_TRAFFIC_INF_ID : TP.SLAVE_TRAFFIC_INF_ID, ipInterfaceInvId);
    }
}
