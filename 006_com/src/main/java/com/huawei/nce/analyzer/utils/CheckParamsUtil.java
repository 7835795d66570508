/*
 * Validates threshold policy requests before they are saved. checkParmas parses the policy's
 * cfgContent JSON into a CfgContent and hands it, with the request, to checkCfgContent. That
 * method checks the threshold config against the appointed indicators, the apply settings against
 * the appointed objects and each flow config list, and checkParmas then caps the appointed object
 * count. checkPolicyName and checkPolicyNum query the database through DBMapperProxy silence
 * mappers for name clashes and for the total policy count. Every failed check ends in a
 * ServiceException, and checkThresholdApply also changes its inputs when fixed objects or the
 * filter are switched off.
 */
package com.huawei.nce.analyzer.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.CommonuuidAndResInsId;
import com.huawei.clouddragon.perfalarmmgmtservice.model.TemplateThresholdInfo;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicy;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicyAlterPara;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdTemplate;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyMapper;
import com.huawei.nce.analyzer.threshold.model.CfgContent;
import com.huawei.nce.analyzer.threshold.model.FlowConf;
import com.huawei.nce.analyzer.threshold.model.ThresholdApply;
import com.huawei.nce.analyzer.threshold.model.ThresholdConfig;
import com.huawei.nce.analyzer.threshold.model.ThresholdPolicyInfo;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.threshold.db.ThresholdTemplateMapper;
import com.misara.srv.alarm.threshold.db.model.ThresholdTemplateEntity;
import com.misara.srv.alarm.threshold.service.impl.ThresholdTemplateService;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * This file composition application parameters verification.
 */
