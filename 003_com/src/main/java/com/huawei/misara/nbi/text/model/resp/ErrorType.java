/*
 * Lists the error categories. Each carries a string equal to its constant name, which Response
 * copies into the error entry through getType.
 */
package com.huawei.misara.nbi.text.model.resp;

public enum ErrorType {
  ROA_EXFRAME_EXCEPTION("ROA_EXFRAME_EXCEPTION"),
  PARAMETER_INVALID("PARAMETER_INVALID"),
  ACCEPT_RETRY("ACCEPT_RETRY"),
  THIRD_SYS_EXCEPTION("THIRD_SYS_EXCEPTION"),
  DB_EXCEPTION("DB_EXCEPTION"),
  INTERNAL_EXCEPTION("INTERNAL_EXCEPTION");

  private String type;

  protected void setType(String type) {
    this.type = type;
  }

  private ErrorType(String type)
  {
    this.type = type;
  }

  public String getType(){
    return type;
  }
}
