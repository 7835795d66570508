/*
 * Extracts the IP address, dotted-decimal mask and VPN node id from a Tp for use as inventory
 * properties. Address and mask both come from the master IP of the first type spec whose IP spec
 * holds a value of the form address/prefix, so the two always describe the same entry. parseIpMask
 * turns that prefix length into a dotted mask. The address and mask getters return an empty string
 * instead of null when nothing usable is found.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.clouddragon.analyzeradapterservice.model.IpTpSpec;
import com.huawei.clouddragon.analyzeradapterservice.model.NVString;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.huawei.clouddragon.analyzeradapterservice.model.TpTypeSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class TpIpUtil {
  private static final String VPN_NODE_ID_KEY = "vpnNodeId";
  /**
   * These are the mask arithmetic constants: a 32-bit IPv4 mask split into four 8-bit parts.
   */
  private static final int MASK_BIT_TOTAL_CNT = 32;
  private static final int MASK_SUBSEGMENT_CNT = 4;
  private static final int SUBSEGMENT_BIT_CNT = 8;
  private static final int IP_AND_MASK_LENGTH = 2;

  private TpIpUtil() {

  }

  /**
   * 从TP中获取IP地址
   *
   * @param tp Tp
   * @return 字符串
   */
  public static String getTpIpAddress(Tp tp) {
    List<TpTypeSpec> tpTypeSpecs = tp.getTypeSpecList();
    if (CollectionUtils.isEmpty(tpTypeSpecs)) {
      return "";
    }
    for (TpTypeSpec tpTypeSpec : tpTypeSpecs) {
      IpTpSpec ipTpSpec = tpTypeSpec.getIpTpSpec();
      if (ipTpSpec == null) {
        continue;
      }
      String ipAddr = ipTpSpec.getMasterIp();
      if (StringUtils.isEmpty(ipAddr)) {
        continue;
      }
      String[] ipAndMask = ipAddr.split("/");
      if (ipAndMask.length != IP_AND_MASK_LENGTH) {
        continue;
      }
      return ipAndMask[0];
    }
    return "";
  }

  public static String getTpVpnNodeId(Tp tp) {
    List<NVString> additionalInfo = tp.getAdditionalInfo();
    if (CollectionUtils.isEmpty(additionalInfo)) {
      return "";
    }
    // The first entry named vpnNodeId wins, and its value is returned without further checks.
    for (NVString nvString : additionalInfo) {
      if (VPN_NODE_ID_KEY.equals(nvString.getName())) {
        return nvString.getValue();
      }
    }
    return "";
  }

  public static String getTpIpMask(Tp tp) {
    List<TpTypeSpec> tpTypeSpecs = tp.getTypeSpecList();
    if (CollectionUtils.isEmpty(tpTypeSpecs)) {
      return "";
    }
    for (TpTypeSpec tpTypeSpec : tpTypeSpecs) {
      IpTpSpec ipTpSpec = tpTypeSpec.getIpTpSpec();
      if (ipTpSpec == null) {
        continue;
      }
      String ipAddr = ipTpSpec.getMasterIp();
      if (StringUtils.isEmpty(ipAddr)) {
        continue;
      }
      String[] ipAndMask = ipAddr.split("/");
      if (ipAndMask.length != IP_AND_MASK_LENGTH) {
        continue;
      }
      return parseIpMask(ipAndMask[1]);
    }
    return "";
  }

  // 将掩码位数转换为点分十进制形式的掩码
  private static String parseIpMask(String maskBit) {
    int maskBitCnt;
    try {
      maskBitCnt = Integer.parseInt(maskBit);
    } catch (NumberFormatException e) {
      return "";
    }
    if (maskBitCnt < 0) {
      return "";
    }
    // Sets the top maskBitCnt bits of a 32-bit value. For 24 this is 2^32 - 2^8 = 0xFFFFFF00, and
    // for 0 it is 0, which gives 0.0.0.0.
    long maskValue = (1L << MASK_BIT_TOTAL_CNT) - (1L << (MASK_BIT_TOTAL_CNT - maskBitCnt));
    List<Long> maskSubSegments = new ArrayList<>(MASK_SUBSEGMENT_CNT);
    // Takes the low byte four times, so 0xFFFFFF00 gives 0, 255, 255, 255. Reversing puts the high
    // byte first, which produces 255.255.255.0.
    for (int i = 0; i < MASK_SUBSEGMENT_CNT; i++) {
      maskSubSegments.add(maskValue % (1L << SUBSEGMENT_BIT_CNT));
      maskValue /= 1L << SUBSEGMENT_BIT_CNT;
    }
    Collections.reverse(maskSubSegments);
    return StringUtils.join(maskSubSegments, '.');
  }
}
