/*
 * Envelope deserialized from another system's reply: two integer codes, a list of error entries
 * and the payload kept as a string. Field visibility is ANY while getter and setter auto-detection
 * is NONE, so plain accessors define no properties. Only the fields and the members marked
 * @JsonProperty are bound.
 */
package com.huawei.misara.nbi.text.model.resp;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Unknown keys in the reply are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ConfigResponse {

  /**
   * 返回的从第三方调用的错误码
   */
  @Valid
  @JsonProperty("retCode")
  private int retCode = 0;

  /**
   * 返回的错误码
   */
  @Valid
  @JsonProperty("returnCode")
  private int returnCode = 0;

  /**
   * 返回的错误信息
   */
  @Valid
  @JsonProperty("error")
  private List<ErrorData> error = new ArrayList<>();

  /**
   * 返回的请求信息
   */
  @Valid
  @JsonProperty("data")
  private String data;



  public int getRetCode() {
    return retCode;
  }

  public int getReturnCode() {
    return returnCode;
  }

  /**
   * Starts as an empty list, so a reply without an "error" key still gives an iterable list. A
   * JSON null for "error" replaces it with null through the setter.
   */
  public List<ErrorData> getError() {
    return error;
  }

  /**
   * The payload is kept as a string and is not interpreted here.
   */
  public String getData() {
    return data;
  }

  @JsonProperty("retCode")
  public void setRetCode(int retCode) {
    this.retCode = retCode;
  }

  @JsonProperty("returnCode")
  public void setReturnCode(int returnCode) {
    this.returnCode = returnCode;
  }

  @JsonProperty("error")
  public void setError(List<ErrorData> error) {
    this.error = error;
  }

  @JsonProperty("data")
  public void setData(String data) {
    this.data = data;
  }
}
