// Bare declaration of Xiaomi's install-referrer listener type (not served), which the served AppsFlyer SDK names in its Xiaomi referrer code; the JVM loads it when it checks that code. No behaviour: the SDK finds no Xiaomi referrer client and skips it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
