/*
 * Maps each outcome name to the integer that Response stores in retCode and returnCode. The codes
 * run from 0 for SUCCESS to 9, in declaration order.
 */
package com.huawei.misara.nbi.text.model.resp;

public enum RetCode {
  SUCCESS(0),
  ERROR_PARAMETER(1),
  SEND_ASYN_REQUEST(2),
  SUCCESS_WITH_WARN(3),
  FAILED_FOR_DEPENDS_ERROR(4),
  FAILED_FOR_INNER_ERROR(5),
  BATCH_OPER_FAILED_FOR_DEPENDS_ERROR(6),
  BATCH_OPER_FAILED_FOR_INNER_ERROR(7),
  SERVICE_ABILITY_REACH_MAX(8),
  NOT_AUTH(9);

  private int code;

  RetCode(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
