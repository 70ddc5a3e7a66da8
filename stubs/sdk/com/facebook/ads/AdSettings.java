// Stand-in for Facebook Audience Network's AdSettings: keeps the test devices it is given.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdSettings {
    static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
