/*
 * Fixed set of three resource-type category names: LJ, EMS and IG.
 */
package com.misara.srv.datasubscribe.model;

public enum  ResTypeCategory {
  LJ,
  EMS,
  IG
}
