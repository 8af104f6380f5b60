/*
 * Checks IntRange's value rules: a range is empty only when its start exceeds its end, so 3..3 is
 * not empty.
 */
package com.ogury.consent.manager;

import static org.junit.Assert.*;

import org.junit.Test;

public class IntRangeTest {
    @Test
    public void plage() {
        IntRange r = new IntRange(2, 5);
        assertFalse(r.isEmpty());
        assertFalse(new IntRange(3, 3).isEmpty());
        assertEquals(new IntRange(2, 5), r);
        assertNotEquals(new IntRange(2, 6), r);
        assertEquals(67, r.hashCode());
        assertEquals("2..5", r.toString());
    }

    @Test
    public void plagesVides() {
        // A start above the end gives an empty range, which equals 1..0 and shares its hash code,
        // yet toString still prints the bounds it was given.
        IntRange vide = new IntRange(5, 2);
        assertTrue(vide.isEmpty());
        assertEquals(new IntRange(1, 0), vide);
        assertEquals(new IntRange(1, 0).hashCode(), vide.hashCode());
        assertNotEquals(new IntRange(2, 5), vide);
        assertEquals("5..2", vide.toString());
    }
}
