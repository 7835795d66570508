/*
 * Wraps a TSDN payload with its error code, description and paging state.
 */
package com.misara.srv.selfcollect.model;

import lombok.Data;

@Data
public class TSDNResponse<T> {
  private T data;
  private TSDNPageQueryParam tsdnPageQueryParam;
  private String errorDesp;
  private int errorCode;

  public TSDNResponse(int errorcode, T data) {
    this.errorCode = errorcode;
    this.data = data;
  }

  /**
   * Code 0 with null data still counts as invalid.
   */
  public boolean isResultValid() {
    return errorCode == 0 && data != null;
  }
}
