package com.misara.srv.sysconfig.strategy.util;

/**
 * Escapes and unescapes special characters in strategy names.
 */
public class SpecialCharEscape
{
    /**
     * Patterns are regular expressions, so "+" and "?" are escaped; entries pair index-by-index
     * with REPLACED_CHARS.
     */
    private static final String[] INVALID_CHARS = { "%", "#", "\\+", " ", "/",
            "\\?", "&" };
    private static final String[] REPLACED_CHARS = { "25%", "23%", "%2B",
            "20%", "%2F", "%3F", "26%" };

    private String strategy;

    
    public String charScape(String str)
    {
        // The result is held in a field, so one instance must not be shared between threads.
        strategy = str;
        for (int i = 0; i < INVALID_CHARS.length; i++)
        {

            // "%" is replaced first so that the "%" introduced by later replacements is not
            // escaped again.
            strategy = strategy.replaceAll(INVALID_CHARS[i], REPLACED_CHARS[i]);

        }
        return strategy;
    }

    public String charUnScape(String str)
    {

        strategy = str;
        // Replacements are regexes too; "%2B" in the input becomes "\+", which regex replacement
        // inserts as "+".
        for (int i = 0; i < REPLACED_CHARS.length; i++)
        {

            strategy = strategy.replaceAll(REPLACED_CHARS[i], INVALID_CHARS[i]);

        }

        return strategy;
    }
}
