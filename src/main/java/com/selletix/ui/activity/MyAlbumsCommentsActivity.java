/*
 * Shows and adds comments on one photo, which comes from the launching intent's "photo" extra or
 * from saved state. The photo's caption and owner id identify it to CommentAdapter,
 * PhotoCommentsTask and CommentPhotoTask. onCreate sets up the list, input filters and listeners,
 * and loads existing comments on the thread pool when the photo has a caption. postComment shows a
 * new comment at once and then sends it in the background together with its list index.
 */
package com.selletix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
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

public class MyAlbumsCommentsActivity extends AppCompatActivity {

    RecyclerView commentsList;
    private Photo photo;
    private EditText commentInput;

    private MyAlbumsCommentsActivity activity;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the photo is saved; onCreate loads its comments again after recreation.
        outState.putSerializable("photo", photo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            photo = (Photo)savedInstanceState.getSerializable("photo");
        } else {
            Intent intent = getIntent();
            // The launching intent must supply a Photo, because its caption and owner id are read
            // without a null check.
            photo = (Photo)intent.getSerializableExtra("photo");
        }

        setContentView(R.layout.activity_comments);

        commentsList = (RecyclerView)findViewById(R.id.commentsList);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        toolbar.setTitle(getString(R.string.title_activity_comments));
        activity = this;

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        commentsList.setLayoutManager(llm);

        // Starts empty; the load task and postComment fill the adapter.
        List<Comment> comments = new ArrayList<>();

        commentInput = (EditText) findViewById(R.id.addComment);
        commentInput.setFilters(new InputFilter[] { StringUtils.textInputFilter(),
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_length_comment)) });
        final CommentAdapter adapter = new CommentAdapter(getApplicationContext(), comments, this, photo.getCaption(), photo.getOwnerId(), commentsList, commentInput);

        commentsList.setAdapter(adapter);

        final RelativeLayout progressBar = (RelativeLayout)findViewById(R.id.loadingPanel);

        // An empty caption skips the load, and the list stays empty.
        if (!StringUtils.isNullOrEmpty(photo.getCaption())) {
            // THREAD_POOL_EXECUTOR lets this load run alongside other tasks instead of queuing on
            // the default serial executor.
            new PhotoCommentsTask(this, photo.getCaption(), photo.getOwnerId(), commentsList, adapter, progressBar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        final ImageView saveComment = (ImageView)findViewById(R.id.saveComment);

        commentInput.setOnFocusChangeListener(new CommentFocusListener2(this, adapter));

        saveComment.setOnClickListener(new CommentClickListener2(this, adapter));
    }

    /**
     * Needs a network connection and non-blank trimmed input; otherwise a toast says which is
     * missing. The comment appears in the list before the server confirms it.
     */
    void postComment(final CommentAdapter adapter) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            String input = commentInput.getText().toString().trim();

            if (!StringUtils.isNullOrEmpty(input)) {
                AlbumDataSource datasource = AlbumDataSource.getInstance(getApplicationContext());

                try {
                    datasource.open();

                    final Contact contact = datasource.getUserByGoogleId(datasource.getSelfEmail());
                    // The timestamp uses UTC and the US locale so its digits and format do not
                    // change with device settings.
                    final String format = "yyyy-MM-dd HH:mm:ss";
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    final String createdDate = simpleDateFormat.format(Calendar.getInstance().getTime());

                    // Author fields come from the signed-in user's contact, found by the stored
                    // self email. If the lookup throws SQLException, nothing is added and the
                    // typed text stays.
                    adapter.addComment(new Comment(contact.getSubtitle(), contact.getName(),createdDate, contact.getDescription(), input, "", 0));

                    adapter.notifyDataSetChanged();
                    // Index of the row just added: 5 items after the add give index 4, which lets
                    // the task find that comment later.
                    final int newIndex = adapter.getItemCount() - 1;

                    new CommentPhotoTask(activity, photo.getCaption(), photo.getOwnerId(), input, adapter, newIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    commentsList.scrollToPosition(adapter.getItemCount() - 1);
                    // The input is cleared only after the send task has started.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_comments, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean propagate = false;

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Closing returns RESULT_CANCELED with an empty intent and marks the item as handled, so
        // super is not called.
        if (id == R.id.action_close) {
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_CANCELED, returnIntent);
            finish();
            propagate = true;
        }

        if (!propagate) {
            propagate = super.onOptionsItemSelected(item);
        }

        return propagate;
    }
}