public final class CheckParamsUtil
{
    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdTemplateService.class);

    /**
     * Whole-string pattern that accepts any text, empty included, that holds no carriage return,
     * line feed, double or single quote, semicolon, caret, pipe, ampersand, angle bracket, square
     * bracket or parenthesis.
     */
    private static final String INPUTFORBIDDENSTR = "^[^\\r\\n\"';\\^\\|\\&><\\[\\]\\(\\)]*$";

    /**
     * Limit for checkPolicyNum: creation is refused once the stored count reaches 500, not only
     * when it goes above it.
     */
    private static final int MAX_TMD_SIZE = 500;

    /**
     * checkParmas rejects 2000 or more appointed objects, so 1999 is the largest accepted size.
     */
    private static final int MAX_OBJECT_SIZE = 2000;

    private CheckParamsUtil()
    {

    }

    /**
     * these parameters should be  checked before save
     *
     * @param thresholdPolicyAlterPara   ThresholdPolicyAlterPara
     * @throws ServiceException if a parameter is invalid
     */
    public static void checkParmas(ThresholdPolicyAlterPara thresholdPolicyAlterPara) throws ServiceException
    {
        try
        {
            ThresholdPolicy policy = thresholdPolicyAlterPara.getThresholdPolicy();
            ThresholdPolicyInfo policyInfo = new ThresholdPolicyInfo();
            policyInfo.setCfgContent(policy.getCfgContent());
            // parseCfgContent fills the CfgContentInfo from the raw JSON string and may throw
            // JsonProcessingException, which is turned into a plain ServiceException below.
            policyInfo.parseCfgContent();
            // The cfgContent checks run before the size check, and checkThresholdApply clears
            // appointObject when fixed objects are off, so such a list is empty by the time its
            // size is tested.
            checkCfgContent(thresholdPolicyAlterPara, policyInfo.getCfgContentInfo());
            if (thresholdPolicyAlterPara.getAppointObject().size() >= MAX_OBJECT_SIZE)
            {
                throw new ServiceException("object num must less then " + MAX_OBJECT_SIZE);
            }
        }
        catch (JsonProcessingException e)
        {
            // The parse error's details are dropped, and callers see only this message.
            throw new ServiceException("check CfgContent error");
        }
    }

    /**
     * check template name if unique
     *
     * @param thresholdType         thresholdType
     * @param listThresholdTemplate listThresholdTemplate
     * @param resTypeId resTypeId
     * @return Integer  Integer
     */
    public static Integer checkUniqueName(Integer thresholdType, List<ThresholdTemplate> listThresholdTemplate,
                                          String resTypeId)
    {
        // Zero means no duplicate; zero is also returned for a null or empty list and for a list
        // of more than one template, because only the single-template case is queried.
        Integer result = 0;

        if (CollectionUtils.isEmpty(listThresholdTemplate))
        {
            LOGGER.error("listThresholdTemplate is null");
            return result;
        }

        ThresholdTemplateMapper sqlMapper = DBMapperProxy.getInstance()
                .getSilenceMapper(ThresholdTemplateMapper.class);

        // The count comes from getTplRepeatCount, matched on template name, threshold type and
        // resource type id, so a result of 1 or more means the name is taken.
        if (1 == listThresholdTemplate.size())
        {
            ThresholdTemplateEntity thdTempEntity = new ThresholdTemplateEntity();
            thdTempEntity.setTemplateName(listThresholdTemplate.get(0).getTemplateName());
            thdTempEntity.setThresholdType(thresholdType);
            thdTempEntity.setResTypeId(resTypeId);
            result = sqlMapper.getTplRepeatCount(thdTempEntity);
            LOGGER.error("result: {} result toJson is : {}", result, JsonUtil.toJson(result));
        }
        return result;
    }

    /**
     * check policy name if meet the rules or name if unique
     *
     * @param policy ThresholdPolicy
     * @throws ServiceException if the name is illegal or already exists
     */
    public static void checkPolicyName(ThresholdPolicy policy) throws ServiceException
    {
        // matches tests the whole name, so one forbidden character anywhere fails it; for example
        // "a;b" is rejected while "a b" passes.
        if (!policy.getTemplateName().matches(INPUTFORBIDDENSTR))
        {
            LOGGER.error("parameter illegal.");
            throw new ServiceException("parameter illegal.");
        }
        ThresholdTemplate template = new ThresholdTemplate();
        template.setTemplateName(policy.getTemplateName());
        // Wrapping the name in a one-element list forces the single-template branch of
        // checkUniqueName, so the database count is always consulted.
        int value = checkUniqueName(policy.getThresholdType(), Collections.singletonList(template),
                policy.getResTypeId());
        if (value > 0)
        {
            throw new ServiceException("Policy Name is exist");
        }
    }

    /**
     * check params in cfgContent collectly
     *
     * @param thresholdPolicyAlterPara thresholdPolicyAlterPara
     * @param cfgContent               cfgContent
     * @throws ServiceException if a parameter is invalid
     */
    public static void checkCfgContent(ThresholdPolicyAlterPara thresholdPolicyAlterPara,
                                       CfgContent cfgContent) throws ServiceException
    {
        // The checks stop at the first failure; checkThresholdConfig and checkThresholdApply
        // dereference their config parts directly, while checkFlowConfigInfo returns early on a
        // null ThresholdConfig.
        checkThresholdConfig(cfgContent.getThresholdConfig(), thresholdPolicyAlterPara.getAppointIndicator());
        checkThresholdApply(cfgContent.getThresholdApply(), thresholdPolicyAlterPara.getAppointObject());
        checkFlowConfigInfo(cfgContent.getThresholdConfig());
    }

    /**
     * check param in thresholdConfig
     *
     * @param config            config
     * @param appointIndicator appointIndicator
     * @throws ServiceException if the config is invalid
     */
    private static void checkThresholdConfig(ThresholdConfig config,
                                             List<TemplateThresholdInfo> appointIndicator) throws ServiceException
    {
        // Single-indicator config must agree with the appointed list: enabled with a null or empty
        // list fails, and disabled with any appointed indicator fails.
        boolean ifSgIndTrue = config.getSgIndConf() && CollectionUtils.isEmpty(appointIndicator);
        boolean ifSgIndFalse = !config.getSgIndConf() && CollectionUtils.isNotEmpty(appointIndicator);
        if (ifSgIndTrue || ifSgIndFalse)
        {
            LOGGER.error("Threshold Config error");
            throw new ServiceException("Threshold Config error");
        }

        // The same agreement rule applies to combined indicators and getIndicatorCombs, whose
        // size() is called without a null check.
        boolean ifCombTrue = config.getCombIndConf() && config.getIndicatorCombs().size() == 0;
        boolean ifCombFalse = !config.getCombIndConf() && config.getIndicatorCombs().size() > 0;

        if (ifCombTrue || ifCombFalse)
        {
            LOGGER.error("Combine Config error");
            throw new ServiceException("Combine Config error");
        }
    }

    /**
     * check param  of FlowConfigInfo in threshold
     *
     * @param config            config
     * @throws ServiceException if a flow config value is invalid
     */
    private static void checkFlowConfigInfo(ThresholdConfig config) throws ServiceException
    {
        if (config == null)
        {
            return;
        }
        Map<String, List<FlowConf>> flowConfig = config.getFlowConf();
        // A missing or empty flow map means there is nothing to check.
        if (flowConfig == null || flowConfig.isEmpty())
        {
            return;
        }
        for (Map.Entry<String, List<FlowConf>> entry : flowConfig.entrySet())
        {
            // Each map value is checked on its own, and the keys are not inspected.
            checkFlowConfigInfoValue(entry.getValue());
        }
    }

    /**
     * check param  of FlowConfigInfo in FlowConfigInfo
     *
     * @param configs            configs
     * @throws ServiceException if a flow config value is invalid
     */
    private static void checkFlowConfigInfoValue(List<FlowConf> configs) throws ServiceException
    {
        // Null or empty lists are accepted as valid.
        if (!CollectionUtils.isNotEmpty(configs))
        {
            return;
        }
        // allMatch stops at the first FlowConf whose isValidValue is false, and one such entry
        // rejects the whole config.
        if (!configs.stream().allMatch(FlowConf::isValidValue))
        {
            LOGGER.error("Threshold Config error");
            throw new ServiceException("Threshold Config error");
        }
    }

    /**
     * check param in thresholdApply
     *
     * @param apply              apply
     * @param appointObject      appointObject
     * @throws ServiceException if the apply config is invalid
     */
    private static void checkThresholdApply(ThresholdApply apply,
                                            List<CommonuuidAndResInsId> appointObject) throws ServiceException
    {

        // Applying to all objects rules out both fixed objects and a filter combination; for
        // example, allObjApply true with hasFilterComb true fails.
        boolean ifApplyTrue = apply.getAllObjApply() && (apply.getHasFixObjs() || apply.getHasFilterComb());
        if (ifApplyTrue)
        {
            LOGGER.error("Threshold Apply error");
            throw new ServiceException("Threshold Apply error");
        }

        // Fixed objects need at least one appointed object.
        boolean ifFixObjs = apply.getHasFixObjs() && CollectionUtils.isEmpty(appointObject);
        if (ifFixObjs)
        {
            LOGGER.error("No Appoint Object");
            throw new ServiceException("No Appoint Object");
        }
        if (!apply.getHasFixObjs())
        {
            // When fixed objects are off, any appointed objects sent anyway are removed from the
            // caller's own list.
            appointObject.clear();
        }

        // StringUtils.isEmpty treats both null and "" as empty.
        boolean ifHasFilter = apply.getHasFilterComb() && StringUtils.isEmpty(apply.getFilterComb());

        if (ifHasFilter)
        {
            LOGGER.error("No Combine Filter");
            throw new ServiceException("No Combine Filter");
        }
        if (!apply.getHasFilterComb())
        {
            // A disabled filter has its text reset to an empty string, so no leftover filter text
            // is kept.
            apply.setFilterComb("");
        }
    }

    /**
     * check the policy num
     *
     * @throws ServiceException if the policy limit is reached or the count cannot be read
     */
    public static void checkPolicyNum() throws ServiceException
    {
        try
        {
            ThresholdPolicyMapper thresholdPolicyMapper = DBMapperProxy.getInstance()
                    .getSilenceMapper(ThresholdPolicyMapper.class);
            int total = thresholdPolicyMapper.getPolicyTotalCount();
            if (total >= MAX_TMD_SIZE)
            {
                ServiceException err = new ServiceException();
                // The id joins a message key with the limit, giving "exceeded.length.500"; the
                // char '.' is appended as text to the String.
                err.setId("exceeded.length" + '.' + MAX_TMD_SIZE);
                err.setHttpCode(500);
                throw err;
            }
        }
        catch (SQLException e)
        {
            // SQL failures are reported as HTTP 500 without the original cause.
            ServiceException err = new ServiceException("Get Policy Error");
            err.setHttpCode(500);
            throw err;
        }
    }
}
