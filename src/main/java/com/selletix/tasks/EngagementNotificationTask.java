/*
 * Builds and posts an engagement notification in the background for users of engagement type 0 or
 * 1. It refreshes the engagement level and reads the checklist flags from preferences, asking
 * ChecklistUtils to refresh album and photo flags that are still unset. It then counts the
 * unfinished items and turns them into a completion percentage. The message joins the user's first
 * name, the percentage, the category and the remaining count, and tapping it opens a back stack of
 * main, settings and checklist screens. The local album database is opened and closed within one
 * run.
 */
package com.selletix.tasks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.ui.activity.FeatureChecklistActivity;
import com.selletix.ui.activity.SettingsActivity;
import com.selletix.utils.ChecklistUtils;
import com.selletix.utils.EngagementUtils;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NotificationHelper;
import com.selletix.utils.PreferencesUtils;

import java.sql.SQLException;

public class EngagementNotificationTask extends AsyncTask<Void, Void, Void> {

    private HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    private Context context;

    @Override
    protected Void doInBackground(Void... params) {
        return computeEngagement(params);
    }

    public EngagementNotificationTask(Context context) {
        this.context = context;
    }

    /**
     * Runs on the AsyncTask worker thread and always returns null; any user type other than 0 or 1
     * falls through the switch and does nothing.
     */
    protected Void computeEngagement(Void... params) {
        EngagementUtils.updateEngagementLevel(context);
        //calculate checklist completion
        long userType = PreferencesUtils.getLong(context, context.getString(R.string.shared_pref_engagement_user_type), 0L);
        // The stored long is cast to int for the switch; case 0 falls through to case 1, so both
        // types share the same work.
        switch ((int) userType) {
            case 0: //newbie
            case 1: //intermediate
                boolean profilePhotoDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_profile_photo), false);
                boolean createAlbumDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_create_album), false);
                // Flags that are still false are refreshed through ChecklistUtils and then read
                // again, so work done since the last update is counted; the profile, cover,
                // comment, share and phone flags are only read.
                if (!createAlbumDone) {
                    ChecklistUtils.updateAlbumChecklist(context);
                    createAlbumDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_create_album), false);
                }
                boolean addContributorDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_add_contributor), false);
                if (!addContributorDone) {
                    ChecklistUtils.updateAlbumChecklist(context);
                    addContributorDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_add_contributor), false);
                }
                boolean addPhotosDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_add_photos), false);
                if (!addPhotosDone) {
                    ChecklistUtils.updatePhotoChecklist(context);
                    addPhotosDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_add_photos), false);
                }
                boolean coverPhotoDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_cover_photo), false);
                boolean likePhotoDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_like_photo), false);
                if (!likePhotoDone) {
                    ChecklistUtils.updatePhotoChecklist(context);
                    likePhotoDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_like_photo), false);
                }
                boolean commentPhotoDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_comment_photo), false);

                boolean geotaggedPhotoDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_geotagged_photo), false);
                if (!geotaggedPhotoDone) {
                    ChecklistUtils.updatePhotoChecklist(context);
                    geotaggedPhotoDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_geotagged_photo), false);
                }
                boolean shareAlbumDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_share_album), false);
                boolean phoneNumberDone = PreferencesUtils.getBoolean(context, context.getString(R.string.shared_pref_checklist_phone_number), false);

                int numberIncomplete = 0;
                // Held as a double so that the percentage below uses floating-point division
                // rather than integer division.
                double totalActivities = context.getResources().getInteger(R.integer.number_of_checklist_activities);
                if (!profilePhotoDone) {
                    numberIncomplete++;
                }

                if (!addContributorDone) {
                    numberIncomplete++;
                }

                if (!addPhotosDone) {
                    numberIncomplete++;
                }

                if (!commentPhotoDone) {
                    numberIncomplete++;
                }

                if (!coverPhotoDone) {
                    numberIncomplete++;
                }

                if (!createAlbumDone) {
                    numberIncomplete++;
                }

                if (!geotaggedPhotoDone) {
                    numberIncomplete++;
                }

                if (!likePhotoDone) {
                    numberIncomplete++;
                }

                if (!shareAlbumDone) {
                    numberIncomplete++;
                }

                if (!phoneNumberDone) {
                    numberIncomplete++;
                }
                logger.debug("number of incomplete " + numberIncomplete);
                // For example, with the resource at 10 and 3 items incomplete, 3 / 10 * 100 is 30
                // and the percentage is 70; the int cast in the message truncates, so 66.7 would
                // show as 66.
                double percentage = 100 - ((double) numberIncomplete / (double) totalActivities * 100);
                String currentUser = null;
                String category = null;
                String higherCategory = null;
                AlbumDataSource datasource = AlbumDataSource.getInstance(context);
                try {
                    datasource.open();
                    // Only the text before the first space of the stored name is used; if the
                    // database work throws SQLException, no notification is shown.
                    currentUser = firstWord(datasource.getUserByGoogleId(datasource.getSelfEmail()).getName());
                    if (userType == 0) {
                        category = "Newbie";
                        higherCategory = "Intermediate";
                        // The compound assignment narrows the double result to int. With 10
                        // activities and 7 incomplete, a newbie sees 2; with 9 activities, 7 - 4.5
                        // truncates to 2.
                        numberIncomplete -= totalActivities / 2;
                    } else {
                        category = "Intermediate";
                        higherCategory = "All-Star";
                    }

                    String msg = currentUser + context.getString(R.string.engagement_noob_or_master_part_1) +
                            (int) percentage
                            + "% (" + category + "). " + numberIncomplete
                            + context.getString(R.string.engagement_noob_or_master_part_2)
                            + higherCategory + context.getString(R.string.engagement_noob_or_master_part_3);
                    showNotification(msg);
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally, so the database is released whether or not the
                    // notification was shown.
                    datasource.close();
                }
                break;
        }

        return null;
    }

    /**
     * Returns the text before the first space, or the whole string when it has none; "Alpha Beta"
     * gives "Alpha".
     */
    private String firstWord(String aString) {
        return aString.indexOf(' ') > -1 ? aString.substring(0, aString.indexOf(' ')) : aString;
    }

    private void showNotification(String message) {
        // Tapping opens the checklist screen with settings and then the main screen behind it, so
        // Back walks out through both; the main intent carries fromNotification=true.
        android.support.v4.app.TaskStackBuilder stackBuilder = android.support.v4.app.TaskStackBuilder.create(context);
        Intent homeIntent = new Intent(context,
                MainActivity.class);

        Bundle data = new Bundle();
        data.putBoolean("fromNotification", true);
        homeIntent.putExtras(data);

        stackBuilder.addNextIntent(homeIntent);
        stackBuilder.addNextIntent(new Intent(context, SettingsActivity.class));
        stackBuilder.addNextIntent(new Intent(context, FeatureChecklistActivity.class));

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same
        // stack before making a new one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_CANCEL_CURRENT
        );

        NotificationHelper.showNotification(message, resultPendingIntent, context);
    }
}
