/*
 * Turns a Tp from a ComposedVpn into a TP inventory model (the 13050 resource), and offers helpers
 * for sorting Tps and reading VLAN ids from interface names. generateTp fills properties from the
 * Tp, the VPN's basic info and the NE and TP caches in NeTpCacheUtil. It then hands the model to
 * fillOtherProp, which adds cached TP details and runs the TpInfType handler chosen by the traffic
 * interface type written just before. generateTp returns null for virtual aggregation main ports
 * and for EVPN l2vpn Tps with no EVI name, so callers have to handle a null model.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.EthernetTpSpec;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.huawei.clouddragon.analyzeradapterservice.model.TpTypeSpec;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;
import com.misara.srv.syncoinv.common.model.CachedTp;
import com.misara.srv.syncoinv.common.model.ManagedNE;
import com.misara.srv.syncoinv.settings.TpInfType;
import com.misara.srv.syncoinv.utils.cache.NeTpCacheUtil;

import java.util.Comparator;
import java.util.List;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 13050创建逻辑工具类
 *
 */
public final class TpUtil {
  private static final Logger LOGGER = LoggerFactory.getLogger(TpUtil.class);

  /**
   * virtualAggregation类型的口
   */
  private static final String VIRTUAL_AGG_TP = "VirtualAggTp";

  /**
   * EVPN服务
   */
  private static final String SERVICE_DETAIL_TYPE = "EVPN";

  /**
   * l2vpn
   */
  private static final String SERVICE_TYPE = "l2vpn";

  private TpUtil() {
  }

  /**
   * 按TP的id对TP列表进行排序
   *
   * @param tps TP列表
   */
  public static void sortTps(@NonNull List<Tp> tps) {
    // Sorts the list in place by the natural order of Tp id, so the caller sees the new order in
    // the list it passed.
    tps.sort(Comparator.comparing(Tp::getId));
  }

  /**
   * 从接口名中解析vlanid
   *
   * @param ifName 接口名
   * @return vlanid字符串，接口名中没有"."时为空字符串
   * @throws ServiceException 接口名为空时
   */
  public static String getIfVlanId(String ifName) throws ServiceException {
    if (StringUtils.isEmpty(ifName)) {
      throw new ServiceException("ifName is empty.");
    }
    String vlanId = "";
    // Only the part between the first and second dot is returned. For example, GE0/0/1.100 gives
    // 100, and a name with no dot gives an empty string.
    if (ifName.contains(".")) {
      String[] name = ifName.split("\\.");
      vlanId = name[1];
    }
    return vlanId;
  }

  /**
   * 填充TP其余属性
   *
   * @param tpModel  inventoryModel
   * @param cachedTp cachedTp
   */
  public static void fillTpExtraInfo(InventoryModel tpModel, CachedTp cachedTp) {
    if (cachedTp == null) {
      LOGGER.error("cachedTp is empty.");
      return;
    }
    if (StringUtils.isNotEmpty(cachedTp.getUuid())) {
      tpModel.addProperty(TP.NATIVEID, cachedTp.getUuid());
    }
    // The cached IP only fills an IP address that is currently empty. String.valueOf turns a
    // missing key into the text "null", which counts as non-empty, so in that case nothing is
    // copied. In generateTp the address is always written first, as an empty string when the Tp
    // has no usable IP, which lets the cached IP take its place.
    if (StringUtils.isEmpty(String.valueOf(tpModel.getData().get(TP.IPADDRESS)))
        && StringUtils.isNotEmpty(cachedTp.getIp())) {
      tpModel.addProperty(TP.IPADDRESS, cachedTp.getIp());
    }
    if (StringUtils.isNotEmpty(cachedTp.getPortState())) {
      tpModel.addProperty(TP.PORT_STATE, cachedTp.getPortState());
    }
  }

  private static void fillOtherProp(InventoryModel tpModel, Tp tp) throws ServiceException {
    // The cache is only looked up when both the name and the NE id are present. A cache miss is
    // logged, and the model keeps its current values.
    if (StringUtils.isNotEmpty(tp.getName()) && StringUtils.isNotEmpty(tp.getNeId())) {
      CachedTp cacheTp = NeTpCacheUtil.getCacheTp(tp.getName(), tp.getNeId());
      if (cacheTp != null) {
        fillTpExtraInfo(tpModel, cacheTp);
      } else {
        LOGGER.error("cacheTp is null.tp name:{},tp neId:{}", tp.getName(), tp.getNeId());
      }
    }
    // Reads back the traffic interface type that generateTp stored, so this method has to run
    // after that property is set.
    TpInfType trafficInfType = TpInfType.convertFromInf(
        String.valueOf(tpModel.getData().get(TP.TRAFFIC_INF_TYPE)));
    trafficInfType.process(tpModel, tp);
  }

