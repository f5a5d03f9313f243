/*
 * Shows the comments on one server photo and posts new ones. onCreate restores the Photo from
 * saved state or the launching intent and looks up its local id. It then builds the list with a
 * CommentAdapter and starts PhotoCommentsTask to fill it in the background. The save button and
 * the input's focus changes go to CommentClickListener and CommentFocusListener, both given the
 * same adapter. postComment shows a new comment in the list at once and then sends it with
 * CommentPhotoTask.
 */
package com.selletix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.tasks.CommentPhotoTask;
import com.selletix.tasks.PhotoCommentsTask;
import com.selletix.ui.adapters.CommentAdapter;
import com.selletix.ui.custom_components.Comment;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lists the comments on a server photo and posts new ones. The server twin of
 * MyAlbumsCommentsActivity: the photo's key identifies it to the comment tasks, and the local photo
 * id (-1 when the photo has no local row) keys the stored count and the "comment-event" broadcast.
 */
public class FeedCommentsActivity extends android.support.v7.app.AppCompatActivity {

    RecyclerView commentsList;
    private Photo photo;
    private long localPhotoId = -1;
    private EditText commentInput;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the photo is kept. The local id is looked up again from the database when the
        // activity is recreated.
        outState.putSerializable("photo", photo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            photo = (Photo) savedInstanceState.getSerializable("photo");
        } else {
            // The launching intent must carry a "photo" extra.
            photo = (Photo) getIntent().getSerializableExtra("photo");
        }

        // If the lookup throws, localPhotoId stays -1, the same value used for a photo with no
        // local row. The data source is closed in finally whether or not the lookup succeeds.
        AlbumDataSource datasource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            datasource.open();
            localPhotoId = datasource.getPhotoIdByServerId(photo.getKey());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            datasource.close();
        }

        setContentView(R.layout.activity_comments);

        commentsList = (RecyclerView) findViewById(R.id.commentsList);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.title_activity_comments));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        commentsList.setLayoutManager(llm);

        // Starts empty. PhotoCommentsTask is handed this adapter, the list and the loading panel,
        // and fills them once the comments arrive.
        List<Comment> comments = new ArrayList<>();

        commentInput = (EditText) findViewById(R.id.addComment);
        // The shared text filter and the max_length_comment cap apply while the user types, so
        // postComment never reads a longer string.
        commentInput.setFilters(new InputFilter[] { StringUtils.textInputFilter(),
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_length_comment)) });
        final CommentAdapter adapter = new CommentAdapter(getApplicationContext(), comments, this, photo.getKey(), localPhotoId, commentsList, commentInput);

        commentsList.setAdapter(adapter);

        final RelativeLayout progressBar = (RelativeLayout) findViewById(R.id.loadingPanel);

        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new PhotoCommentsTask(this, photo.getKey(), localPhotoId, commentsList, adapter, progressBar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        final ImageView saveComment = (ImageView) findViewById(R.id.saveComment);

        commentInput.setOnFocusChangeListener(new CommentFocusListener(this, adapter));

        saveComment.setOnClickListener(new CommentClickListener(this, adapter));
    }

    /**
     * Needs a network connection and text that is not blank after trimming. In either failing case
     * only a toast is shown and the field keeps its text.
     */
    void postComment(final CommentAdapter adapter) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            String input = commentInput.getText().toString().trim();

            if (!StringUtils.isNullOrEmpty(input)) {
                AlbumDataSource datasource = AlbumDataSource.getInstance(getApplicationContext());

                try {
                    datasource.open();

                    // The signed-in user's row: email, name and profile photo.
                    final Contact contact = datasource.getUserByGoogleId(datasource.getSelfEmail());
                    // The time is taken in UTC with a fixed US locale, so the string does not
                    // depend on the device's settings: a comment made at 14:05:09 UTC ends in
                    // "14:05:09" in any time zone.
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    final String createdDate = simpleDateFormat.format(Calendar.getInstance().getTime());

                    // The comment appears in the list before the server has received it.
                    adapter.addComment(new Comment(contact.getSubtitle(), contact.getName(), createdDate, contact.getDescription(), input, "", 0));

                    adapter.notifyDataSetChanged();
                    // The new comment is the last row. Its index goes to CommentPhotoTask together
                    // with the adapter.
                    final int newIndex = adapter.getItemCount() - 1;

                    new CommentPhotoTask(this, photo.getKey(), localPhotoId, input, adapter, newIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    commentsList.scrollToPosition(adapter.getItemCount() - 1);
                    // The field is cleared only after the task has been given the input string.
                    commentInput.setText("");
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    datasource.close();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.text_type_a_message), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_comments, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Close reports RESULT_CANCELED with an empty intent to the caller and finishes.
        if (item.getItemId() == R.id.action_close) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
