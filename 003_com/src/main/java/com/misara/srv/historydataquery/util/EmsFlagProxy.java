/*
 * Keeps one process-wide ems flag in the enum's single instance. getEmsFlag returns the cached
 * value and, while that value is still empty, calls loadEmsFlagFromUrl, which sends a GET to a
 * REST endpoint and cuts the flag out of the response text. A failed load leaves the value empty,
 * so the next getEmsFlag call tries again.
 */
package com.misara.srv.historydataquery.util;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;

import org.apache.commons.lang3.StringUtils;

/**
 * [单例]获取并缓存ems flag的代理类
 * 
 */
public enum EmsFlagProxy {
    /**
     * 实例
     */
    INSTANCE;

    private static final int POSITION = 2;

    private static final String EMS_FDN_FLAG_URL = "/rest/svc/is/v2/cdc/unitedmgr/emsflag/nm";

    /**
     * Empty means not loaded yet; once a load succeeds, getEmsFlag never refreshes the value, and
     * only a direct call to loadEmsFlagFromUrl replaces it.
     */
    private String emsFlag = "";

    /**
     * 获取ems flag,未缓存时从URL加载
     * 
     * @return ems flag
     */
    public String getEmsFlag() {
        if (StringUtils.isEmpty(emsFlag)) {
            loadEmsFlagFromUrl();
        }

        return emsFlag;
    }
    
    /**
     * 根据URL加载ems flag
     */
    public void loadEmsFlagFromUrl() {
        final Logger logger = OssLogFactory.getLogger(EmsFlagProxy.class);
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            RestfulResponse rsp = new RestAdapter(RestfulBackendProxy.getRestful()).get(EMS_FDN_FLAG_URL,
                    restfulParametes);
            // A null body or any status other than 200 only logs an error and keeps the previous
            // value.
            if (rsp != null && rsp.getResponseContent() != null && rsp.getStatus() == 200) {
                String result = rsp.getResponseContent();
                logger.warn("[loadEmsFlagFromUrl] Response content : {}", rsp.getResponseContent());
                // The value is taken by position, starting two characters after the first colon
                // and ending one before the first comma, or two before the end if there is no
                // comma. For {"k":"v1"} and for {"k":"v1","m":2} both give v1, which works only
                // when the value is quoted and follows the colon directly.
                if (result.indexOf(',') != -1) {
                    emsFlag = result.substring(result.indexOf(':') + POSITION, result.indexOf(',') - 1);
                } else {
                    emsFlag = result.substring(result.indexOf(':') + POSITION, result.length() - POSITION);
                }
            } else {
                logger.error("[loadEmsFlagFromUrl] Failed to get ems flag .");
            }
        } catch (ServiceException e) {
            logger.error("Failed to get ems flag .");
        }
    }
}
