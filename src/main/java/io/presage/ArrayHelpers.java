/*
 * Small array utilities: finding an element or its index using Intrinsics.areEqual equality, and
 * taking the sole element of an array, strictly for char arrays and leniently for object arrays.
 */
package io.presage;

import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

class ArrayHelpers extends BaseArrayHelpers {
    /**
     * True exactly when indexOf finds a match, so a null element is found only if the array holds
     * a null.
     */
    public static final <T> boolean contains(T[] array, T element) {
        return indexOf(array, element) >= 0;
    }

    /**
     * Returns the first matching index, or -1 when there is none. A null element matches only
     * null elements; other values are compared with Intrinsics.areEqual.
     */
    public static final <T> int indexOf(T[] array, T element) {
        int i = 0;
        int length;
        if (element == null) {
            length = array.length;
            while (i < length) {
                if (array[i] == null) {
                    return i;
                }
                i++;
            }
        } else {
            length = array.length;
            while (i < length) {
                if (Intrinsics.areEqual(element, array[i])) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * Strict: throws NoSuchElementException for an empty array and IllegalArgumentException for
     * two or more elements; for example, {'a'} returns 'a'.
     */
    public static final char single(char[] array) {
        int length = array.length;
        if (length == 0) {
            throw new NoSuchElementException("Array is empty.");
        } else if (length != 1) {
            throw new IllegalArgumentException("Array has more than one element.");
        } else {
            return array[0];
        }
    }

    /**
     * Lenient: returns null for zero or several elements, so a one-element array holding null
     * looks the same as no result.
     */
    public static final <T> T singleOrNull(T[] array) {
        return array.length == 1 ? array[0] : null;
    }
}
