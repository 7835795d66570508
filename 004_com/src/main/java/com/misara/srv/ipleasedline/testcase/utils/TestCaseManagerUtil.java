/*
 * Validation helpers for instance test-task requests. They check a test template's reflector port,
 * the action, monitor mode, IDs and test type of a request, a monitor mode string, and a monitor
 * strategy paired with a template name. Each failing check logs why. The helpers keep no state and
 * can be called in any order. Most return true for invalid input, but isValidMonitorStrategy
 * returns true for valid input.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.IdListVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestType;
import com.misara.srv.ipleasedline.testcase.setting.MonitorStrategy;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 实例测试任务信息处理类
 *
 */
public final class TestCaseManagerUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(TestCaseManagerUtil.class);

    /**
     * 反射器端口
     */
    private static final int REFLECTOR_PORT_862 = 862;

    /**
     * 反射器端口
     */
    private static final int REFLECTOR_PORT_863 = 863;

    /**
     * 反射器端口
     */
    private static final int REFLECTOR_PORT_1025 = 1025;

    /**
     * 监控变量
     */
    private static final List<String> MONITOR_MODEL_VARIABLE = Arrays.asList("E2E", "SEGMENT");

    /**
     * 操作类型
     */
    private static final List<String> ACTION_TYPE_VARIABLE = Arrays.asList("start", "stop");

    private TestCaseManagerUtil() {
    }

    /**
     * testTemplate是否不合法
     *
     * @param testTemplate 输入testTemplate
     * @return 测试模板为空或反射器端口不合法时返回true
     */
    public static boolean isTestTemplateInvalid(TestTemplate testTemplate) {
        // The null test short-circuits, so getReflectorPort is never called on a null template.
        return testTemplate == null || !isReflectorPortValid(testTemplate.getReflectorPort());
    }

    private static boolean isReflectorPortValid(int reflectorPort) {
        // Accepts exactly 862 or 863, or any port of 1025 and above. For example, 900 and 1024 are
        // rejected and 1025 is accepted; no upper bound is checked here.
        return reflectorPort == REFLECTOR_PORT_862
                || reflectorPort == REFLECTOR_PORT_863
                || reflectorPort >= REFLECTOR_PORT_1025;
    }

    /**
     * 参数校验
     *
     * @param actionType 操作类型
     * @param monitorMode 监控变量
     * @param ids 链路及测试任务ID
     * @param testType TWAMP测试或Y1731测试变量
     * @return 参数不合法时返回true
     */
    public static boolean isParamInvalid(String actionType, String monitorMode,
                                         IdListVO ids, String testType) {
        // The match is case-sensitive, so "e2e" fails here even though isMonitorInvalid would
        // accept it; a null mode is not in the list and counts as invalid.
        if (!MONITOR_MODEL_VARIABLE.contains(monitorMode)) {
            LOGGER.error("monitorMode is {}. please check!", monitorMode);
            return true;
        }

        // actionType must be non-null because it is lower-cased before the lookup. English-locale
        // lowercasing lets "START" or "Stop" pass.
        if (!ACTION_TYPE_VARIABLE.contains(actionType.toLowerCase(Locale.ENGLISH))) {
            LOGGER.error("actionType is {}. please check!", actionType);
            return true;
        }

        // The IDs pass if either list has at least one entry; they fail only when the object is
        // null or both lists are null or empty.
        if (ids == null || (CollectionUtils.isEmpty(ids.getLeasedLineIds())
                && CollectionUtils.isEmpty(ids.getTestCaseIds()))) {
            LOGGER.error("error : validate ids not passed.");
            return true;
        }

        // A null or empty testType is allowed; any other value must match the TWAMP or Y1731 name,
        // ignoring case.
        if (!StringUtils.isEmpty(testType)
                && !LeasedLineTestType.TWAMPTEST.getName().equalsIgnoreCase(testType)
                && !LeasedLineTestType.Y1731TEST.getName().equalsIgnoreCase(testType)) {
            LOGGER.error("error : validate testType not passed.");
            return true;
        }

        // The checks run in a fixed order and the first failure returns, so only that failure is
        // logged.
        return false;
    }

    /**
     * 监控类型是否合法
     *
     * @param monitorEntity 输入监控变量
     * @return 监控类型不合法时返回true
     */
    public static boolean isMonitorInvalid(String monitorEntity) {
        // monitorEntity must be non-null; upper-casing with the English locale lets "segment"
        // match "SEGMENT".
        String monitorMode = monitorEntity.toUpperCase(Locale.ENGLISH);
        if (!MONITOR_MODEL_VARIABLE.contains(monitorMode)) {
            LOGGER.error("error : validate MonitorMode not passed. monitorMode is {}. please check!", monitorEntity);
            return true;
        }

        return false;
    }

    /**
     * 判断监控状态是否合法
     *
     * @param strategy 监控策略
     * @param templateName 模板名称
     * @return 监控策略合法时返回true
     */
    public static boolean isValidMonitorStrategy(String strategy, String templateName) {
        // Unlike the other helpers here, false means invalid; null and "" both fail at this step.
        if (StringUtils.isEmpty(strategy)) {
            LOGGER.error("error: strategy is empty.");
            return false;
        }

        // 监控策略必须是已定义的取值之一
        if (!strategy.equals(MonitorStrategy.NO_MONITOR.getValue())
                && !strategy.equals(MonitorStrategy.E2E_MONITOR.getValue())
                && !strategy.equals(MonitorStrategy.SEGMENT_MONITOR.getValue())
                && !strategy.equals(MonitorStrategy.E2E_SEGMENT_MONITOR.getValue())) {
            LOGGER.error("strategy: {} is invalid.", strategy);
            return false;
        }

        // 取消模板监控处理，直接返回成功
        if (strategy.equals(MonitorStrategy.NO_MONITOR.getValue())) {
            // Cancelling returns before the template name is looked at, so an empty template name
            // is accepted for NO_MONITOR.
            LOGGER.warn("monitor is being cancelled.");
            return true;
        }

        // 配置监控时，模板名称必传
        if (StringUtils.isEmpty(templateName)) {
            // This branch is reached only for E2E, segment, or E2E-plus-segment monitoring.
            LOGGER.error("error: templateName is empty, strategy: {}", strategy);
            return false;
        }

        return true;
    }

}
