/*
 * Tests the follow-suggestions screen that sign-up opens. Users are registered on the stub server
 * under names and emails made unique with System.nanoTime(), so the tests can pick out their own
 * rows. Following is checked on the server through following(), and search is driven through the
 * toolbar's SearchView.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selletix.AppTestBase;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.SearchResultsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ShowPublicUsersActivityTest extends AppTestBase {

    /** The suggestions screen as the sign-up opens it. */
    private ShowPublicUsersActivity afterSignUp() throws Exception {
        registeredSelf();
        // callingAlbumFlow opens the screen the same way the sign-up flow does.
        Intent intent = new Intent(app, ShowPublicUsersActivity.class).putExtra("callingActivity", InviteToHindSitesActivity.callingAlbumFlow);
        ShowPublicUsersActivity screen = Robolectric.buildActivity(ShowPublicUsersActivity.class, intent).setup().get();
        // Lets the main looper run what the screen posted during setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    private static String register(String email, String name) throws Exception {
        call(email, "POST", "/users/register/", "name=" + enc(name));
        return email;
    }

    /** Scrolls the list to the row that shows this name. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Measures and lays the list out at a fixed 480 by 800 after each scroll. This way
            // position i has a bound view holder when it is read.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Compares the exact userName text. If no row matches, an AssertionError is thrown
            // after the last position.
            if (name.equals(((TextView) row.findViewById(R.id.userName)).getText().toString())) return row;
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * Wraps the checked exception so this can run inside a waitFor lambda.
     */
    private static String following() {
        try {
            return call(EMAIL, "GET", "/users/following/?email=" + enc(EMAIL), null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void newUserFollowsOneOfTwoSuggestionsThenGoesOn() throws Exception {
        long n = System.nanoTime();
        String one = register("one." + n + "@example.com", "Suggested One " + n);
        String two = register("two." + n + "@example.com", "Suggested Two " + n);
        ShowPublicUsersActivity screen = afterSignUp();
        RecyclerView list = screen.findViewById(R.id.viewers);
        waitFor(() -> list.getAdapter() != null);
        // Both suggestions must be listed, and row() throws otherwise. Only the first is then
        // followed.
        row(list, "Suggested Two " + n);
        Button follow = row(list, "Suggested One " + n).findViewById(R.id.followUser);
        follow.performClick();
        // The follow is sent asynchronously, so the test waits until the server lists it.
        waitFor(() -> following().contains(one));
        assertEquals("FOLLOWING", follow.getText().toString());
        // The other suggestion must not have been followed as a side effect.
        assertFalse(following().contains(two));

        screen.findViewById(R.id.next).performClick(); // Next shows on the toolbar
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void searchFindsAUserAndOpensTheProfile() throws Exception {
        long n = System.nanoTime();
        String third = register("third." + n + "@example.com", "Third Person " + n);
        ShowPublicUsersActivity screen = afterSignUp();
        Toolbar toolbar = screen.findViewById(R.id.tool_bar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // The lowercase query is expected to match "Third Person". Submitting it starts the
        // search.
        search.setQuery("person " + n, true);
        // The wait ends once the suggestions adapter is the app's results adapter and the first
        // row's third column reads 0.
        waitFor(() -> search.getSuggestionsAdapter() instanceof SearchResultsAdapter
                && ((Cursor) search.getSuggestionsAdapter().getItem(0)).getInt(2) == 0);

        // Builds the first result's view with a throwaway parent so it can be read and clicked.
        View result = search.getSuggestionsAdapter().getView(0, null, new FrameLayout(screen));
        assertEquals("Third Person " + n, ((TextView) result.findViewById(R.id.userName)).getText().toString());
        result.performClick();
        Intent profile = nextStarted(screen);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen must be opened for the found user's email.
        assertEquals(third, profile.getStringExtra("email"));
    }
}
