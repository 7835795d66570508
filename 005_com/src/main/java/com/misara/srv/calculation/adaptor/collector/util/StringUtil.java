/*
 * Provides small static string helpers built on Apache Commons StringUtils.
 */
package com.misara.srv.calculation.adaptor.collector.util;

import org.apache.commons.lang3.StringUtils;

public final class StringUtil
{
    private StringUtil()
    {

    }

    /**
     * 替换指定位置的字符
     */
    public static String replaceStr(String express, int startIndex, int endIndex,
            String value)
    {

        if (StringUtils.isBlank(express))
        {
            return express;
        }

        // endIndex is inclusive, so replaceStr("a{I1}b", 1, 4, "x") gives "axb". Out-of-range
        // indexes throw StringIndexOutOfBoundsException, and blank input is returned unchanged.
        String pre = express.substring(0, startIndex);
        String after = express.substring(endIndex + 1);

        return pre + value + after;
    }

    public static boolean isEmpty(String str)
    {
        return StringUtils.isBlank(str);
    }

}
