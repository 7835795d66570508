package com.misara.srv.sysconfig.ftp.util;

/**
 * Maps a fixed set of characters to percent-style tokens and back.
 */
public class SpecialCharEscape {
    /**
     * Entries are regular expressions, so "+" and "?" are escaped; both arrays must stay the same
     * length and in matching order.
     */
    private static final String[] INVALID_CHARS = { "%", "#", "\\+", " ","/", "\\?", "&"};
    private static final String[] REPLACED_CHARS = { "25%", "23%", "%2B", "20%", "%2F", "%3F", "26%"};

    public String escape(String value) {
    	String res = value;
    	for (int i=0; i<INVALID_CHARS.length; i++) {
    		// Replacements run in array order; "%" goes first so the "%" in later tokens is not
    		// rewritten.
    		res = res.replaceAll(INVALID_CHARS[i], REPLACED_CHARS[i]);
    	}
        return res;
    }

    public String unescape(String value) {
    	// "%" is put back last, between the pieces, so it cannot form a new token with the text
    	// around it: "25%2B" gives "%2B", not "+".
    	String[] res = value.split(REPLACED_CHARS[0], -1);
    	for (int j=0; j<res.length; j++) {
    		for (int i=1; i<REPLACED_CHARS.length; i++) {
    			res[j] = res[j].replaceAll(REPLACED_CHARS[i], INVALID_CHARS[i]);
    		}
    	}
        return String.join(INVALID_CHARS[0], res);
    }
}
