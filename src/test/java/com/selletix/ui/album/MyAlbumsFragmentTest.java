/*
 * Drives the My Albums tab of MainActivity for an album made by serverAlbum with one contributor.
 * It checks the card's name and contributor count, that pull to refresh requests a sync, and that
 * dismissing the help text sticks. It then taps four areas of the card, each of which starts a
 * different screen. Each tap is checked through the next intent the main screen starts.
 */
package com.selletix.ui.album;

import android.accounts.Account;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.ui.activity.MyAlbumsActivity;
import com.selletix.ui.activity.MyAlbumsInfoActivity;
import com.selletix.ui.activity.ShareServerAlbumActivity;
import com.selletix.ui.activity.ShowViewersActivity;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyAlbumsFragmentTest extends MyAlbumsTestBase {

    @Test
    public void myAlbumsTabListsAlbumsAndOpensTheirScreens() throws Exception {
        // The phone user plus one contributor makes the two contributors the card is expected to
        // show.
        long albumId = serverAlbum("Browse Trip", "browse.friend@example.com");
        MainActivity main = mainScreen();
        RecyclerView list = main.findViewById(R.id.cardList);
        View card = row(list, 0);
        assertEquals("Browse Trip", ((TextView) card.findViewById(R.id.albumName)).getText().toString());
        // The count may fill in after the name, so it is waited for rather than read at once.
        waitFor(() -> "2".equals(((TextView) card.findViewById(R.id.numContributors)).getText().toString()));

        // Pull to refresh asks the sync adapter for a sync of the albums.
        Account account = NetworkUtils.getSyncAccount(app);
        // Sync status is kept per account and authority, the pair a sync request is made for.
        String authority = app.getString(R.string.content_authority);
        // (Robolectric counts a requested sync as running for good; the start-up sync is taken as done.)
        ShadowContentResolver.getStatus(account, authority).syncRequests = 0;
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_container);
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection and
        // called directly, as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Counting from the zero set above, exactly one request shows the refresh asked for a
        // single sync.
        assertEquals(1, ShadowContentResolver.getStatus(account, authority).syncRequests);

        // The help text hides for good once dismissed.
        main.findViewById(R.id.removeLayout).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.details).getVisibility());
        // The read defaults to true, so this passes only if false was stored.
        assertFalse(PreferencesUtils.getBoolean(app, "showMyAlbumsHelpText", true));

        card.findViewById(R.id.coverPhoto).performClick();
        Intent open = nextStarted(main);
        assertEquals(MyAlbumsActivity.class.getName(), open.getComponent().getClassName());
        // The album screen is given the local album id, not the server key.
        assertEquals(albumId, open.getLongExtra("albumID", 0));
        // Each later tap is checked against the next intent started, in the order tapped.
        card.findViewById(R.id.layoutContributors).performClick();
        assertEquals(MyAlbumsInfoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        card.findViewById(R.id.shareAlbum).performClick();
        assertEquals(ShareServerAlbumActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        card.findViewById(R.id.layoutViewers).performClick();
        assertEquals(ShowViewersActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
