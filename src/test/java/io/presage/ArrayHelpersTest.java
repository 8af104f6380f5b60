/*
 * Checks the array helpers by example: contains and indexOf match by equals rather than identity,
 * single and singleOrNull want exactly one element, and SuppressHelper attaches a suppressed
 * exception to another.
 */
package io.presage;

import static org.junit.Assert.*;

import java.util.NoSuchElementException;

import org.junit.Test;

public class ArrayHelpersTest {
    @Test
    public void chercher() {
        String[] t = {"a", null, "b", "a"};
        assertTrue(ArrayHelpers.contains(t, "b"));
        assertFalse(ArrayHelpers.contains(t, "c"));
        assertEquals(0, ArrayHelpers.indexOf(t, "a"));
        // A fresh String copy is still found, so matching uses equals; a null target finds the
        // first null slot, and -1 means not found.
        assertEquals(2, ArrayHelpers.indexOf(t, new String("b")));
        assertEquals(1, ArrayHelpers.indexOf(t, null));
        assertEquals(-1, ArrayHelpers.indexOf(new String[]{"a"}, null));
    }

    @Test
    public void unSeul() {
        assertEquals('x', ArrayHelpers.single(new char[]{'x'}));
        assertThrows(NoSuchElementException.class, () -> ArrayHelpers.single(new char[0]));
        assertThrows(IllegalArgumentException.class, () -> ArrayHelpers.single(new char[]{'x', 'y'}));
        assertEquals("a", ArrayHelpers.singleOrNull(new String[]{"a"}));
        assertNull(ArrayHelpers.singleOrNull(new String[0]));
        assertNull(ArrayHelpers.singleOrNull(new String[]{"a", "b"}));
        // A lone null element also gives null, so a null result cannot tell one null element from
        // zero or several elements.
        assertNull(ArrayHelpers.singleOrNull(new String[]{null}));
    }

    @Test
    public void addSuppressed() throws Exception {
        Exception e = new Exception("premiere"), e2 = new Exception("seconde");
        new SuppressHelper().addSuppressed(e, e2);
        assertArrayEquals(new Throwable[]{e2}, e.getSuppressed());
    }
}