  /**
   * 根据DSR端TP生成13050
   *
   * @param tp          TP
   * @param composedVpn composedVpn
   * @param serviceType serviceType
   * @return InventoryModel
   * @throws ServiceException ServiceException
   */
  public static InventoryModel generateTp(@NonNull Tp tp, ComposedVpn composedVpn,
      String serviceType) throws ServiceException {
    // A virtual aggregation Tp whose name has no dot, and so no VLAN id, is treated as a main port
    // and gets no model. getIfVlanId throws ServiceException when the name is empty.
    if (VIRTUAL_AGG_TP.equals(tp.getType()) && StringUtils.isEmpty(getIfVlanId(tp.getName()))) {
      LOGGER.error("{} is virtualAggTp main port. do not generate 13050", tp.getName());
      return null;
    }
    InventoryModel tpModel = new InventoryModel(LeasedlineResType.TP, tp.getId());
    // Only l2vpn services with the EVPN detail type need an EVI name, and without one no model is
    // produced.
    if (SERVICE_TYPE.equals(composedVpn.getVpnBasicInfo().getServiceType()) && SERVICE_DETAIL_TYPE
        .equals(composedVpn.getVpnBasicInfo().getServiceDetailType())) {
      String eviName = EviVpnUtil.getEviName(tp, composedVpn);
      if (StringUtils.isEmpty(eviName)) {
        LOGGER.error("serviceDetailType is EVPN and eviName is null,tp name: {},leasedLineId: {}",
            tp.getName(), composedVpn.getUuid());
        return null;
      }
      tpModel.addProperty(TP.EVI_NAME, eviName);
    }
    InvRelModelUtil.addDefaultProperty(tpModel);
    String domainType = DomainTypeUtil.getDomainType(composedVpn.getBusinessTypeId());
    tpModel.addProperty(InventorySetting.COMMON.DOMAIN_TYPE, domainType);
    tpModel.addProperty(InventorySetting.COMMON.DSRCRESID, tp.getId());
    tpModel.addProperty(InventorySetting.COMMON.SHOW_NAME, tp.getName());
    tpModel.addProperty(TP.DESCRIPTION, tp.getDescription());
    // Tps built here are always marked as not being CPE ports.
    tpModel.addProperty(TP.IS_CPE_TP, InventorySetting.VALUES.FALSE.getValue());
    tpModel.addProperty(TP.NEID, NeInvUtil.getNeInvId(tp.getNeId()));
    tpModel.addProperty(TP.IPADDRESS, TpIpUtil.getTpIpAddress(tp));
    tpModel.addProperty(TP.IP_MASK, TpIpUtil.getTpIpMask(tp));
    tpModel.addProperty(TP.VPN_NODE_ID, TpIpUtil.getTpVpnNodeId(tp));
    ManagedNE ne = NeTpCacheUtil.getCacheNe(tp.getNeId());
    // The NE name is null when the NE is not in the cache.
    tpModel.addProperty(TP.NE_NAME, ne != null ? ne.getName() : null);
    fillQosConfig(tp, tpModel);
    if (StringUtils.isNotEmpty(composedVpn.getUuid())) {
      tpModel.addProperty(TP.LEASEDLINEID,
          new InventoryID(LeasedlineResType.LEASEDLINE, composedVpn.getUuid()));
    }

    // The interface type depends on both the serviceType argument and the domain type derived
    // above. It must be stored before fillOtherProp reads it.
    tpModel.addProperty(TP.TRAFFIC_INF_TYPE,
        TpInfType.convert(serviceType, domainType).getResName());
    tpModel.addProperty(TP.VLAN_LIST, getVlanList(tp));

    fillOtherProp(tpModel, tp);
    return tpModel;
  }

  private static void fillQosConfig(@NonNull Tp tp, InventoryModel tpModel) {
    // One QoS bandwidth value fills the interface speed and both the up and down bandwidth.
    if (tp.getQosConfig() != null) {
      tpModel.addProperty(TP.IF_SPEED, tp.getQosConfig().getQosBandWidth());
      tpModel.addProperty(TP.UP_BANDWIDTH, tp.getQosConfig().getQosBandWidth());
      tpModel.addProperty(TP.DOWN_BANDWIDTH, tp.getQosConfig().getQosBandWidth());
    }
  }

  private static String getVlanList(Tp tp) {
    if (tp.getTypeSpecList() == null) {
      LOGGER.info("tp vlan info.{}", JsonUtil.toJson(tp));
      return "";
    }
    // Returns the VLAN text of the first non-null type spec that has any. When none has, it logs
    // the whole Tp as JSON and returns an empty string.
    for (TpTypeSpec tpTypeSpec : tp.getTypeSpecList()) {
      if (null == tpTypeSpec) {
        continue;
      }
      EthernetTpSpec ethernetTpSpec = tpTypeSpec.getEthernetTpSpec();
      String vlanInfo = getVlanInfo(ethernetTpSpec);
      if (!StringUtils.isEmpty(vlanInfo)) {
        return vlanInfo;
      }
    }
    LOGGER.info("tp vlan info.{}", JsonUtil.toJson(tp));
    return "";
  }

  private static String getVlanInfo(EthernetTpSpec ethernetTpSpec) {
    if (null == ethernetTpSpec) {
      return "";
    }
    // Concatenates the C-VLAN, S-VLAN and dot1q lists in that order with no separator, skipping
    // empty ones. For example, C-VLAN 10 and S-VLAN 20 give 1020.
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

}
