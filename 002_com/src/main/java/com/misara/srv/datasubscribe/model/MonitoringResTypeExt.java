/*
 * Attaches to each monitoring resource type an LJ type id, a list of EMS type ids and an access
 * port, and resolves a constant from any of three keys. Each resolver throws ServiceException when
 * nothing matches. fromMonitoringResType works by constant name, so a constant is reachable from
 * PerfDataSubscribeKey only if both enums use the same name.
 */
package com.misara.srv.datasubscribe.model;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;

import java.util.Collections;
import java.util.List;

public enum MonitoringResTypeExt {
  NE("1010", Collections.singletonList("1001"), 27454),
  IP_INTERFACE("2080", Collections.singletonList("1005"),27454),
  PW("2040", Collections.singletonList("1045"), 27454),
  TWAMP("3020", Collections.singletonList("3020"),27454),
  OTN_CLIENTTTP("7009", Collections.singletonList("SDH_PATH_SDH_PERF"), 27454),
  OTN_VUNI("7007", Collections.singletonList("L2VPN_VUNI_RMON_PERF"), 27454),
  OTN_ETH_MEP("7036", Collections.singletonList("ETHOAM_802_1AG"), 27454)
  ;

  public static MonitoringResTypeExt fromMonitoringResType(PerfDataSubscribeKey.MonitoringResTypeEnum monitoringResTypeEnum) throws ServiceException {
    // A null argument fails here, before the try block, so it is not turned into a
    // ServiceException.
    String name = monitoringResTypeEnum.name();
    try {
      // Enum.valueOf throws IllegalArgumentException for an unknown name, and that exception is
      // rethrown as the checked ServiceException.
      return valueOf(name);
    } catch (IllegalArgumentException e) {
      throw new ServiceException("not supported monitoringResType {}", name);
    }
  }

  public static MonitoringResTypeExt fromEmsResTypeId(String emsResourceTypeId)
      throws ServiceException {
    // The first constant whose EMS id list contains the value wins; for example, "1045" yields PW.
    // A null id matches no list, so it ends in the exception.
    for (MonitoringResTypeExt monitoringResTypeExt : MonitoringResTypeExt.values()) {
      if (monitoringResTypeExt.getEmsResTypeIds().contains(emsResourceTypeId)) {
        return monitoringResTypeExt;
      }
    }
    throw new ServiceException("not supported monitoringResType's emsTypeId {}", emsResourceTypeId);
  }

  public static MonitoringResTypeExt fromLjResTypeId(String ljResTypeId) throws ServiceException {
    for (MonitoringResTypeExt monitoringResTypeExt : MonitoringResTypeExt.values()) {
      // The comparison is exact and case-sensitive. For TWAMP the LJ id "3020" equals its EMS id,
      // so the same string resolves TWAMP through either lookup.
      if (monitoringResTypeExt.getLjResTypeId().equals(ljResTypeId)) {
        return monitoringResTypeExt;
      }
    }
    throw new ServiceException("not supported monitoringResType's ljResTypeId {}", ljResTypeId);
  }

  public String getLjResTypeId() {
    return ljResTypeId;
  }

  public List<String> getEmsResTypeIds() {
    return emsResTypeIds;
  }

  public int getOdaeAccessPort() {
    return odaeAccessPort;
  }

  private final String ljResTypeId;
  private final List<String> emsResTypeIds;
  private final int odaeAccessPort;

  MonitoringResTypeExt(String ljResTypeId, List<String> emsResTypeIds, int odaeAccessPort) {
    this.ljResTypeId = ljResTypeId;
    this.emsResTypeIds = emsResTypeIds;
    this.odaeAccessPort = odaeAccessPort;
  }
}
