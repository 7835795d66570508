/*
 * Reads and builds strings whose fields are joined by underscores, and tests property codes.
 * getIndexStringValue splits a string and picks one field. The int and long readers parse that
 * field and fall back to 0. getFormatString does the reverse join. checkProperty reports whether a
 * code is one of three fixed values.
 */
package com.misara.srv.perfinventory.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 数据分析组件里面涉及的一些公共工具方法 
 *
 */
public final class CommonTool
{
    private static final Logger LOGGER = OssLogFactory.getLogger(CommonTool.class);
    
    /** 
     * 下划线 
     * 若干个字段组成一个字符串时，字段与字段之间使用下划线进行连接
     */
    private static final String UNDER_SCORE = "_";
    
    private static final int INVALID_PROPERTY_1007 = 1007;
    
    private static final int INVALID_PROPERTY_1038 = 1038;
    
    private static final int INVALID_PROPERTY_1228 = 1228;
    
    
    /**
     * <默认构造函数>
     */
    private CommonTool()
    {
        
    }
    /**
     * 
     * 根据索引与字符串，获取对应的值
     * 
     * @param str
     * @param index
     * @return String
     */
    public static String getIndexStringValue(String str, int index)
    {
        LOGGER.warn("str: {}, index: {}", str, index);
        // A null or empty string yields null before any split, so callers must handle null.
        if (StringUtils.isEmpty(str))
        {
            LOGGER.error("str is empty, return null");
            return null;
        }
        
        // String.split drops trailing empty fields, so "a_b_" gives two fields, not three. For
        // "a_12_b", index 1 returns "12".
        String[] valueArray = str.split(UNDER_SCORE);
        // A negative index, or one past the last field, logs an error and returns null instead of
        // throwing.
        if (0 <= index && index < valueArray.length)
        {
            return valueArray[index];
        }
        else
        {
            LOGGER.error("index is invalid");
            return null;
        }
    }
    
    /**
     * 
     * 从指定字符串中获取int类型数据
     * 
     * @param str
     * @param index
     * @return int
     */
    public static int getIndexIntValue(String str, int index)
    {
        LOGGER.warn("str: {}, index: {}", str, index);
        // 0 is returned when the field is missing, out of range or not a number. Callers cannot
        // tell these cases apart from a real "0".
        int value = 0;
        
        String strValue = getIndexStringValue(str, index);
        try
        {
            // Skipping the parse on null avoids a NumberFormatException for a missing field. Only
            // non-numeric text reaches the catch.
            if (null != strValue)
            {
                value = Integer.parseInt(strValue);
            }
        }
        catch (NumberFormatException e)
        {
            LOGGER.error("str: {} in index: {} is not number format", str, index);
        }
        return value;
    }
    
    /**
     * 
     * 从指定字符串中获取long类型数据
     * 
     * @param str
     * @param index
     * @return long
     */
    public static long getIndexLongValue(String str, int index)
    {
        LOGGER.warn("str: {}, index: {}", str, index);
        long value = 0;
        
        String strValue = getIndexStringValue(str, index);
        try
        {
            if (null != strValue)
            {
                value = Long.parseLong(strValue);
            }
        }
        catch (NumberFormatException e)
        {
            LOGGER.error("str: {} in index: {} is not number format", str, index);
        }
        return value;
    }

    /**
     * 
     * 把指定的字符串使用下划线进行连接
     * 
     * @param values
     * @return String
     */
    public static String getFormatString(String... values)
    {
        // Joins the values in the order given, for example ("a", "b", "c") gives "a_b_c".
        // Commons-lang turns null elements into empty fields and returns null for a null array.
        return StringUtils.join(values, UNDER_SCORE);
    }
    
    /**
     * 判断资源属性是否是非法属性，即1007, 1038, 1228属性
     * 
     * @param property
     * @return boolean
     */
    public static boolean checkProperty(int property)
    {
        // Returns true only for 1007, 1038 or 1228, so true means the property is in the invalid
        // set.
        return INVALID_PROPERTY_1007 == property
                || INVALID_PROPERTY_1038 == property
                || INVALID_PROPERTY_1228 == property;
    }

}
