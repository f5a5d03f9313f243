/*
 * Main screen with two tabs in a pager, the user's albums and a photo feed, and a toolbar menu
 * that opens other screens and shows a count of unseen notifications. On creation it restores the
 * tab and album to show from saved state or launch extras, registers a sync account, and asks for
 * storage and contacts permissions. It starts an album sync once storage access is granted and
 * schedules a daily contacts alarm and a periodic engagement alarm. The static currentPage and
 * syncListener are shared with MainPageChangeListener, which records the selected tab and fires a
 * waiting callback once when tab 1 is shown. onResume shows reminder dialogs driven by stored
 * preferences.
 */
package com.selletix.hindsites;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.selletix.db.AlbumDataSource;
import com.selletix.receiver.ContactsAlarmReceiver;
import com.selletix.receiver.EngagementAlarmReceiver;
import com.selletix.tasks.ContactsSyncTask;
import com.selletix.tasks.FollowingSyncTask;
import com.selletix.ui.activity.ContactsActivity;
import com.selletix.ui.activity.DiscoverActivity;
import com.selletix.ui.activity.InviteToHindSitesActivity;
import com.selletix.ui.activity.NotificationsDisplayActivity;
import com.selletix.ui.activity.ProfileActivity;
import com.selletix.ui.activity.SettingsActivity;
import com.selletix.ui.adapters.AlbumTabsAdapter;
import com.selletix.ui.callback.OnCompleteCallback;
import com.selletix.utils.EngagementUtils;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.UserDataCleaner;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private final HindSitesLogger logger = new HindSitesLogger(this.getClass().getSimpleName());
    private final int initialPage = 1;
    private ViewPager viewPager;
    /**
     * Launch state restored in onCreate: whether the screen came from a notification, whether to
     * open tab 1, and the album id to hand to the tabs adapter, where -1 means no album was
     * passed.
     */
    private boolean fromNotification = false;
    private boolean openView = false;
    private long albumId = -1;
    private String syncAccountType;
    private String accountName;
    /**
     * Index of the selected tab, written by MainPageChangeListener. Because it is static it is
     * shared across instances and readable through isAlbumPageSelected without an activity
     * reference.
     */
    static int currentPage = 0;

    // A reference to the current listener
    static OnCompleteCallback syncListener;

    /**
     * Recomputes openView from the live pager so a recreated activity reopens on the tab that was
     * showing; the three keys must match the ones onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        openView = viewPager.getCurrentItem() == 1;
        outState.putBoolean("openView", openView);
        outState.putBoolean("fromNotification", fromNotification);
        outState.putLong("albumID", albumId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Tab titles in pager order: index 0 is My Albums and index 1 is Photo Feed, which is why
        // openView and currentPage are compared against 1.
        CharSequence[] titleList = {"My Albums", "Photo Feed"};

        FacebookSdk.sdkInitialize(getApplicationContext());
        UserDataCleaner.clearUserData(getApplicationContext());
        Toolbar myToolbar = (Toolbar) findViewById(R.id.tool_bar);
        myToolbar.setTitle("HindSites");
        setSupportActionBar(myToolbar);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Saved state takes priority over launch extras: on recreation the intent extras are
        // ignored, so a tab the user moved to is not overridden by the original intent.
        if (savedInstanceState != null) {
            fromNotification = savedInstanceState.getBoolean("fromNotification");
            openView = savedInstanceState.getBoolean("openView");
            albumId = savedInstanceState.getLong("albumID");

        } else {
            Bundle b = getIntent().getExtras();
            // Each extra is read only if its key is present, so missing keys keep the field
            // defaults of false, false and -1.
            if (b != null) {
                if (b.containsKey("fromNotification")) {
                    fromNotification = getIntent().getExtras().getBoolean("fromNotification");
                }
                if (b.containsKey("openView")) {
                    openView = b.getBoolean("openView");
                }
                if (b.containsKey("albumID")) {
                    albumId = b.getLong("albumID");
                }
            }
        }
        syncAccountType = getResources().getString(R.string.sync_account_type);
        accountName = getResources().getString(R.string.account_name);
        createSyncAccount(getApplicationContext());
        // albumId is handed to the adapter here, so any album to open must already be known from
        // saved state or extras at this point.
        AlbumTabsAdapter albumTabsAdapter = new AlbumTabsAdapter(fragmentManager, titleList, albumId);

        viewPager = (ViewPager) findViewById(R.id.pager);

        viewPager.setAdapter(albumTabsAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The listener updates the static currentPage and fires syncListener when tab 1 is
        // selected.
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));


        // With only two tabs, a limit of 1 keeps both pages alive, so switching tabs does not
        // recreate either one.
        viewPager.setOffscreenPageLimit(1);
        // Seeds remindSync as true only on first run; an existing value, even false, is left as it
        // is.
        if (!PreferencesUtils.contains(getApplicationContext(), "remindSync")) {
            PreferencesUtils.putBoolean(getApplicationContext(), "remindSync", true);
        }
        //Initialise sharedPreference for user type
        if (!PreferencesUtils.contains(getApplicationContext(),
                getString(R.string.shared_pref_engagement_user_type))) {
            // Runs only while no engagement user type is stored, so the level is computed once
            // before the alarm code below reads that preference.
            EngagementUtils.updateEngagementLevel(getApplicationContext());

        }

        // Queries for permission, and requests it
        List<String> permissions = new ArrayList<>();
        // Check write storage permission
        int hasWriteStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // if permission is denied
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // Without storage access the sync is postponed; onRequestPermissionsResult starts it
            // if the user grants the permission.
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } else {
            // Start sync if user has already granted permission
            requestAlbumSync();
        }

        // Check Read-Contact permission
        int hasReadContactsPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        // if permission is denied
        if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_CONTACTS);
        }

        // Any missing permissions go out in one request with code 1, which is the code
        // onRequestPermissionsResult matches.
        if (!permissions.isEmpty()) {
            // Request permissions
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
                    1);
        }

        // Call Contact alarm for sync contacts
        AlarmManager manager = (AlarmManager) getApplicationContext().getSystemService(
                Context.ALARM_SERVICE);
        Calendar starttime = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();

        // Contact Alarm schedular
        PendingIntent contactIntent = PendingIntent.getBroadcast(getApplicationContext(), 1,
                new Intent(getApplicationContext(), ContactsAlarmReceiver.class), 0);
        // Picks the next 02:00:00 local time: today's if it is still ahead, otherwise tomorrow's.
        // For example, at 14:30 today's 2 AM is already past, so a day is added; at 01:15 the
        // alarm fires at 02:00 the same day.
        Date mdate = new Date();
        starttime.setTime(mdate);
        calendar.setTime(mdate);
        calendar.set(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        if (calendar.before(starttime)) {
            calendar.add(Calendar.DATE, 1);
            logger.log("Before");
        }

        long interval = AlarmManager.INTERVAL_DAY;
        // Repeats daily from that time. The same PendingIntent (request code 1) is reused on every
        // launch, so AlarmManager replaces the earlier schedule instead of adding another one.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval,
                contactIntent);

        // call engagement alarm
        PendingIntent engagementIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0,
                new Intent(getApplicationContext(), EngagementAlarmReceiver.class), 0);

        // The stored engagement-calendar value is the next engagement reminder time in
        // milliseconds; 0 means no reminder has been scheduled yet.
        Calendar engagmentCalendar = Calendar.getInstance();
        long lastTime = PreferencesUtils.getLong(getApplicationContext(),
                getApplicationContext().getString(R.string.shared_pref_engagement_calender), 0L);
        if (lastTime == 0) {
            // On first run the first reminder is set seven days from now whatever the user type,
            // and the type only picks the repeat interval.
            long firstDayCalendar = engagmentCalendar.getTimeInMillis() + (7 * AlarmManager.INTERVAL_DAY);
            long userType = PreferencesUtils.getLong(getApplicationContext(),
                    getApplicationContext().getString(R.string.shared_pref_engagement_user_type), 0L);
            logger.log("User Type :" + userType);
            // User types 0, 1 and 2 give 7-day reminders, 15-day reminders and no reminders; any
            // other value matches no case and schedules nothing, but the time is still stored
            // below.
            switch ((int) userType) {
                case 0:
                    // Remind after every 7 days
                    manager.setRepeating(AlarmManager.RTC_WAKEUP, firstDayCalendar,
                            7 * AlarmManager.INTERVAL_DAY, engagementIntent);
                    break;
                case 1:
                    // Remind after every 15 days
                    manager.setRepeating(AlarmManager.RTC_WAKEUP, firstDayCalendar,
                            15 * AlarmManager.INTERVAL_DAY, engagementIntent);
                    break;
                case 2:
                    // Cancel the engagement alerts
                    manager.cancel(engagementIntent);

                    break;
            }
            // Stored even for type 2, so every later launch takes the else branch.
            PreferencesUtils.putLong(getApplicationContext(),
                    getApplicationContext().getString(R.string.shared_pref_engagement_calender),
                    firstDayCalendar);
        } else {
            long timeNow = engagmentCalendar.getTimeInMillis();
            long userType = PreferencesUtils.getLong(getApplicationContext(),
                    getApplicationContext().getString(R.string.shared_pref_engagement_user_type), 0L);
            logger.log("User Type :" + userType);

            switch ((int) userType) {
                case 0:
                    // Remind after every 7 days
                    if (lastTime < timeNow) {
                        // Moves the stored time forward in whole periods until it is no longer in
                        // the past, which keeps the original weekday phase. For example, a time 20
                        // days ago with type 0 steps through -13, -6 and +1 days, so the alarm
                        // lands tomorrow.
                        while (lastTime < timeNow) {
                            lastTime += (7 * AlarmManager.INTERVAL_DAY);
                        }
                    }
                    // Reusing the same PendingIntent (request code 0) replaces the existing
                    // engagement alarm instead of stacking a second one.
                    manager.setRepeating(AlarmManager.RTC_WAKEUP, lastTime,
                            7 * AlarmManager.INTERVAL_DAY, engagementIntent);
                    break;
                case 1:
                    // Remind after every 15 days
                    if (lastTime < timeNow) {
                        while (lastTime < timeNow) {
                            lastTime += (15 * AlarmManager.INTERVAL_DAY);
                        }
                    }
                    manager.setRepeating(AlarmManager.RTC_WAKEUP, lastTime,
                            15 * AlarmManager.INTERVAL_DAY, engagementIntent);
                    break;
                case 2:
                    // Cancel the engagement alerts
                    manager.cancel(engagementIntent);
                    break;

            }

            // Saves the advanced time so the next launch starts from it; for type 2 or an unknown
            // type the old value is written back unchanged.
            PreferencesUtils.putLong(getApplicationContext(),
                    getApplicationContext().getString(R.string.shared_pref_engagement_calender),
                    lastTime);
        }
    }

    /**
     * Handles the combined request from onCreate. Each entry is matched by permission name and its
     * result at the same index, so it works whichever of the two permissions was actually
     * requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        logger.log("granted storage ");
                        // Starts the album sync that onCreate held back for lack of storage
                        // access.
                        requestAlbumSync();
                    }
                    if (permissions[i].equals(Manifest.permission.READ_CONTACTS) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        logger.log("granted contacts ");
                        // Call Sync Task to get contacts
                        new ContactsSyncTask(getApplicationContext()).execute();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Trigger a forced sync.
     */
    private void requestAlbumSync() {
        // Asks for an immediate sync of the album content authority, but only when a network is
        // available and no sync is already active for that account and authority; otherwise it
        // only logs.
        String authority = getResources()
                .getString(R.string.content_authority);
        Account account = NetworkUtils.getSyncAccount(getApplicationContext());
        logger.debug("Authority :"+authority);

        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

            if (!ContentResolver.isSyncActive(account, authority)) {
                Bundle settingsBundle = new Bundle();
                // syncType is carried to the sync adapter in the extras; the manual and expedited
                // flags ask the framework to run the sync right away instead of waiting for its
                // own scheduling.
                settingsBundle.putInt("syncType", 2);
                settingsBundle.putBoolean(
                        ContentResolver.SYNC_EXTRAS_MANUAL, true);
                settingsBundle.putBoolean(
                        ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(account, authority, settingsBundle);
                logger.log("Called sync adapter");
            } else {
                logger.debug("Sync is already running");
            }
        }

    }

    /**
     * When the unseen count is 0, the custom action view is removed so the plain item remains and
     * onOptionsItemSelected handles taps on it. Otherwise the count is shown, and because a custom
     * action view takes clicks itself, the icon and the text each get a listener that opens the
     * notifications screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        View notifications = menu.findItem(R.id.action_notifications).getActionView();
        ImageView notificationIcon = (ImageView) notifications.findViewById(R.id.notificationIcon);
        TextView notificationText = (TextView) notifications.findViewById(R.id.notificationCountText);
        int notificationCount = getNotificationCount();

        if (notificationCount == 0) {
            menu.findItem(R.id.action_notifications).setActionView(null);
        } else {
            notificationText.setText(String.valueOf(notificationCount));
            notificationText.setOnClickListener(
                    new NotificationTextClickListener(this)
            );
            notificationIcon.setOnClickListener(
                    new NotificationIconClickListener(this)
            );
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Re-checks the count each time the menu is prepared and removes the badge view once the
        // count has dropped to 0.
        int notificationCount = getNotificationCount();

        logger.log("on prepare options");

        if (notificationCount == 0) {
            menu.findItem(R.id.action_notifications).setActionView(null);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens the shared data source and reads the unseen count. A SQLException is printed and the
     * count falls back to 0, which hides the badge.
     */
    private int getNotificationCount() {
        AlbumDataSource mAlbumDataSource = AlbumDataSource
                .getInstance(getApplicationContext());
        int notificationCount = 0;
        try {
            mAlbumDataSource.open();
            notificationCount = mAlbumDataSource.getUnseenNotificationCount();
        } catch (SQLException throwable) {
            throwable.printStackTrace();
        }
        return notificationCount;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_discover) {
            Intent intentOptions = new Intent(getApplicationContext(), DiscoverActivity.class);
            startActivity(intentOptions);
        } else if (id == R.id.action_notifications) {
            Intent notificationIntent = new Intent(getApplicationContext(),
                    NotificationsDisplayActivity.class);
            startActivity(notificationIntent);
        } else if (id == R.id.action_settings) {
            Intent intentSettings = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(intentSettings);
        } else if (id == R.id.show_contacts) {
            // When online, FollowingSyncTask runs first and receives this activity; when offline,
            // the contacts screen opens straight away.
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                new FollowingSyncTask(getApplicationContext(), this).execute();
            } else {
                Intent intentContacts = new Intent(getApplicationContext(),
                        ContactsActivity.class);
                startActivity(intentContacts);
            }
        } else if (id == R.id.edit_profile) {
            Intent intentContacts = new Intent(getApplicationContext(),
                    ProfileActivity.class);
            startActivity(intentContacts);
        } else if (id == R.id.invite_friends) {
            Intent intentInvite = new Intent(getApplicationContext(),
                    InviteToHindSitesActivity.class);
            Bundle bundle = new Bundle();
            // Passes InviteToHindSitesActivity.callingNewUser under the key callingActivity so the
            // invite screen knows which caller opened it.
            bundle.putInt("callingActivity",
                    InviteToHindSitesActivity.callingNewUser);
            intentInvite.putExtras(bundle);
            startActivity(intentInvite);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces the menu to be prepared again so the notification badge reflects changes made
        // while the user was on other screens.
        invalidateOptionsMenu();
        // Returns to tab 1 if it was showing when state was saved or if the launch extras asked
        // for it.
        if (openView) viewPager.setCurrentItem(1);
        AccessToken.refreshCurrentAccessTokenAsync();

        // Remind the user when camera location tagging is off
        if (PreferencesUtils.contains(getApplicationContext(), "cameraLocationOff")) {
            if (isCameraLocationOff() && !isNeverRemindCameraLocation()) {
                View checkBoxView = getLayoutInflater().inflate(R.layout.dialog_remind_location, null);
                final CheckBox neverRemindCheckBox = (CheckBox) checkBoxView.findViewById(R.id.neverRemindCheckBox);
                new AlertDialog.Builder(this, R.style.StyleDialog)
                        .setTitle("Camera Location Tagging is Off")
                        .setView(checkBoxView)
                        .setCancelable(false)
                        .setMessage("Your camera's location tagging is off. To create beautiful photo albums with HindSites please turn on Save Location/Geo-tagging in your camera")
                        .setNegativeButton("Close", new CameraLocationDialogListener(this, neverRemindCheckBox))
                        .create().show();
            }
        }

        // Dialog box for remind to rate app
        long count = getRemindToRateCount();
        // The rate prompt appears when the stored count is exactly 5, and the count is then bumped
        // to 6 so that branch cannot repeat. After that it appears only if remindInTen is true and
        // the count is a multiple of 10. Outside the 5 case this method does not change the count,
        // so a count of 10 with remindInTen true shows the dialog on every resume until another
        // step changes it.
        boolean remindYes = PreferencesUtils.getBoolean(getApplicationContext(), "remindInTen", false);
        if (count == 5) {
            count += 1;
            PreferencesUtils.putLong(getApplicationContext(), "remindToRateCount", count);
            showFeedbackDialog();
        } else if (remindYes) {
            if (count % 10 == 0) {
                showFeedbackDialog();
            }
        }

    }

    /**
     * Registers the sync account with no password or extras. addAccountExplicitly returns false
     * when the account already exists, and in that case this method returns null.
     */
    private Account createSyncAccount(Context context) {
        Account newAccount = new Account(
                accountName, syncAccountType);

        AccountManager accountManager = (AccountManager) context.getSystemService(
                ACCOUNT_SERVICE);

        // If account not already created
        if (accountManager.addAccountExplicitly(newAccount, null, null)) {
            return newAccount;
        }
        return null;
    }

    /**
     * Reads the never-remind flag only when its key exists; otherwise it returns false, so the
     * reminder still shows.
     */
    private boolean isNeverRemindCameraLocation() {
        boolean isReminder = false;
        if (PreferencesUtils.contains(getApplicationContext(), "neverRemindCameraLocation")) {
            isReminder = PreferencesUtils.getBoolean(getApplicationContext(), "neverRemindCameraLocation", false);
        }
        return isReminder;
    }

    private boolean isCameraLocationOff() {
        return PreferencesUtils.getBoolean(getApplicationContext(), "cameraLocationOff", false);
    }

    private long getRemindToRateCount() {
        return PreferencesUtils.getLong(getApplicationContext(),
                "remindToRateCount", 0L);
    }


    /**
     * Not cancelable, so the user must choose one of the two buttons; both listeners receive this
     * activity.
     */
    private void showFeedbackDialog() {
        new AlertDialog.Builder(this, R.style.StyleDialog)
                .setTitle(getString(R.string.text_send_feedback))
                .setCancelable(false)
                .setMessage(getString(R.string.text_feedback_message))
                .setNegativeButton(getString(R.string.text_maybe_later), new RemindToRateClickListener(this))
                .setPositiveButton(getString(R.string.text_sure), new RemindLaterClickListener(this))
                .create().show();
    }

    final void sendFeedbackEmail() {
        final Intent _Intent = new Intent(Intent.ACTION_SEND);
        _Intent.setType("plain/*");

        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(_Intent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                final String className = info.activityInfo.name;
                final String packageName = info.activityInfo.packageName;
                _Intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                _Intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "HindSites Feedback");

                _Intent.setClassName(packageName, className);
                startActivity(_Intent);
                // Stops at the first match so only one activity is launched.
                break;
            }
        }
    }

    /**
     * Holds one callback at a time, and a new call replaces any callback that has not fired yet.
     * MainPageChangeListener fires it when tab 1 is selected and then clears it.
     */
    public static void setSyncListener(OnCompleteCallback syncCallback) {
        syncListener = syncCallback;
    }

    public static void clearSyncListener() {
        syncListener = null;
    }

    /**
     * True only when the tab at index 1 is current, based on the value MainPageChangeListener
     * writes.
     */
    public static boolean isAlbumPageSelected() {
        return currentPage == 1;
    }

}
