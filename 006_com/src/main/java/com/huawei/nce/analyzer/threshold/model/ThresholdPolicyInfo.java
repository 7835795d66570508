/*
 * Adds a parsed view of the policy's configuration to the inherited threshold policy.
 * parseCfgContent turns the inherited cfg content string into a CfgContent tree. getCfgContentInfo
 * returns null until parseCfgContent or the setter has run.
 */
package com.huawei.nce.analyzer.threshold.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdPolicy;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.util.HtmlUtils;

public class ThresholdPolicyInfo extends ThresholdPolicy {
    static final ObjectMapper MAPPER = new ObjectMapper();

    private CfgContent cfgContentInfo;

    /**
     * 解析json字符串到cfgcontent
     *
     * @throws JsonProcessingException JsonProcessingException
     */
    public void parseCfgContent() throws JsonProcessingException {
        // Null or empty content returns early and leaves cfgContentInfo as it was.
        if (StringUtils.isEmpty(getCfgContent())) {
            return;
        }
        // HTML entities such as &quot; are turned back into characters before Jackson parses.
        // Malformed JSON throws before the assignment, so the field keeps its old value.
        cfgContentInfo = MAPPER.readValue(HtmlUtils.htmlUnescape(getCfgContent()), CfgContent.class);
    }

    /**
     * get method
     *
     * @return cfgContentInfo
     */
    public CfgContent getCfgContentInfo() {
        return cfgContentInfo;
    }

    /**
     * set method
     *
     * @param cfgContentInfo cfgContentInfo
     */
    public void setCfgContentInfo(CfgContent cfgContentInfo) {
        this.cfgContentInfo = cfgContentInfo;
    }
}
