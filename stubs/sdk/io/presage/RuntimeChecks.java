// Stand-in for the Kotlin runtime checks (Intrinsics) packed in the Ogury SDK as io.presage.
package io.presage;

public final class RuntimeChecks {
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) throw new IllegalStateException(name + " must not be null");
    }
}
