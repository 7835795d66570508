/*
 * Provides a null check that logs and throws ServiceException, and a test for whether a value
 * counts as a number.
 */
package com.misara.srv.northbound.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.math.BigDecimal;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 有效性校验
 *
 */
public final class ValidCheckUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ValidCheckUtil.class);

    private ValidCheckUtil() {
    }

    /**
     * 检查是否为空
     *
     * @param obj
     *            待验证的对象
     * @throws ServiceException
     *             服务异常
     */
    public static void checkEmpty(Object obj) throws ServiceException {
        if (null == obj) {
            LOGGER.error("param is null, please check.");
            throw new ServiceException("param is null, please check.");
        }
    }

    /**
     * 检查是否为数字
     *
     * @param object
     *            待验证的对象
     * @return object为数字返回true.
     */
    public static boolean isNumberType(Object object) {
        // Only BigDecimal, Double and Integer instances count as numbers, along with Strings
        // accepted by NumberUtils.isParsable, such as "12.5" or "-3". Long, Float and Short
        // instances return false.
        if (null == object) {
            return false;
        }
        if (object instanceof BigDecimal || object instanceof Double || object instanceof Integer) {
            return true;
        }
        if (object instanceof String) {
            return NumberUtils.isParsable(object.toString());
        }
        return false;
    }
}
