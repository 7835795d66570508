/*
 * Stored state of one performance-data subscription, identified by controller, resource type name
 * and period, with flags for subscription and success. It converts to a PerfDataSubscribeKey and
 * builds a composite string key from the same three fields.
 */
package com.misara.srv.datasubscribe.model;

import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;
import com.misara.mbbcbb.constant.Symbol;

import java.util.Arrays;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class PerfdataSubscribeRecord {

  private String controllerId;
  private String controllerName;
  private String productName;
  private String productVersion;

  private String resTypeName;
  private String resTypeCategory = "default";

  private String dataSourceType;
  private String sourceResTypeId;

  private boolean subscribed;
  private boolean successful;

  private String subscribeId;
  private int periodSeconds;

  private String dataHandle;

  private long updateTime;

  public static PerfDataSubscribeKey toSubscribeKey(
      PerfdataSubscribeRecord perfdataSubscribeRecord) {
    PerfDataSubscribeKey subscribeKey = new PerfDataSubscribeKey();
    subscribeKey.setControllerId(perfdataSubscribeRecord.getControllerId());
    subscribeKey.setPeriodSeconds(perfdataSubscribeRecord.getPeriodSeconds());
    subscribeKey.setMonitoringResType(
        PerfDataSubscribeKey.MonitoringResTypeEnum.valueOf(perfdataSubscribeRecord.getResTypeName()));
    return subscribeKey;
  }

  public String getKey() {
    // For example, "c1", "NE" and 300 join into three segments separated by the underline symbol.
    // A null id or type name becomes an empty segment.
    return StringUtils.join(Arrays.asList(controllerId, resTypeName, periodSeconds), Symbol.UNDERLINE.getValue());
  }
}
