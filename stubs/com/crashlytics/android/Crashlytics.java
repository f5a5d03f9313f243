// Stand-in for Crashlytics (com.crashlytics.android): crash reporting kit; it keeps the user email it is given (Crashlytics.userEmail) for tests to read.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    /** Stand-in only: the last user email set. */
    public static volatile String userEmail;

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }
}
