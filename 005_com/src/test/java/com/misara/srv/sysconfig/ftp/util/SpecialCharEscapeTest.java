/*
 * Runs strings through the ftp SpecialCharEscape escape and unescape pair, and through the
 * charScape and charUnScape pair of the strategy package's class of the same name. Each pair must
 * give the input back, percent sequences included.
 */
package com.misara.srv.sysconfig.ftp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpecialCharEscapeTest {
    private final SpecialCharEscape escape = new SpecialCharEscape();

    @Test
    void unescapeGivesBackWhatWasEscaped() {
        for (String value : new String[] {"a b/c?d&e#f+g%h", "%2B", "50%3F", "23%"}) {
            assertEquals(value, escape.unescape(escape.escape(value)));
        }
    }

    @Test
    void strategyNamesComeBackAsTheyWereEscaped() {
        com.misara.srv.sysconfig.strategy.util.SpecialCharEscape names =
            new com.misara.srv.sysconfig.strategy.util.SpecialCharEscape();
        for (String value : new String[] {"a b/c?d&e#f+g%h", "%2B", "50%3F"}) {
            assertEquals(value, names.charUnScape(names.charScape(value)));
        }
    }
}
