// Stand-in for Google App Invites (com.google.android.gms.appinvite): the invitation an intent carries, read from the Play Store referrer ("referrer" extra, a query string with invitation_id and deep_link) or from the referral bundle it adds to an intent.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AppInviteReferral {
    public static final String EXTRA_REFERRAL_BUNDLE = "com.google.android.gms.appinvite.REFERRAL_BUNDLE";
    public static final String KEY_INVITATION_ID = "com.google.android.gms.appinvite.INVITATION_ID";
    public static final String KEY_DEEP_LINK = "com.google.android.gms.appinvite.DEEP_LINK";

    private AppInviteReferral() {
    }

    public static boolean hasReferral(Intent referralIntent) {
        return referralIntent != null && referralIntent.getBundleExtra(EXTRA_REFERRAL_BUNDLE) != null;
    }

    public static String getDeepLink(Intent referralIntent) {
        Bundle referral = referralIntent == null ? null : referralIntent.getBundleExtra(EXTRA_REFERRAL_BUNDLE);
        return referral == null ? null : referral.getString(KEY_DEEP_LINK);
    }

    /**
     * Reads the invitation from the Play Store install-referrer intent and adds it to
     * deepLinkIntent as its referral bundle; the intent's data is left alone, so a receiver
     * registered for the intent's action alone still matches. Without an invitation deepLinkIntent
     * is returned as it was.
     */
    public static Intent addPlayStoreReferrerToIntent(Intent playStoreReferrerIntent, Intent deepLinkIntent) {
        String referrer = playStoreReferrerIntent == null ? null : playStoreReferrerIntent.getStringExtra("referrer");
        if (referrer == null || referrer.isEmpty()) {
            return deepLinkIntent;
        }
        Uri query = Uri.parse("referrer://?" + Uri.decode(referrer));
        String invitationId = query.getQueryParameter("invitation_id");
        String deepLink = query.getQueryParameter("deep_link");
        if (invitationId == null && deepLink == null) {
            return deepLinkIntent;
        }
        Bundle referral = new Bundle();
        referral.putString(KEY_INVITATION_ID, invitationId);
        referral.putString(KEY_DEEP_LINK, deepLink);
        deepLinkIntent.putExtra(EXTRA_REFERRAL_BUNDLE, referral);
        return deepLinkIntent;
    }
}
