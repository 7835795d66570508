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

        // "%" is put back last, between the pieces, so it cannot form a new token with the text
        // around it: "25%2B" gives "%2B", not "+". Replacements are regexes too; "%2B" in the
        // input becomes "\+", which regex replacement inserts as "+".
        String[] pieces = str.split(REPLACED_CHARS[0], -1);
        for (int j = 0; j < pieces.length; j++)
        {
            for (int i = 1; i < REPLACED_CHARS.length; i++)
            {

                pieces[j] = pieces[j].replaceAll(REPLACED_CHARS[i], INVALID_CHARS[i]);

            }
        }
        strategy = String.join(INVALID_CHARS[0], pieces);

        return strategy;
    }
}
