/*
 * Checks IdCardValidator on identity numbers: an 18-character number is legal with an upper- or
 * lower-case X as its check character. A number is rejected for a wrong check character, an
 * impossible day, a birth year in the future, or the short 15-character form.
 */
package com.velvetec.main.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardValidatorTest {

    @Test
    public void checkCodeAndBirthDateMustHold() {
        assertTrue(IdCardValidator.validate("11010519491231002X").isLegal());
        assertTrue(IdCardValidator.validate("11010519491231002x").isLegal());
        assertFalse(IdCardValidator.validate("110105194912310021").isLegal());
        // Day 30 of month 02 cannot exist.
        assertFalse(IdCardValidator.validate("110105199902300023").isLegal());
        assertFalse(IdCardValidator.validate("110105209912310029").isLegal());
        assertFalse(IdCardValidator.validate("110105491231002").isLegal());
    }
}
