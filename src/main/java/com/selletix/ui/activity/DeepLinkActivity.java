package com.selletix.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.appinvite.AppInviteReferral;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.UriUtils;

import java.sql.SQLException;

/**
 * Opens the link of an app invitation. SplashActivity hands over a copy of the intent that carries
 * the referral. A registered user is routed to the link's target at once (UriUtils, whose targets
 * finish this screen); otherwise the link is kept, as SplashActivity keeps one, for after sign-up,
 * and the login screen opens.
 */
public class DeepLinkActivity extends android.support.v7.app.AppCompatActivity {

    private final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent intent = getIntent();
        String deepLink = AppInviteReferral.getDeepLink(intent);
        logger.log("deep link " + deepLink);

        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            if (dataSource.isSelfRegistered()) {
                UriUtils.routeUri(Uri.parse(deepLink), this, dataSource.getSelfEmail());
            } else {
                PreferencesUtils.putBoolean(getApplicationContext(), "intentFlag", true);
                PreferencesUtils.putString(getApplicationContext(), "uriString", deepLink);
                startActivity(new Intent(getApplicationContext(), UserLoginActivity.class));
                finish();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
    }
}
