// Stand-in for Facebook Audience Network's AdSettings.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {
    static final Set<String> testDevices = new LinkedHashSet<>();

    public static void addTestDevice(String hash) {
        testDevices.add(hash);
    }
}
