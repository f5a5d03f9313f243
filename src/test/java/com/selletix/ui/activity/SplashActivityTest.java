/*
 * Checks where SplashActivity sends the user on launch: a new user goes to UserLoginActivity, a
 * registered one goes to MainActivity with two tabs, an outdated build gets an update dialog that
 * opens the store, and a first run shows ProductTourActivity before routing on. Each case launches
 * the splash screen with an ACTION_MAIN intent and inspects the next intent it starts. Preferences
 * or a registered user set before the launch choose the case. The splash activity is kept in a
 * field so the tour's result can later be handed back to the same instance.
 */
package com.selletix.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import com.selletix.AppTestBase;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestBase {

    /**
     * Set on each launch; the tour test hands the tour's result back to this instance, so it must
     * be the one that started the tour.
     */
    private SplashActivity splash;

    /**
     * Launches the splash screen as the launcher would and returns the first intent it starts. The
     * one-element array lets the lambda store that intent, since a lambda may only capture
     * effectively final locals.
     */
    private Intent routeFromLaunch() {
        splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(splash)) != null);
        return next[0];
    }

    @Test
    public void newUserIsSentToSignUp() {
        // With no user registered beforehand, the route ends at the sign-up screen.
        assertEquals(UserLoginActivity.class.getName(), routeFromLaunch().getComponent().getClassName());
    }

    @Test
    public void registeredUserOpensMainScreenWithItsTwoTabs() throws Exception {
        // Registration has to come before the launch, because the splash screen picks its route as
        // it starts.
        registeredSelf();
        Intent main = routeFromLaunch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is built from the very intent the splash screen started, so the intent's
        // extras reach it.
        Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.main_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("My Albums", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Photo Feed", String.valueOf(tabs.getTabAt(1).getText()));
    }

    @Test
    public void outdatedVersionAsksForUpdateAndOpensTheStore() {
        // The test expects a stored minimum of 47 to exceed the running build's version, so the
        // splash screen shows the update dialog instead of routing.
        PreferencesUtils.putLong(app, "minVersion", 47L);
        splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] store = new Intent[1];
        waitFor(() -> (store[0] = nextStarted(splash)) != null);
        assertEquals(Intent.ACTION_VIEW, store[0].getAction());
        assertEquals("market://details?id=" + app.getPackageName(), String.valueOf(store[0].getData()));
    }

    @Test
    public void firstRunShowsTheTourThenRoutes() {
        // With this flag set, the tour comes ahead of sign-up.
        PreferencesUtils.putBoolean(app, "showTutorial", true);
        Intent tourIntent = routeFromLaunch();
        assertEquals(ProductTourActivity.class.getName(), tourIntent.getComponent().getClassName());
        ProductTourActivity tour = Robolectric.buildActivity(ProductTourActivity.class, tourIntent).setup().get();
        ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);
        int pages = pager.getAdapter().getCount();
        assertTrue(pages > 1);
        // Starting at 1 gives pages - 1 taps on next; for four pages that is three taps, which
        // reach index 3, the last page checked below.
        for (int i = 1; i < pages; i++) {
            tour.findViewById(R.id.next).performClick();
            waitFor(() -> true);
        }
        assertEquals(pages - 1, pager.getCurrentItem());
        tour.findViewById(R.id.done).performClick();
        assertTrue(tour.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(tour).getResultCode());
        // The tour was built apart from the splash screen, so its OK result is passed back by
        // hand; the splash screen then routes on to sign-up and clears the flag.
        Shadows.shadowOf(splash).receiveResult(tourIntent, Activity.RESULT_OK, null);
        assertEquals(UserLoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The read defaults to true, so this passes only if false was actually stored.
        assertFalse(PreferencesUtils.getBoolean(app, "showTutorial", true));
    }
}
