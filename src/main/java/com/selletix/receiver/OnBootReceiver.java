/*
 * Re-arms the repeating alarm that broadcasts to EngagementAlarmReceiver each time this receiver
 * runs. It reads two preferences: the stored next alarm time and a user type that chooses the
 * interval. A stored 0 starts a new schedule seven days out, and any other value is first advanced
 * past the present. The resulting time is written back, so the next run continues the same
 * schedule.
 */
package com.selletix.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selletix.hindsites.R;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.PreferencesUtils;

import java.util.Calendar;

public class OnBootReceiver extends BroadcastReceiver {

    private HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.log("in receive here");
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, EngagementAlarmReceiver.class);
        // Request code 0 and no flags give this PendingIntent the same identity on every run. That
        // makes setRepeating replace an earlier alarm and lets cancel remove it, rather than a
        // second alarm being added.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);


        // If this key has never been saved, the method ends here: no alarm is set or cancelled,
        // and nothing is written.
        if(PreferencesUtils.contains(context,context.getString(R.string.shared_pref_engagement_calender))) {

            // The value is a time in milliseconds; 0 means no next time
            // is stored yet.
            long nextReminderTime = PreferencesUtils.getLong(context,context.getString(R.string.shared_pref_engagement_calender), 0L);

            Calendar calendar = Calendar.getInstance();
            long currentCal = calendar.getTimeInMillis();

            if(nextReminderTime == 0){

                // The first alarm fires seven days from now.
                nextReminderTime = currentCal + 7 * AlarmManager.INTERVAL_DAY;
                // A missing user type reads as 0, which selects the 7-day interval.
                long userType = PreferencesUtils.getLong(context, context.getString(R.string.shared_pref_engagement_user_type),0L);
                logger.log("User Type :"+userType);
                // User type: 0 = every 7 days, 1 = every 15 days, 2 = no reminder
                switch ((int)userType) {
                    case 0:
                        manager.setRepeating(AlarmManager.RTC_WAKEUP, nextReminderTime, 7 * AlarmManager.INTERVAL_DAY,
                                pendingIntent);
                        break;
                    case 1:
                        manager.setRepeating(AlarmManager.RTC_WAKEUP, nextReminderTime, 15 * AlarmManager.INTERVAL_DAY,
                                pendingIntent);
                        break;
                    case 2:
                        manager.cancel(pendingIntent);
                        break;
                    // Any other user type neither sets nor cancels an alarm, yet the time below is
                    // still saved.
                    default:
                        break;
                }
                // Saved for every user type, including 2, so the next run takes the else branch
                // and rolls this time forward instead of starting over.
                PreferencesUtils.putLong(context,context.getString(R.string.shared_pref_engagement_calender)   , nextReminderTime);

            }else{
                currentCal = calendar.getTimeInMillis();

                long userType = PreferencesUtils.getLong(context, context.getString(R.string.shared_pref_engagement_user_type),0L);
                logger.log("User Type :"+userType);
                // Move the stored alarm time forward in whole intervals until it is no longer in the past
                switch ((int)userType) {
                    case 0:
                        // Example with the 7-day interval: a time stored 10 days ago becomes 3
                        // days ago, then 4 days ahead, so the alarm first fires in 4 days. A time
                        // equal to now ends the loop, and a future time is kept unchanged.
                        if (nextReminderTime < currentCal) {
                            while (nextReminderTime < currentCal) {
                                nextReminderTime += 7 * AlarmManager.INTERVAL_DAY;
                            }
                        }
                        manager.setRepeating(AlarmManager.RTC_WAKEUP, nextReminderTime, 7 * AlarmManager.INTERVAL_DAY,
                                pendingIntent);
                        break;
                    case 1:
                        // With 15 days, a time stored 20 days ago steps to 5 days ago, then to 10
                        // days ahead.
                        if (nextReminderTime < currentCal) {
                            while (nextReminderTime < currentCal) {
                                nextReminderTime += 15 * AlarmManager.INTERVAL_DAY;
                            }
                        }
                        manager.setRepeating(AlarmManager.RTC_WAKEUP, nextReminderTime, 15 * AlarmManager.INTERVAL_DAY,
                                pendingIntent);
                        break;
                    case 2:
                        manager.cancel(pendingIntent);
                        break;
                    default:
                        break;
                }

                // For user type 2 or an unknown type, the old time is saved unchanged even if it
                // has already passed.
                PreferencesUtils.putLong(context, context.getString(R.string.shared_pref_engagement_calender), nextReminderTime);
            }

        }

    }
}
