package com.founder.mobile.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the version helper of Founder's mobile library, written from the app's calls.
 */
public class VerUpdateHelper {
    /** The installed package's info (versionName, versionCode), null if it cannot be read. */
    public static PackageInfo getVersionCur(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
