/*
 * Holds the raw collection period in seconds, with a default of 300. syncRawPeriodSeconds
 * refreshes it from the parameter-config REST service. Both methods lock the class, so readers of
 * getRawPeriodSeconds never see a partly written value.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NameValuePair;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ParamConfig;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public final class RawPeriodConfigUtils {
    private static final OssLog LOGGER = OssLogFactory.getLogger(RawPeriodConfigUtils.class);

    private static final String PERIOD_QRY_URL = "/rest/analyzerleasedlineservice/v1/paramconfig";

    /**
     * Converts the configured minutes into seconds.
     */
    private static final Integer COVERT_NUM = 60;

    private static int periodSeconds = 300;

    private RawPeriodConfigUtils() {}

    public static synchronized void syncRawPeriodSeconds() {
        RestfulParametes parametesDetail = new RestfulParametes();
        parametesDetail.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        parametesDetail.put("func", "basic_period");
        parametesDetail.put("name", "period_type");
        try {
            RestfulResponse response = SecurityRestfulProxy.get(PERIOD_QRY_URL, parametesDetail);
            ParamConfig result = RestRspUtil.getContent(response, ParamConfig.class);
            List<NameValuePair> config = result.getConfig();
            // Only the first config entry is used, and its value is read as minutes. For example,
            // "15" becomes 900 seconds.
            if (CollectionUtils.isNotEmpty(config) && config.get(0) != null) {
                periodSeconds = Integer.parseInt(config.get(0).getValue()) * COVERT_NUM;
                LOGGER.warn("raw period second is {}", periodSeconds);
            }
        } catch (ServiceException | NumberFormatException e) {
            // On a service error or a non-numeric value, the previous period is kept.
            LOGGER.error("[queryPeriod]: catch a exception.", e);
        }
    }

    public static synchronized int getRawPeriodSeconds() {
        return periodSeconds;
    }
}
