package com.misara.srv.syncoinv.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * 反射工具类
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    /**
     * 获取get方法
     *
     * @param fieldName 字段名
     * @return get方法名
     * @throws ServiceException 异常
     */
    public static String getGetMethodName(String fieldName) throws ServiceException {
        // Builds a getter name from a field name, for example "name" becomes "getName".
        return getMethodName(fieldName);
    }

    /**
     * 获取get方法名称
     *
     * @param fieldName 字段名
     * @return 方法名
     * @throws ServiceException 异常
     */
    private static String getMethodName(String fieldName) throws ServiceException {
        if (StringUtils.isEmpty(fieldName)) {
            throw new ServiceException("invalid fieldName");
        }
        // Locale.ENGLISH keeps the uppercasing independent of the default locale, so "i" always
        // becomes "I". Only the first character changes.
        return "get" + fieldName.substring(0, 1).toUpperCase(Locale.ENGLISH)
                + fieldName.substring(1);
    }
}
