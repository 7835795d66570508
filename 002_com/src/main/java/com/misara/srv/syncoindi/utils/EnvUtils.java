/*
 * Classifies the deployment by the product names of all controllers returned by
 * ControllerQryService. The first check looks for one product name and the second for either of
 * two, both ignoring case. A failed query or an empty controller list counts as neither.
 */
package com.misara.srv.syncoindi.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.mbbcbb.southapi.qry.service.ControllerQryService;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 环境工具类
 */
public final class EnvUtils {

    private EnvUtils() {
    }

    /**
     * 判断是否是超级域网管
     *
     * @return 判断结果
     */
    public static boolean isLevel2Super() {
        // One matching controller is enough, and the controller query runs again on every call.
        try {
            List<SystemInstance> controllers = ControllerQryService.qryAllController();
            if (CollectionUtils.isEmpty(controllers)) {
                return false;
            }
            return controllers.stream()
                .anyMatch(ctrl -> "NCE-SUPER".equalsIgnoreCase(ctrl.getProductName()));
        } catch (ServiceException e) {
            return false;
        }
    }

    /**
     * 判断是否是跨层
     *
     * @return 判断结果
     */
    public static boolean isCrossDomainEnv() {
        // Every environment that passes isLevel2Super also passes this check, since its accepted
        // names include that one.
        try {
            List<SystemInstance> controllers = ControllerQryService.qryAllController();
            if (CollectionUtils.isEmpty(controllers)) {
                return false;
            }
            return controllers.stream()
                .anyMatch(ctrl -> "NCE-SUPER".equalsIgnoreCase(ctrl.getProductName())
                    || "NCE-T".equalsIgnoreCase(ctrl.getProductName()));
        } catch (ServiceException e) {
            return false;
        }
    }
}
