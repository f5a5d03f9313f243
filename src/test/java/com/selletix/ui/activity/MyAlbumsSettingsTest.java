/*
 * Tests the album settings screen, reached from the album screen's settings menu: making an album
 * public, a refused privacy change, and auto-posting through a Facebook login. Each switch click
 * asks for confirmation, which confirm accepts with the positive button. The outcome is then
 * checked in the local database and, where the server knows the album, in the server's JSON.
 */
package com.selletix.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;

import com.facebook.login.LoginManager;
import com.selletix.hindsites.R;
import com.selletix.ui.album.MyAlbumsTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAlbumsSettingsTest extends MyAlbumsTestBase {

    /** The album screen's settings menu item opens the album settings. */
    private MyAlbumsSettings settingsFromAlbum(long albumId) {
        // The settings menu item starts the settings screen, and open builds it from the intent
        // taken with nextStarted.
        MyAlbumsActivity album = open(MyAlbumsActivity.class, new Intent(app, MyAlbumsActivity.class)
                .putExtra("activityType", 1).putExtra("albumID", albumId));
        album.onOptionsItemSelected(menuItem(album, R.id.action_settings));
        return open(MyAlbumsSettings.class, nextStarted(album));
    }

    private static void confirm() {
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void albumIsMadePublicOnTheServer() throws Exception {
        long albumId = serverAlbum("Public Trip");
        MyAlbumsSettings settings = settingsFromAlbum(albumId);
        settings.findViewById(R.id.publicAlbumSwitch).performClick();
        confirm();
        // The local isPublic flag turns 1 only after the server call returns, so the test polls
        // for it.
        waitFor(() -> db().getAlbum(albumId).getIsPublic() == 1);
        assertTrue(serverAlbumJson(keyOf(albumId), EMAIL).optBoolean("is_public"));
    }

    @Test
    public void refusedPrivacyChangePutsTheSwitchBack() throws Exception {
        // The server knows no album with the key no-such-album, so the privacy change is refused.
        // The phone user is stored as its admin so the switch can be used.
        long albumId = db().insertAlbum("Unknown Trip", "", null, "no-such-album",
                db().getUserByGoogleId(EMAIL).getId(), db().getRoleId("admin"), 0, 0);
        MyAlbumsSettings settings = settingsFromAlbum(albumId);
        Switch publicSwitch = settings.findViewById(R.id.publicAlbumSwitch);
        publicSwitch.performClick();
        confirm();
        // On refusal, the switch is turned back off and the local flag stays 0.
        waitFor(() -> !publicSwitch.isChecked());
        assertEquals(0, db().getAlbum(albumId).getIsPublic());
    }

    @Test
    public void autoPostLogsInToFacebookAndMarksTheAlbum() throws Exception {
        long albumId = serverAlbum("Posted Trip");
        MyAlbumsSettings settings = settingsFromAlbum(albumId);
        settings.findViewById(R.id.autoShareSwitch).performClick();
        confirm();
        // Confirming auto-share starts the Facebook login screen first.
        Intent login = nextStarted(settings);
        assertEquals(LoginManager.LOGIN_ACTIVITY, login.getComponent().getClassName());
        // The login result is fed back with a token and a user id, in place of the login screen's
        // own reply.
        shadowOf(settings).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "fb-token-1").putExtra("user_id", "fb-user-1"));

        assertTrue(((Switch) settings.findViewById(R.id.autoShareSwitch)).isChecked());
        assertTrue(db().isAlbumPublic(albumId));
        // The returned token is expected in the name field of the stored Facebook record.
        assertEquals("fb-token-1", db().getFacebookSelf().getName());
    }
}
