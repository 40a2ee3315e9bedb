/*
 * A Robolectric shadow for the application package manager that adds one fixed signature whenever
 * getPackageInfo returns none, so code that reads the signatures always finds one.
 */
package com.mitenex.logic.host;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's part: an installed APK always carries a signature, which Robolectric's package
 * manager leaves out.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // Signatures that are already present are kept; only a null array is replaced, and the
        // change goes into the PackageInfo the caller gets back.
        if (info.signatures == null) {
            info.signatures = new Signature[]{new Signature("30820122300d06092a")};
        }
        return info;
    }
}
