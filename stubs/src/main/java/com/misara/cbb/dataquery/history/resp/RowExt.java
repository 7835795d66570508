package com.misara.cbb.dataquery.history.resp;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the shared library's row of an extended history query answer.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RowExt extends Row {
}
