package com.misara.srv.sysconfig.util;

/**
 * <特殊字符转码工具类>
 * 
 * @see [相关类/方法]
 */
public class SpecialCharEscape
{
    // 需转码的特殊字符
    private static final String[] INVALID_CHARS =
        {"%", "#", "\\+", " ", "/", "\\?", "&"};
    
    //替换的转义字符
    private static final String[] REPLACED_CHARS =
        {"25%", "23%", "%2B", "20%", "%2F", "%3F", "26%"};
    
    /**
     * 对输入参数的特殊字符数据进行转码
     * @param testString 输入参数
     * @return 转码后数据
     */
    public String escape(String testString)
    {
        String changedString = testString;
        for (int i = 0; i < INVALID_CHARS.length; i++)
        {
            changedString = changedString.replaceAll(INVALID_CHARS[i], REPLACED_CHARS[i]);
        }
        return changedString;
    }
    
    /**
     * 对输入参数的特殊字符数据进行解码
     * @param testString 输入参数
     * @return 解码后数据
     */
    public String unescape(String testString)
    {
        // "%" is put back last, between the pieces, so it cannot form a new token with the text
        // around it: "25%2B" gives "%2B", not "+".
        String[] changedStrings = testString.split(REPLACED_CHARS[0], -1);
        for (int j = 0; j < changedStrings.length; j++)
        {
            for (int i = 1; i < REPLACED_CHARS.length; i++)
            {
                changedStrings[j] = changedStrings[j].replaceAll(REPLACED_CHARS[i], INVALID_CHARS[i]);
            }
        }
        return String.join(INVALID_CHARS[0], changedStrings);
    }
}
