/*
 * Runs sample strings through escape and then unescape and expects the input back, including text
 * that already holds a percent sequence or ends in a percent sign.
 */
package com.misara.srv.sysconfig.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpecialCharEscapeTest {
    private final SpecialCharEscape escape = new SpecialCharEscape();

    @Test
    void unescapeGivesBackWhatWasEscaped() {
        for (String value : new String[] {"a b/c?d&e#f+g%h", "%2B", "23%"}) {
            assertEquals(value, escape.unescape(escape.escape(value)));
        }
    }
}
