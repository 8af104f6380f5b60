package io.presage;

import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

class ArrayHelpers extends BaseArrayHelpers {
    public static final <T> boolean contains(T[] tArr, T t) {
        return ArrayHelpers.indexOf(tArr, t) >= 0;
    }

    /**
     * Returns the first matching index, or -1 when there is none. A null t matches only null
     * elements; other values are compared with Intrinsics.areEqual.
     */
    public static final <T> int indexOf(T[] tArr, T t) {
        int i = 0;
        int length;
        if (t == null) {
            length = tArr.length;
            while (i < length) {
                if (tArr[i] == null) {
                    return i;
                }
                i++;
            }
        } else {
            length = tArr.length;
            while (i < length) {
                if (Intrinsics.areEqual((Object) t, (Object) tArr[i])) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * Exactly one element is required. An empty array throws NoSuchElementException, and two or
     * more elements throw IllegalArgumentException.
     */
    public static final char single(char[] cArr) {
        int length = cArr.length;
        if (length == 0) {
            throw new NoSuchElementException("Array is empty.");
        } else if (length != 1) {
            throw new IllegalArgumentException("Array has more than one element.");
        } else {
            return cArr[0];
        }
    }

    /**
     * Returns null for an empty array, for one with two or more elements, and when the single
     * element is itself null.
     */
    public static final <T> T singleOrNull(T[] tArr) {
        return tArr.length == 1 ? tArr[0] : null;
    }
}
