// Stand-in for Kotlin's IntProgression as packed in the Ogury consent manager.
package com.ogury.consent.manager;

public class IntProgression {
    private final int first, last, step;

    // Only IntRange (step 1) builds one here, so last is the given bound.
    IntProgression(int first, int last, int step) {
        // Unlike Kotlin, a zero step is not rejected.
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public final int getFirst() {
        return first;
    }

    public final int getLast() {
        return last;
    }

    public final int getStep() {
        return step;
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }
}
