/*
 * Turns an incoming referrer broadcast into an in-app broadcast. It copies Play Store referrer
 * data onto a new intent whose action comes from the action_deep_link string resource.
 */
package com.selletix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.appinvite.AppInviteReferral;
import com.selletix.hindsites.R;
import com.selletix.utils.HindSitesLogger;

public class ReferrerReceiver extends BroadcastReceiver {
    private final HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    /**
     * A public no-argument constructor lets the system create this receiver when it is declared in
     * the manifest.
     */
    public ReferrerReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // handle intent to extract referrer details
        logger.log("received intent pictoria " + intent);

        Intent deepLinkIntent = AppInviteReferral.addPlayStoreReferrerToIntent(intent, new Intent(context.getString(R.string.action_deep_link)));

        // No referrer parsing happens here; the new intent is only passed to LocalBroadcastManager.getInstance(context).sendBroadcast.
        LocalBroadcastManager.getInstance(context).sendBroadcast(deepLinkIntent);
    }
}
