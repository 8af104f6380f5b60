// Stand-in for Kotlin's DefaultConstructorMarker (never built: callers pass null).
package com.ogury.consent.manager;

public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
