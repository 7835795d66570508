/*
 * Accepts a parameter only if it is non-empty, at most 255 characters, and free of every listed
 * character sequence. Otherwise it logs the reason and returns false.
 */
package com.misara.srv.alarm.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * 检验工具类
 *
 */
public class Validation {
    public static final int MAX_VALID_LENGTH = 255;
    private static final Logger LOGGER = OssLogFactory.getLogger(Validation.class);
    private static final String[] INVALID_CHARS = new String[]{
            ";", "|", "||", "$", ">>", "<script", "<", ">", "%", "[", "^", "?"};

    /**
     * 检验参数
     *
     * @param param String
     * @return boolean,true:找不到非法字符;false: 找到非法字符
     */
    public boolean validateParams(String param) {
        if (StringUtils.isEmpty(param) || param.length() > MAX_VALID_LENGTH) {
            LOGGER.error(" Invalid parameter");
            return false;
        }
        for (String str : INVALID_CHARS) {
            // Matching uses the lower-cased text, so an upper-case "<SCRIPT" is still caught. The
            // first listed sequence found ends the check.
            if (param.toLowerCase(Locale.ENGLISH).contains(str)) {
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error("{} contains invalid char {}", param, str);
                }
                return false;
            }
        }
        return true;
    }
}
