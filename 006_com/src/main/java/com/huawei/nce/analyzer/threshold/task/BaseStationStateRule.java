/*
 * Builds the base station flow rules as text from a stored threshold policy. It runs one
 * "BaseStationFlow" policy query, takes a switched-on policy of threshold type 3, and parses its
 * HTML-escaped JSON config. Each flow config entry with a value becomes one alarm rule model, and
 * the models are joined as one JSON line each. A failed query and a missing policy both yield an
 * empty string.
 */
package com.huawei.nce.analyzer.threshold.task;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicy;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyMapper;
import com.huawei.nce.analyzer.threshold.model.CfgContent;
import com.huawei.nce.analyzer.threshold.model.FlowConf;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleGroup;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleModel;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleObject;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleThreshold;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.web.util.HtmlUtils;

/**
 * The type Base station state rule.
 */
public final class BaseStationStateRule {
    private static final Logger LOGGER = OssLogFactory.getLogger(BaseStationStateRule.class);

    /**
     * Passed as the size argument of the single policy query, so only the policies that query
     * returns are searched for a match.
     */
    private static final int PAGE_SIZE = 20;
    private static final int THRESHOLD_TYPE = 3;

    private BaseStationStateRule() {
    }

    /**
     * get base station state policy rule.
     *
     * @return base station state policy.
     */
    public static String getBaseStationStateRule() {
        ThresholdPolicyMapper thresholdPolicyMapper = DBMapperProxy.getInstance()
            .getSilenceMapper(ThresholdPolicyMapper.class);
        List<ThresholdPolicy> thresholdPolicies;
        try {
            thresholdPolicies = thresholdPolicyMapper
                .getThresholdPolicy("BaseStationFlow", PAGE_SIZE, 0, null);
        } catch (SQLException e) {
            // The exception itself is not logged, and the empty result is the same as for "no
            // matching policy".
            LOGGER.error("Query BaseStationStatePolicy error.");
            return "";
        }

        // The first match in the returned order wins and any later matching policies are ignored.
        ThresholdPolicy thresholdPolicy = thresholdPolicies.stream()
            .filter(policy -> policy.getThresholdType().equals(THRESHOLD_TYPE) && policy
                .getPolicySwitch())
            .findFirst().orElse(null);
        if (thresholdPolicy == null) {
            return "";
        }
        List<AlarmRuleModel> models = new ArrayList<>();
        CfgContent content = JsonUtil
            .fromJson(HtmlUtils.htmlUnescape(thresholdPolicy.getCfgContent()), CfgContent.class);

        Map<String, List<FlowConf>> config = content.getThresholdConfig().getFlowConf();

        // Each map key is a group name; entries with a null value are dropped, and every other
        // entry becomes one rule model tagged with that key.
        for (Map.Entry<String, List<FlowConf>> entry : config.entrySet()) {
            models.addAll(config.get(entry.getKey()).stream()
                .filter(info -> Objects.nonNull(info.getValue()))
                .map(info -> configInfo2AlarmRuleGroup(info, entry.getKey()))
                .collect(Collectors.toList()));
        }

        return ruleModel2String(models);
    }

    /**
     * 将规则实体转换为按行分隔的JSON字符串.
     */
    private static String ruleModel2String(List<AlarmRuleModel> models) {
        // An empty model list gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (AlarmRuleModel model : models) {
            stringBuilder.append(JsonUtil.toJson(model)).append(System.lineSeparator());
        }
        return stringBuilder.toString();
    }

    /**
     * 静默告警配置信息实体转换为AlarmRuleGroup.
     */
    private static AlarmRuleModel configInfo2AlarmRuleGroup(FlowConf configInfo,
        String groupName) {
        // For group "g1" and entry name "n" the rule id is
        // "MobileCarrier_BaseStationFlow_g1_n_rule", so entries sharing group and name share an
        // id.
        AlarmRuleModel model = new AlarmRuleModel();

        AlarmRuleGroup group = new AlarmRuleGroup();

        // 建立规则
        model.setRuleId("MobileCarrier_BaseStationFlow_" + groupName + "_" + configInfo.getName()
            + "_rule");

        // 建立规则组
        group.setGroupId("1");

        // 建立对象
        AlarmRuleObject object = new AlarmRuleObject();
        object.setName("period");
        object.setType("whiteList");
        object.setValue(Collections.singleton("60"));
        model.setObjects(Collections.singletonList(object));

        // 建立阀值
        AlarmRuleThreshold threshold = new AlarmRuleThreshold();
        threshold.setLevel("1");
        // The configured value is the lower bound, with the upper bound left empty: a value of 80
        // gives "[80,)".
        threshold.setCondition("[" + configInfo.getValue() + ",)");

        // 将所有信息设置到实体中
        group.setThresholds(Collections.singletonList(threshold));
        model.setGroups(Collections.singletonList(group));

        return model;
    }
}
