/*
 * Lombok bean that carries a task URL and an int collection period.
 */
package com.misara.srv.selfcollect.model;

import lombok.Data;

@Data
public class SelfCollectTaskParam {
  private String taskUrl;
  private int collectPeriod;
}
