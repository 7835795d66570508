/*
 * Shared constants for the one-minute task code: REST paths for the create, delete and status
 * calls of instance config, numeric codes for instance actions and results, text separators, and
 * small numeric values.
 */
package com.misara.srv.iemoneminute.util;

public final class Const {

    public static final String URL_INSTANCECONFIG_CREATE = "/rest/misara/svc-perfconfig/v1/instance/create";

    public static final String URL_INSTANCECONFIG_DELETE = "/rest/misara/svc-perfconfig/v1/instance/delete";

    public static final String URL_INSTANCECONFIG_STATUS = "/rest/misara/svc-perfconfig/v1/instance/status";

    /**
     * The action codes 1 to 4 overlap numerically with FAIL and ONE, so a code only has meaning
     * where it is known which kind of code is being compared.
     */
    public static final int CREATE_INSTANCE = 1;

    public static final int DELETE_INSTANCE = 2;

    public static final int SUSPEND_INSTANCE = 3;

    public static final int RESUME_INSTANCE = 4;

    public static final String STR_COMMA = ",";

    public static final String COLON = ":";

    public static final String EMPTY_STRING = "";

    /**
     * FAIL and SUCCESS equal ONE and ZERO, so a result can be checked against either name.
     */
    public static final int FAIL = 1;

    public static final int SUCCESS = 0;

    public static final int ONE = 1;

    public static final int ZERO = 0;

    public static final int ERR_INSTANCE_ALREADY_EXISTS = 5;

    public static final int ONE_MINUTE = 60;

}
