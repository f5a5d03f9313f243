/*
 * Exercises likes and comments on an album photo. Each test creates an album on the server and
 * locally, adds a photo whose local caption holds the server's photo id, and has a friend act on
 * it through direct server calls. Only then are the carousel and comments screens driven. Every
 * check on screen is matched against the server through count(), which sizes the JSON array an
 * endpoint returns.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selletix.hindsites.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.selletix.ui.activity.CarouselTest.latestDialog;
import static com.selletix.ui.activity.CarouselTest.page;
import static com.selletix.ui.activity.CarouselTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PhotoSocialTest extends AlbumPhotosBase {

    /**
     * Checked exceptions are rethrown unchecked so the method can sit inside waitFor conditions.
     */
    private static int count(String path) {
        try {
            return get(path).getAsJsonArray().size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void likesAndUnlikesAPhotoAndListsWhoLikedIt() throws Exception {
        String key = serverAlbum("Concert");
        long albumId = album("Concert", key);
        long photoId = photo(albumId, key, "Encore", Color.RED);
        // The local photo's caption serves as the server-side photo id in every path below.
        String serverId = ds.getPhoto(photoId).getCaption();
        addFriend(key, "ana@example.com");
        call("ana@example.com", "POST", "/photos/" + serverId + "/like", "like=like");
        // The local like count is set to match the friend's like, because the counter shown below
        // is expected to read 1 before any tap.
        ds.setPhotoNumberOfLikes(photoId, 1L); // as the sync brought it
        MyAlbumsCarouselActivity carousel = carousel(albumId, 0);
        View page = page(carousel, "Encore");
        TextView likes = page.findViewById(R.id.likeCount);
        assertEquals("1", likes.getText().toString());

        // The main looper clock is moved on one second before each tap on the like icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.likeIcon).performClick();
        // The counter changes on the tap itself, from 1 to 2, while the server count is awaited
        // separately.
        assertEquals("2", likes.getText().toString());
        waitFor(() -> count("/photos/" + serverId + "/likes") == 2);

        // Tapping the counter opens a dialog listing who liked the photo: two rows, the friend's
        // first.
        likes.performClick();
        AlertDialog likers = latestDialog();
        RecyclerView list = likers.findViewById(R.id.likeUserList);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("ana", ((TextView) list.getChildAt(0).findViewById(R.id.userName)).getText().toString());
        likers.dismiss();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.likeIcon).performClick();
        // Tapping again takes back the own like: 2 drops to 1 on screen, then on the server.
        assertEquals("1", likes.getText().toString());
        waitFor(() -> count("/photos/" + serverId + "/likes") == 1);
    }

    @Test
    public void readsPostsAndDeletesCommentsOnAPhoto() throws Exception {
        String key = serverAlbum("Wedding");
        long albumId = album("Wedding", key);
        String serverId = ds.getPhoto(photo(albumId, key, "First dance", Color.MAGENTA)).getCaption();
        addFriend(key, "ben@example.com");
        call("ben@example.com", "POST", "/comments", "photo=" + serverId + "&content=" + enc("So beautiful"));
        MyAlbumsCarouselActivity carousel = carousel(albumId, 0);
        page(carousel, "First dance").findViewById(R.id.commentIcon).performClick();

        MyAlbumsCommentsActivity comments = Robolectric.buildActivity(MyAlbumsCommentsActivity.class, nextStarted(carousel)).setup().get();
        RecyclerView list = comments.findViewById(R.id.commentsList);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Comments (1)", comments.getSupportActionBar().getTitle());
        assertEquals("So beautiful", ((TextView) list.getChildAt(0).findViewById(R.id.comment)).getText().toString());

        EditText input = comments.findViewById(R.id.addComment);
        View send = comments.findViewById(R.id.saveComment);
        // A comment of only blanks is refused with a toast, and the title count stays at one.
        input.setText("   ");
        send.performClick();
        assertEquals("Type a message", ShadowToast.getTextOfLatestToast());
        input.setText("Thank you!");
        send.performClick();
        waitFor(() -> "Comments (2)".equals(comments.getSupportActionBar().getTitle()));
        assertEquals(2, count("/photos/" + serverId + "/comments"));

        // The second row is the signed-in user's comment. Its long-press menu puts delete first,
        // and the deletion needs a confirming press.
        list.getChildAt(1).performLongClick();
        ListView menu = latestDialog().getListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0); // "Delete comment"
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Comments (1)".equals(comments.getSupportActionBar().getTitle()));
        assertEquals(1, count("/photos/" + serverId + "/comments"));
    }

    /** After a delete the later rows delete their own comment, and a row rebound from an own comment to another's offers no delete. */
    @Test
    public void rowsDeleteOnlyTheirOwnCommentAfterADeleteOrARebind() throws Exception {
        String key = serverAlbum("Picnic");
        long albumId = album("Picnic", key);
        String serverId = ds.getPhoto(photo(albumId, key, "Blanket", Color.CYAN)).getCaption();
        addFriend(key, "ben@example.com");
        call("ben@example.com", "POST", "/comments", "photo=" + serverId + "&content=" + enc("Lovely"));
        MyAlbumsCarouselActivity carousel = carousel(albumId, 0);
        page(carousel, "Blanket").findViewById(R.id.commentIcon).performClick();
        MyAlbumsCommentsActivity comments = Robolectric.buildActivity(MyAlbumsCommentsActivity.class, nextStarted(carousel)).setup().get();
        RecyclerView list = comments.findViewById(R.id.commentsList);
        waitFor(() -> list.getChildCount() == 1);
        for (String text : new String[]{"First", "Second"}) {
            ((EditText) comments.findViewById(R.id.addComment)).setText(text);
            comments.findViewById(R.id.saveComment).performClick();
            // Each posted comment is awaited until the server count matches the rows on screen, so
            // the next post starts from a settled list.
            waitFor(() -> count("/photos/" + serverId + "/comments") == list.getChildCount());
        }
        waitFor(() -> "Comments (3)".equals(comments.getSupportActionBar().getTitle()));

        RecyclerView.Adapter adapter = list.getAdapter();
        // A spare holder is bound first to an own comment, then to the friend's. The long-press
        // listener set by the first bind must be cleared by the second.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        assertNull(shadowOf(holder.itemView).getOnLongClickListener());

        // The row at index 1 is deleted twice. After the first delete the last own comment shifts
        // into that slot and must still delete itself, so the title goes 3, 2, 1 and the friend's
        // comment remains.
        for (int left = 2; left > 0; left--) {
            list.getChildAt(1).performLongClick();
            ListView menu = latestDialog().getListView();
            menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0); // "Delete comment"
            press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
            String title = "Comments (" + left + ")";
            waitFor(() -> title.equals(comments.getSupportActionBar().getTitle()));
        }
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Lovely", ((TextView) list.getChildAt(0).findViewById(R.id.comment)).getText().toString());
        assertEquals(1, count("/photos/" + serverId + "/comments"));
    }
}
