/*
 * One path hop: a network element with its input and output termination points.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class TmpPathNode {
  private String neId;
  private String inputTpId;
  private String outputTpId;
}
