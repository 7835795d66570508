/*
 * Success, failure and total counts for one batch task. The leased line ids are kept in one
 * string.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import lombok.Data;

@Data
public class BatchTaskRecord {
  private String taskId;

  private String taskType;

  private String leasedLineIdList;

  private int succeedCount;

  private int failedCount;

  private int totalCount;
}
