/*
 * Extends LeasedLineTest with srcTestId; the generated equals and hashCode also compare inherited
 * fields.
 */
package com.misara.srv.ipleasedline.testcase.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class LeasedLineTwampTest extends LeasedLineTest {
  private long srcTestId;
}
