/*
 * Closed int range with step 1 whose equality and hashing treat every empty range, one whose first
 * exceeds its last, as the same value.
 */
package com.ogury.consent.manager;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion(null);
    /**
     * 1..0 is empty because its first exceeds its last.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int first, int last) {
        super(first, last, 1);
    }

    @Override
    public final boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        }
        // Two empty ranges are equal whatever their bounds, e.g. 5..2 equals 1..0; otherwise both
        // ends must match.
        if (!isEmpty() || !((IntRange) other).isEmpty()) {
            if (!(getFirst() == ((IntRange) other).getFirst() && getLast() == ((IntRange) other).getLast())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // E.g. 2..5 hashes to 2 * 31 + 5 = 67; every empty range hashes to -1.
        return (getFirst() * 31) + getLast();
    }

    @Override
    public final String toString() {
        // Empty ranges print their bounds too, e.g. "1..0".
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
