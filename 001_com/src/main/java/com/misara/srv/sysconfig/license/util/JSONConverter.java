package com.misara.srv.sysconfig.license.util;

import com.huawei.baize.resource.exception.BaizeResourceException;
import com.huawei.baize.resource.json.JsonParseUtils;

import java.util.List;

public final class JSONConverter
{
    private JSONConverter()
    {
    }

    /**
     * Parses a JSON array of integers; a parse failure is rethrown as MisaRaException carrying
     * the original cause.
     */
    public static List<Integer> fillValueInteger(String jsonInt) throws MisaRaException
    {
        List<Integer> solids = null;
        try
        {
            solids = JsonParseUtils.parseArray(jsonInt, Integer.class);
        }
        catch (BaizeResourceException e)
        {
            throw newuTrafficException(e);
        }
        return solids;
    }

    /**
     * Serializes any object to JSON text; a serialization failure is rethrown as MisaRaException
     * with the cause kept.
     */
    public static String getValueAsString(Object obj) throws MisaRaException
    {
        String result = null;
        try
        {
            result = JsonParseUtils.toJsonString(obj);
        }
        catch (BaizeResourceException e)
        {
            throw newuTrafficException(e);
        }
        return result;
    }

    /**
     * All conversion failures share the fixed message "IOException"; the real reason is only in
     * the wrapped cause.
     */
    private static MisaRaException newuTrafficException(Throwable t)
    {
        return new MisaRaException("IOException", t);
    }
}
