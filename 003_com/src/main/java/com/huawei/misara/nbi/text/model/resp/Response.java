/*
 * Builds the outgoing result envelope from a code, an optional error entry, a payload and headers.
 * The constructors chain: the one-code form delegates to the int-based error constructor, the data
 * and headers forms add to it, and the enum form unwraps its RetCode and ErrorType first. Fields
 * that hold null are left out of the JSON.
 */
package com.huawei.misara.nbi.text.model.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Response {

  /**
   * 返回的从第三方调用的错误码
   */
  private int retCode = 0;

  /**
   * 返回的错误码
   */
  private int returnCode = 0;

  /**
   * 返回的错误信息
   */
  @JsonProperty("error")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private List<ErrorData> error = null;

  /**
   * 返回的请求信息
   */
  @JsonProperty("data")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private Object data = null;


  @JsonProperty("headers")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private Object headers = null;

  /**
   * Passes nulls to the int-based four-argument constructor. Both codes therefore equal
   * returnCode, and error holds one entry built from three nulls instead of staying null.
   */
  public Response(int returnCode) {
    this(returnCode, null, null, null);
  }

  /**
   * Goes through the one-code constructor first, then attaches the payload.
   */
  public Response(int returnCode, Object data) {
    this(returnCode);
    this.data = data;
  }

  public Response(int returnCode, Object data, Object headers) {
    this(returnCode, data);
    this.headers = headers;
  }

  /**
   * Copies the same value into retCode and returnCode and sets error to a new one-element list.
   * data and headers stay null and are left out of the JSON.
   */
  public Response(int returnCode, String errorCode, String errorMsg, String errorType) {
    this.retCode = returnCode;
    this.returnCode = returnCode;
    error = new ArrayList<>();
    ErrorData errorData = new ErrorData(errorCode, errorMsg, errorType);
    error.add(errorData);
  }

  /**
   * Unwraps the enums. For example, RetCode.ERROR_PARAMETER with ErrorType.PARAMETER_INVALID gives
   * both codes 1 and the type string "PARAMETER_INVALID".
   */
  public Response(RetCode returnCode, String errorCode, String errorMsg, ErrorType errorType) {
    this(returnCode.getCode(), errorCode, errorMsg, errorType.getType());
  }

  /**
   * Both codes become 0, from RetCode.SUCCESS.
   */
  public static Response createSuccessResult() {
    return new Response(RetCode.SUCCESS.getCode());
  }

  /**
   * The parameter order differs from the constructor's: the type comes before the code and message
   * here and is moved to last when passed on.
   */
  public static Response createErrorResult(int returnCode, ErrorType errorType, String errorCode, String errorMsg){
    return new Response(returnCode, errorCode, errorMsg, errorType.getType());
  }
  public int getRetCode() {
    return retCode;
  }

  public int getReturnCode() {
    return returnCode;
  }

  public List<ErrorData> getError() {
    return error;
  }

  public Object getData() {
    return data;
  }

  public Object getHeaders() {
    return headers;
  }

  public void setRetCode(int retCode) {
    this.retCode = retCode;
  }

  public void setReturnCode(int returnCode) {
    this.returnCode = returnCode;
  }

  @JsonProperty("error")
  public void setError(List<ErrorData> error) {
    this.error = error;
  }

  @JsonProperty("data")
  public void setData(Object data) {
    this.data = data;
  }

  @JsonProperty("headers")
  public void setHeaders(Object headers) {
    this.headers = headers;
  }
}
