/*
 * Broadcast receiver that, when an incoming intent carries an app invite referral, marks the
 * splash activity to suppress routing and opens the deep link; other intents are ignored.
 */
package com.selletix.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.appinvite.AppInviteReferral;

class SplashReferralReceiver extends BroadcastReceiver {
    final SplashActivity activity;

    SplashReferralReceiver(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppInviteReferral.hasReferral(intent)) {
            // Set before the link is opened, so the flag is already true while openDeepLink runs.
            activity.suppressRouting = true;
            activity.openDeepLink(intent);
        }
    }
}
