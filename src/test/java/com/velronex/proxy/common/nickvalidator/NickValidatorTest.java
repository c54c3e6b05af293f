/*
 * Checks that NickValidator refuses each broken rule with its own ValidationError, tests the
 * length before the leading hyphen, lists the offending characters and accepts the allowed ones.
 */
package com.velronex.proxy.common.nickvalidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NickValidatorTest {

    /**
     * The nick is the assertion message, so a wrong error names the nick that caused it.
     */
    private static void assertRefused(String nick, ValidationError expected) {
        try {
            NickValidator.validateNick(nick);
            fail(nick + " was accepted");
        } catch (IllegalNickException e) {
            assertEquals(nick, expected, e.getError());
        }
    }

    @Test
    public void eachRuleGivesItsError() {
        // Sixteen letters fail here, while the fifteen-letter nick in the next test passes.
        assertRefused("abcdefghijklmnop", ValidationError.TOO_LONG);
        assertRefused("-nick", ValidationError.CANNOT_START_WITH_HYPHEN);
        assertRefused("1nick", ValidationError.CANNOT_START_WITH_DIGIT);
        // strict mode is no laxer
        assertFalse(NickValidator.isValidNick("1nick", true));
        assertRefused("ni ck", ValidationError.NO_WHITESPACES);
        assertRefused("Anonymous", ValidationError.NOT_ALLOWED);
        assertRefused("ni.ck", ValidationError.CONTAINS_ILLEGAL_CHARACTERS);
    }

    @Test
    public void theFirstBrokenRuleIsReportedWithTheIllegalCharacters() throws Exception {
        // too long and starting with a hyphen: the length is checked first
        assertRefused("-abcdefghijklmnop", ValidationError.TOO_LONG);
        try {
            NickValidator.validateNick("a.b!c");
            fail();
        } catch (IllegalNickException e) {
            // Only the illegal characters are returned, in their order in the nick.
            assertEquals(".!", e.getIllegalCharacters());
        }
        // No exception means the nick is accepted, so brackets, pipe, tilde, underscore and hyphen
        // are legal.
        NickValidator.validateNick("Nick_[x]-9|~");
        assertTrue(NickValidator.isValidNick("abcdefghijklmno"));
    }
}
