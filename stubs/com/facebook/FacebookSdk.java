// Stand-in for the Facebook SDK (com.facebook): initialisation; the application id comes from the manifest meta-data com.facebook.sdk.ApplicationId.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    private static volatile Context applicationContext;
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext != null) {
            return;
        }
        applicationContext = context.getApplicationContext();
        try {
            ApplicationInfo info = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && applicationId == null) {
                Object id = info.metaData.get(APPLICATION_ID_PROPERTY);
                // The real SDK strips a leading "fb" from this id and rejects a number stored
                // directly, while this stub keeps any value as its string.
                applicationId = id == null ? null : String.valueOf(id);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // No meta-data: the application id stays unset.
        }
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
