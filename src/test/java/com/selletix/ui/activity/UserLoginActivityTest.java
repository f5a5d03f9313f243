/*
 * Runs sign-up from launch to the suggestions screen. A new user is routed to UserLoginActivity,
 * which first shows EMAIL, lets the user switch to a second Google account through the account
 * picker, and refuses to go on without a name. After that it registers the user and starts
 * ShowPublicUsersActivity. The result is then checked on the server through call and in the
 * phone's database through AlbumDataSource.
 */
package com.selletix.ui.activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selletix.AppTestBase;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserLoginActivityTest extends AppTestBase {

    @Test
    public void newUserRegistersWithThePickedAccountAndLandsOnSuggestions() throws Exception {
        String second = "second.account@example.com"; // a second Google account on the phone, picked at sign-up
        // The account must exist in the shadowed AccountManager so that picking it is a valid
        // choice.
        shadowOf(AccountManager.get(app)).addAccount(new android.accounts.Account(second, "com.google"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(splash)) != null);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, next[0]).setup().get();
        EditText email = login.findViewById(R.id.userEmailTextView);
        assertEquals(EMAIL, email.getText().toString());

        email.performClick();
        Intent picker = nextStarted(login);
        // The picker's answer is delivered by hand, naming the chosen account under
        // KEY_ACCOUNT_NAME.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, second));
        login.findViewById(R.id.nextButton).performClick();
        // With the name still empty, next only shows this toast and starts nothing.
        assertEquals(login.getString(R.string.toast_login_name_string), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.user_name)).setText("Nora Newcomer");
        login.findViewById(R.id.nextButton).performClick();
        waitFor(() -> (next[0] = nextStarted(login)) != null);
        assertEquals(ShowPublicUsersActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(InviteToHindSitesActivity.callingAlbumFlow, next[0].getIntExtra("callingActivity", 0));
        // The server profile is looked up under the picked account, not EMAIL, which shows the
        // pick was used for registration.
        assertTrue(call(second, "GET", "/users/getuser/?email=" + enc(second), null).contains("\"name\":\"Nora Newcomer\""));
        AlbumDataSource ds = AlbumDataSource.getInstance(app);
        ds.open();
        assertTrue(ds.isSelfRegistered());
        // The picked user's stored description must be one that FileUtils recognises as a letter
        // thumbnail.
        assertTrue(FileUtils.isLetterThumbnail(ds.getUserByGoogleId(second).getDescription()));
    }
}
