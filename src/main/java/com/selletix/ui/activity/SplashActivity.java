/*
 * Startup screen that decides where the user goes next. onCreate increments a launch counter,
 * creates the notification channel and compares this build's version with a stored minimum. An
 * outdated build gets a blocking update dialog; otherwise startup continues on a
 * SplashStartupThread. routeFromIntent sends registered users to a deep-link target or the main
 * screen, and sends unregistered users to login. A local-broadcast receiver, registered between
 * onStart and onStop, can hand a deep link to DeepLinkActivity through openDeepLink.
 */
package com.selletix.ui.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.UriUtils;

import java.sql.SQLException;

/**
 * Splash activity that is used to login and the route to the correct activity.
 */
public class SplashActivity extends android.support.v7.app.AppCompatActivity {

    private final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());

    /**
     * Request code that onActivityResult matches to recognise the tutorial's result.
     */
    static final int TUTORIAL_CODE = 1;

    /**
     * Kept so onStop unregisters the same receiver instance that onStart registered. It is null
     * until the first onStart.
     */
    private BroadcastReceiver deepLinkReceiver = null;

    /**
     * True if it should not automatically route.
     */
    boolean suppressRouting = false;

    /**
     * True once a deep link has been passed on.
     */
    boolean deepLinkHandled = false;

    @Override
    protected void onStart() {
        super.onStart();

        // Registration is paired with onStop, so deep-link broadcasts reach this screen only while
        // it is started.
        registerDeepLinkReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterDeepLinkReceiver();
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Default HindSites Notifications";
            String description = "Default HindSites Notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Notifications posted to the id "default_channel" use this channel. Creating a
            // channel that already exists leaves it unchanged, so this call is harmless on later
            // launches.
            NotificationChannel channel = new NotificationChannel("default_channel", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // If the manager cannot be obtained, no channel is created.
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The counter defaults to 0 and is incremented, so the first launch stores 1, the second
        // stores 2, and so on.
        Long reviewCount = PreferencesUtils.getLong(getApplicationContext(), "remindToRateCount",0L) + 1;
        PreferencesUtils.putLong(getApplicationContext(),"remindToRateCount",reviewCount);


        createNotificationChannel();
        // version of this build, also the default minimum version
        Long currentVersion = 46L;
        Long minVersion = currentVersion;
        // Without a stored minimum the build counts as current. For example, a stored minimum of
        // 47 against build 46 fails the check below.
        if (PreferencesUtils.contains(getApplicationContext(),"minVersion")) {
            minVersion = PreferencesUtils.getLong(getApplicationContext(), "minVersion", currentVersion);
        }

        if (currentVersion >= minVersion){
            continueStartup(savedInstanceState);
        } else {
            logger.log("outdated version");
            // setCancelable(false) and the empty onBackPressed leave the Update button as the only
            // action. continueStartup is never reached on this path.
            new android.support.v7.app.AlertDialog.Builder(this,R.style.StyleDialog)
                    .setMessage("Your version of HindSites is now out of date. Please update the app to continue using.")
                    .setCancelable(false)
                    .setPositiveButton("Update",new SplashMarketClickListener(this))
                    .create()
                    .show();
        }
    }

    private void continueStartup(Bundle savedInstanceState){
        // Startup work runs off the main thread, and the thread receives the saved state.
        new SplashStartupThread(this, savedInstanceState).start();
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful tutorial result clears the tutorial flag and routes. Any other result
        // leaves the user on this screen.
        if (requestCode == TUTORIAL_CODE && resultCode == RESULT_OK) {
            PreferencesUtils.putBoolean(getApplicationContext(), "showTutorial", false);
            // Routing uses the intent that launched this activity, so a deep link that arrived
            // before the tutorial is still followed.
            routeFromIntent(getIntent());

        }
    }

    final void routeFromIntent(Intent intent) {
        boolean isDeepLink = false;
        // Any intent whose action is not MAIN counts as a deep link. Its data URI is saved in
        // preferences with intentFlag set, and getData() must be non-null here.
        if (null != intent && null != intent.getAction()&& !intent.getAction().equals(Intent.ACTION_MAIN)){
            isDeepLink = true;
            String uriString = intent.getData().toString();
            PreferencesUtils.putBoolean(getApplicationContext(),
                    "intentFlag",true);
            PreferencesUtils.putString(getApplicationContext(),
                    "uriString",uriString);
        }
        AlbumDataSource dataSource = AlbumDataSource.getInstance(
                getApplicationContext());
        try {
            // Opened per call and closed in finally even when the query throws; a SQL error is
            // printed and this screen is closed.
            dataSource.open();
            boolean isRegistered = dataSource.isSelfRegistered();
            boolean isFromInviteToHindSites = PreferencesUtils.
                    getBoolean(getApplicationContext(),"isFromInviteToHindSites",false);
            logger.log("invite to hindsites from splash : " + isFromInviteToHindSites);
            if (isRegistered) {
                Intent startIntent;
                if (isDeepLink){
                    // For registered users, UriUtils dispatches the deep link using the stored own
                    // email. This branch does not call finish itself.
                    UriUtils.routeUri(intent.getData(), this,
                            dataSource.getSelfEmail());
                } else {
                    startIntent = new Intent(getApplicationContext(), MainActivity.class);
                    // The invite flag replaces the main screen with the public-users list, marked
                    // as coming from the album flow.
                    if (isFromInviteToHindSites){
                        startIntent = new Intent(getApplicationContext(), ShowPublicUsersActivity.class);
                        Bundle b= new Bundle();
                        b.putInt("callingActivity",InviteToHindSitesActivity.callingAlbumFlow);
                        startIntent.putExtras(b);
                    }
                    startActivity(startIntent);
                    finish();
                }
            } else {
                // For an unregistered user, a set suppressRouting skips the login redirect once
                // and is then reset, so the next call routes normally.
                if (!suppressRouting) {
                    Intent loginIntent = new Intent(getApplicationContext(), UserLoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                } else {
                    suppressRouting = false;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            finish();
        } finally {
            dataSource.close();
        }
    }

    /**
     * Left empty so Back cannot leave the splash screen while routing or the update dialog is
     * pending.
     */
    @Override
    public void onBackPressed() {
    }

    private void registerDeepLinkReceiver() {
        // Receiver to handle deep links
        deepLinkReceiver = new SplashReferralReceiver(this);

        // The action comes from a string resource, so senders must broadcast through
        // LocalBroadcastManager with the same action.
        IntentFilter deepLinkFilter = new IntentFilter(getString(R.string.action_deep_link));
        android.support.v4.content.LocalBroadcastManager.getInstance(this)
                .registerReceiver(deepLinkReceiver, deepLinkFilter);
    }

    private void unregisterDeepLinkReceiver() {

        // The guard covers a stop with no receiver ever registered. The field is not cleared here,
        // so the next onStart replaces it.
        if (deepLinkReceiver != null) {
            android.support.v4.content.LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(deepLinkReceiver);
        }
    }

    final void openDeepLink(Intent data) {

        // Set before the target starts so other code can tell the link has already been passed on.
        deepLinkHandled = true;

        // Pass along to destination activity
        startActivity(new Intent(data).setClass(this, DeepLinkActivity.class));

        // finish removes the splash from the back stack, so Back from the deep-link screen does
        // not return here.
        finish();
    }

    private final int requestCode = 1;
}
