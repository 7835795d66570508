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
        String ret = str;

        for (int i = 0; i < REPLACED_CHARS.length; i++)
        {
            // Replacements run in array order, so output from an earlier pair can be matched by a
            // later one.
            ret = ret.replaceAll(REPLACED_CHARS[i], INVALID_CHARS[i]);
        }

        return ret;
    }

}
