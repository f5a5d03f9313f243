/*
 * Runs on the UI thread after the splash startup work and decides where to send the user. It does
 * nothing when a deep link was already handled. Otherwise it starts the product tour while the
 * showTutorial preference is on, or routes from the launch intent.
 */
package com.selletix.ui.activity;

import android.content.Intent;

import com.selletix.utils.PreferencesUtils;

class SplashPostStartupRunnable implements Runnable {
    final SplashStartupThread thread;

    SplashPostStartupRunnable(final SplashStartupThread thread_) {
        thread = thread_;
    }

    public void run() {
        if (thread.activity.deepLinkHandled) {
            // Don't route user because deep link is handling everything
        } else {
            boolean showTutorial = PreferencesUtils.getBoolean(
                    thread.activity.getApplicationContext(), "showTutorial",true);
            if (showTutorial) {
                Long lastTutorialShown = 46L;
                // Stores the fixed value 46 under minVersion before the tour opens.
                PreferencesUtils.putLong(
                        thread.activity.getApplicationContext(), "minVersion", lastTutorialShown);
                Intent intent = new Intent(
                        thread.activity.getApplicationContext(), ProductTourActivity.class);
                // The tour's result comes back to SplashActivity under TUTORIAL_CODE.
                thread.activity.startActivityForResult(intent, SplashActivity.TUTORIAL_CODE);
            } else {
                Intent beginIntent = thread.activity.getIntent();
                thread.activity.routeFromIntent(beginIntent);
            }
        }
    }
}
