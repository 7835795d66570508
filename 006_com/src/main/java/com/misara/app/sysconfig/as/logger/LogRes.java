/*
 * Constant key strings under com.misara.ui, grouped by what they name: threshold operations and
 * severities, failure and illegal-parameter outcomes, template operations, and PON threshold
 * variants. Only constants are declared, and nothing here resolves or checks the keys.
 */
package com.misara.app.sysconfig.as.logger;

/**
 * LogRes
 *
 *
 */
public class LogRes {
    /**
     * Threshold keys use the com.misara.ui.threshold prefix, and each add, delete and update key
     * has a matching Detail variant.
     */
    public static final String OPERAT_THRESHOLD = "com.misara.ui.threshold.threshold";

    public static final String OPERAT_THRESHOLD_MANAGE = "com.misara.ui.threshold.thresholdManage";
    public static final String OPERAT_THRESHOLD_UPDATE = "com.misara.ui.threshold.update";
    public static final String OPERAT_THRESHOLD_ADD = "com.misara.ui.threshold.add";
    public static final String OPERAT_THRESHOLD_ADD_DETAIL = "com.misara.ui.threshold.addDetail";
    public static final String OPERAT_THRESHOLD_DEL = "com.misara.ui.threshold.del";
    public static final String OPERAT_THRESHOLD_DEL_DETAIL = "com.misara.ui.threshold.delDetail";
    public static final String OPERAT_THRESHOLD_UPDATE_DETAIL = "com.misara.ui.threshold.updateDetail";
    public static final String OPERAT_THRESHOLD_OBJECT = "com.misara.ui.threshold.object";
    /**
     * Severity keys, one per level from critical down to warning.
     */
    public static final String OPERAT_THRESHOLD_CRITICAL = "com.misara.ui.threshold.critical";
    public static final String OPERAT_THRESHOLD_MAJOR = "com.misara.ui.threshold.major";
    public static final String OPERAT_THRESHOLD_MINOR = "com.misara.ui.threshold.minor";
    public static final String OPERAT_THRESHOLD_WARNING = "com.misara.ui.threshold.warning";

    /**
     * Outcome keys for a failed service call and an illegal parameter, still under the threshold
     * prefix.
     */
    public static final String OPERAT_SERVICE_FAILED = "com.misara.ui.threshold.service.failed";
    public static final String OPERAT_PARAMETER_ILLEGAL = "com.misara.ui.threshold.parameter.illegal";

    /**
     * Template keys switch to the com.misara.ui.sysconfig prefix. The update constant maps to
     * saveCurrentTemp and the delete constant maps to removeTemp.
     */
    public static final String OPERAT_TEMPLATE = "com.misara.ui.sysconfig.Template";
    public static final String OPERAT_SELECT_TEMPLATE = "com.misara.ui.sysconfig.selectTemp";
    public static final String OPERAT_MANAGE_TEMPLATE = "com.misara.ui.sysconfig.manageTemp";
    public static final String OPERAT_TEMPLATE_THRESHOLD_UPDATE = "com.misara.ui.sysconfig.saveCurrentTemp";
    public static final String OPERAT_TEMPLATE_THRESHOLD_INSERT = "com.misara.ui.sysconfig.templateInsert";
    public static final String OPERAT_TEMPLATE_THRESHOLD_DELETE = "com.misara.ui.sysconfig.removeTemp";

    /**
     * The PON manage key extends the threshold prefix, while the PON critical and major keys sit
     * under sysconfig with a .pon suffix.
     */
    public static final String OPERAT_PON_THRESHOLD_MANAGE = "com.misara.ui.threshold.thresholdManage.pon";
    public static final String OPERAT_PON_THRESHOLD_CRITICAL = "com.misara.ui.sysconfig.critical.pon";
    public static final String OPERAT_PON_THRESHOLD_MAJOR = "com.misara.ui.sysconfig.major.pon";
}
