/*
 * Checks that unescape reads two hex digits followed by a percent sign as one character ("20%"
 * gives a space, "25%" a percent sign) and leaves the text after that percent alone.
 */
package com.misara.srv.rtpqueryweb.as.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpecialCharEscapeTest {
    @Test
    void percentSignDoesNotJoinTheTextAfterItIntoAToken() {
        SpecialCharEscape escape = new SpecialCharEscape();
        assertEquals("a b+c", escape.unescape("a20%b%2Bc"));
        assertEquals("%2B", escape.unescape("25%2B"));
        assertEquals("50%3F", escape.unescape("5025%3F"));
    }
}
