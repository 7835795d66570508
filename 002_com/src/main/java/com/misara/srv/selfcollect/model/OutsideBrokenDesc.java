/*
 * Looks up the localized outside-network phrase for the current OSS language and tests text
 * against it.
 */
package com.misara.srv.selfcollect.model;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * 多语言网外中断描述
 */
public enum OutsideBrokenDesc {
    ZH_CN("网外"), EN_US("outside network");

    private String value;

    OutsideBrokenDesc(String value) {
        this.value = value;
    }

    /**
     * 是否匹配中断描述，在不同语言下
     *
     * @param desc 网外描述
     * @return 是否匹配
     */
    public static boolean isMatched(String desc) {
        // Null or empty input returns false before the language lookup runs.
        if (StringUtils.isEmpty(desc)) {
            return false;
        }
        // The upper-cased language must equal a constant name, so "zh_cn" becomes ZH_CN and gives
        // 网外. Any other value makes valueOf throw IllegalArgumentException.
        String outsideDesc = OutsideBrokenDesc.valueOf(DefaultEnvUtil.getOssLang().toUpperCase(Locale.ROOT)).getValue();
        return desc.contains(outsideDesc);
    }

    public static String getDesc() {
        return OutsideBrokenDesc.valueOf(DefaultEnvUtil.getOssLang().toUpperCase(Locale.ROOT)).getValue();
    }

    public String getValue() {
        return value;
    }
}
