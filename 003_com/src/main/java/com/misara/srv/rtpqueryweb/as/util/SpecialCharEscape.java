package com.misara.srv.rtpqueryweb.as.util;

/**
 * web上传特殊字符转译
 *
 */
public class SpecialCharEscape
{
    /**
     * Entries pair by index with REPLACED_CHARS; "+" and "?" are escaped because replaceAll takes
     * a regex.
     */
    private static final String[] INVALID_CHARS = {"%", "#", "\\+", " ", "/", "\\?", "&"};

    private static final String[] REPLACED_CHARS = {"25%", "23%", "%2B", "20%", "%2F", "%3F", "26%"};

    /**
     * 
     * @param str 待还原的字符串
     * @return 还原特殊字符后的字符串
     */
    public String unescape(String str)
    {
        // "%" is put back last, between the pieces, so it cannot form a new token with the text
        // around it: "25%2B" gives "%2B", not "+".
        String[] ret = str.split(REPLACED_CHARS[0], -1);

        for (int j = 0; j < ret.length; j++)
        {
            for (int i = 1; i < REPLACED_CHARS.length; i++)
            {
                ret[j] = ret[j].replaceAll(REPLACED_CHARS[i], INVALID_CHARS[i]);
            }
        }

        return String.join(INVALID_CHARS[0], ret);
    }

}
