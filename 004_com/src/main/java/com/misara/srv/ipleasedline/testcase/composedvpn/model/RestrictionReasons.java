/*
 * Plain enum of three constants, with no fields or behavior.
 */
package com.misara.srv.ipleasedline.testcase.composedvpn.model;

/**
 * 部分下发原因
 *
 */
public enum RestrictionReasons {
    SUPER_SERVICE_EXCEPTION,

    SUPER_INV_DATA_EXCEPTION,

    IP_OPERATE_DELETE_FAILED
}
