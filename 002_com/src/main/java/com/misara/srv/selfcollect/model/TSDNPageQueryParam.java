/*
 * Lombok bean that holds paging state as an int position and an etag.
 */
package com.misara.srv.selfcollect.model;

import lombok.Data;

@Data
public class TSDNPageQueryParam {
  private int lastBytesPos;
  private String etag;
}
