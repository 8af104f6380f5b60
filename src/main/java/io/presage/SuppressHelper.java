/*
 * Calls Throwable.addSuppressed through reflection, looking the method up once when the holder
 * class initializes and doing nothing if the runtime lacks it. Code can therefore attach
 * suppressed exceptions without a compile-time dependency on that method.
 */
package io.presage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public class SuppressHelper {
    /**
     * Skips silently when the lookup found nothing; reflective failures surface as the declared
     * checked exceptions, with any exception thrown by the call wrapped in
     * InvocationTargetException.
     */
    public void addSuppressed(Throwable throwable, Throwable suppressed) throws IllegalAccessException, InvocationTargetException {
        Method method = SuppressedMethodHolder.ADD_SUPPRESSED;
        if (method != null) {
            method.invoke(throwable, suppressed);
        }
    }

    static final class SuppressedMethodHolder {
        public static final SuppressedMethodHolder INSTANCE = new SuppressedMethodHolder();
        // Throwable.addSuppressed(Throwable) when the runtime provides it, otherwise null
        public static final Method ADD_SUPPRESSED = tryGetAddSuppressed();

        private SuppressedMethodHolder() {
        }

        /**
         * Scans the public methods for one named addSuppressed whose parameter list is exactly one
         * Throwable. singleOrNull gives null for any other count, so an overload with zero or two
         * parameters never matches. method is null only when the loop runs past the end.
         */
        private static Method tryGetAddSuppressed() {
            Method method;
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNull(methods, "throwableClass.methods");
            int length = methods.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    method = null;
                    break;
                }
                method = methods[i];
                Intrinsics.checkNotNull(method, "it");
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    Intrinsics.checkNotNull(parameterTypes, "it.parameterTypes");
                    if (Intrinsics.areEqual(ArrayHelpers.singleOrNull(parameterTypes), Throwable.class)) {
                        break;
                    }
                }
                i++;
            }
            return method;
        }
    }
}
