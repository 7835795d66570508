/*
 * Collects dotted message-key strings for test-case and template management, the action words add,
 * delete, start and stop, and one int result code. getOperationMode assembles keys at run time
 * from a prefix, an action and a noun. Thus getOperationMode(OPERATOR_TESTCASE_MGMT, STOP,
 * "Y1731TEST") yields the same text as OPERATOR_TESTCASE_MGMT_STOP_Y1731TEST. Written-out keys and
 * run-time keys must keep the same dotted lower-case form, or renaming a segment in one place
 * would make them differ.
 */
package com.misara.srv.ipleasedline.testcase.setting;

import com.misara.cbb.common.util.SysEnvironment;

import java.util.Locale;

/**
 * The OperationLogConstants of constants.
 */
public final class OperationLogConstants {
    /**
     * The only int constant here; all the others are strings.
     */
    public static final int FAILED = 0;

    /**
     * Already lower case, so passing these as the action leaves them unchanged; ADD with noun
     * "segment" under the OPERATOR_TESTCASE_MGMT prefix gives OPERATOR_TESTCASE_MGMT_ADD_SEGMENT.
     */
    public static final String ADD = "add";

    public static final String DELETE = "delete";
    public static final String START = "start";
    public static final String STOP = "stop";

    public static final String OPERATOR_TESTCASE_MGMT_ADD = "com.misara.ui.operator.testcase.mgmt.add";
    public static final String OPERATOR_TESTCASE_MGMT_DELETE = "com.misara.ui.operator.testcase.mgmt.delete";
    public static final String OPERATOR_TESTCASE_MGMT_ADD_E2E = "com.misara.ui.operator.testcase.mgmt.add.e2e";
    public static final String OPERATOR_TESTCASE_MGMT_ADD_SEGMENT = "com.misara.ui.operator.testcase.mgmt.add.segment";
    public static final String OPERATOR_TESTCASE_MGMT_DELETE_E2E = "com.misara.ui.operator.testcase.mgmt.delete.e2e";
    /**
     * Split across two lines only for length; the value is one literal.
     */
    public static final String OPERATOR_TESTCASE_MGMT_DELETE_SEGMENT =
            "com.misara.ui.operator.testcase.mgmt.delete.segment";
    /**
     * Holds one key that covers both start and stop, unlike the separate per-noun start and stop
     * keys below.
     */
    public static final String OPERATOR_TESTCASE_MGMT_START_STOP = "com.misara.ui.operator.testcase.mgmt.start.stop";
    public static final String OPERATOR_TESTCASE_MGMT_START_E2E = "com.misara.ui.operator.testcase.mgmt.start.e2e";
    public static final String OPERATOR_TESTCASE_MGMT_START_SEGMENT =
            "com.misara.ui.operator.testcase.mgmt.start.segment";
    public static final String OPERATOR_TESTCASE_MGMT_START_TWAMPTEST =
            "com.misara.ui.operator.testcase.mgmt.start.twamptest";
    public static final String OPERATOR_TESTCASE_MGMT_START_Y1731TEST =
            "com.misara.ui.operator.testcase.mgmt.start.y1731test";
    public static final String OPERATOR_TESTCASE_MGMT_STOP_E2E = "com.misara.ui.operator.testcase.mgmt.stop.e2e";
    public static final String OPERATOR_TESTCASE_MGMT_STOP_SEGMENT =
            "com.misara.ui.operator.testcase.mgmt.stop.segment";
    public static final String OPERATOR_TESTCASE_MGMT_STOP_TWAMPTEST =
            "com.misara.ui.operator.testcase.mgmt.stop.twamptest";
    public static final String OPERATOR_TESTCASE_MGMT_STOP_Y1731TEST =
            "com.misara.ui.operator.testcase.mgmt.stop.y1731test";
    public static final String OPERATOR_TESTCASE_MGMT_LEASED_LINE_NAMES =
            "com.misara.ui.operator.testcase.mgmt.leased.line.names";
    public static final String OPERATOR_TESTCASE_MGMT_TEST_CASE_INFO =
            "com.misara.ui.operator.testcase.mgmt.test.case.info";

    /**
     * Prefix shared by every OPERATOR_TESTCASE_MGMT key in this class, including the strategy keys
     * assembled with +.
     */
    public static final String OPERATOR_TESTCASE_MGMT = "com.misara.ui.operator.testcase.mgmt";
    public static final String OPERATOR_TESTCASE_MGMT_VIEW = "com.misara.ui.operator.testcase.mgmt.view";
    public static final String OPERATOR_TESTCASE_MGMT_DETAIL = "com.misara.ui.operator.testcase.mgmt.detail";
    /**
     * Template keys sit under testcase.template.mgmt, not under the OPERATOR_TESTCASE_MGMT prefix.
     */
    public static final String OPERATOR_TESTCASE_TEMPLATE_MGMT = "com.misara.ui.operator.testcase.template.mgmt";
    public static final String OPERATOR_TESTCASE_TEMPLATE_MGMT_VIEW =
            "com.misara.ui.operator.testcase.template.mgmt.view";
    public static final String OPERATOR_TESTCASE_TEMPLATE_MGMT_DETAIL =
            "com.misara.ui.operator.testcase.template.mgmt.detail";
    public static final String OPERATOR_TESTCASE_TEMPLATE_MGMT_ADD =
            "com.misara.ui.operator.testcase.template.mgmt.add";
    public static final String OPERATOR_TESTCASE_TEMPLATE_MGMT_DELETE =
            "com.misara.ui.operator.testcase.template.mgmt.delete";
    public static final String OPERATOR_TESTCASE_TEMPLATE_MGMT_UPDATA =
            "com.misara.ui.operator.testcase.template.mgmt.updata";
    public static final String OPERATOR_TESTCASE_TEMPLATE_MGMT_NAME =
            "com.misara.ui.operator.testcase.template.mgmt.name";
    /**
     * Error key under com.misara.ui.error, outside the operator namespace used by the other keys.
     */
    public static final String ERROR_MESSAGE_PARAM_ERROR = "com.misara.ui.error.message.param.error";

    /**
     * Still a compile-time constant despite the +, since the compiler joins the two literals into
     * "...mgmt.strategy.view"; the same holds for the strategy keys below.
     */
    public static final String OPERATOR_TESTCASE_MGMT_STRATEGY_VIEW = "com.misara.ui.operator.testcase.mgmt" +
            ".strategy.view";
    public static final String OPERATOR_TESTCASE_MGMT_STRATEGY_SET = "com.misara.ui.operator.testcase.mgmt" +
            ".strategy.set";
    public static final String OPERATOR_TESTCASE_MGMT_STRATEGY = "com.misara.ui.operator.testcase.mgmt.strategy";
    public static final String OPERATOR_TESTCASE_MGMT_STRATEGY_RESULT = "com.misara.ui.operator.testcase.mgmt" +
            ".strategy.result";

    /**
     * Private, so the class only holds static members.
     */
    private OperationLogConstants() {

    }

    /**
     * Joins the three parts with dots and lower-cases only action and noun using the system
     * locale; for example "com.misara.ui.operator.testcase.mgmt", "START" and "E2E" give
     * "com.misara.ui.operator.testcase.mgmt.start.e2e", which matches
     * OPERATOR_TESTCASE_MGMT_START_E2E. A null action or noun throws NullPointerException.
     */
    public static String getOperationMode(String verb, String action, String noun) {
        Locale loc = SysEnvironment.getLocale();
        return verb + "." + action.toLowerCase(loc) + "." + noun.toLowerCase(loc);
    }
}
