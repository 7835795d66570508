/*
 * Imports a published alarm configuration from the raw request body by handing the text to the
 * PubAlarmConfigParser singleton. A null or empty body ends the call quietly without reaching the
 * parser.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdConfigServiceDelegate;
import com.huawei.nce.analyzer.threshold.init.PubAlarmConfigParser;
import com.misara.cbb.common.util.HttpContextUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class ThresholdConfigServiceDelegateImpl implements ThresholdConfigServiceDelegate {
    @Override
    public void importConfig(HttpContext context) throws ServiceException {
        String pubChangeStr = HttpContextUtil.getRawContent(context);

        // StringUtils.isEmpty is true for both null and "", so either returns without error and
        // without calling the parser.
        if (StringUtils.isEmpty(pubChangeStr)) {
            return;
        }

        PubAlarmConfigParser.getInstance().parseConfig(pubChangeStr);
    }
}
