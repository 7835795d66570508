/*
 * Plain enum with a single constant and no fields or behavior.
 */
package com.misara.srv.ipleasedline.testcase.composedvpn.model;

/**
 * 部分下发类型
 *
 */
public enum RestrictionType {
    DELETE_COMPOSED_VPN_TESTCASE
}
