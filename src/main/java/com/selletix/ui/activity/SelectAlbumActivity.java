/*
 * Shows the albums returned by getAlbumsNotViewer so the user can pick one for the photos sent
 * from PostPhotosToAlbumActivity. AlbumListAdapter2 receives both the album items and that photo
 * list. The list is rebuilt on every onResume. With no albums, a tappable message takes the list's
 * place and hands off to SelectAlbumCreateClickListener.
 */
package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.selletix.hindsites.R;
import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.ui.adapters.AlbumListAdapter2;
import com.selletix.ui.custom_components.AlbumItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SelectAlbumActivity extends android.support.v7.app.AppCompatActivity {

    private RecyclerView albumListView;
    private TextView messageView;
    private List<Photo> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_hindsites);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Select HindSites Album");
        setSupportActionBar(toolbar);

        messageView = (TextView) findViewById(R.id.message);
        albumListView = (RecyclerView) findViewById(R.id.cardList);
        albumListView.setHasFixedSize(true);

        albumListView.setLayoutManager(new LinearLayoutManager(getApplication()));
        // The intent must carry extras holding a photoList; if the bundle is missing, this line
        // throws.
        photos = (List<Photo>) getIntent().getExtras().getSerializable("photoList");

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here rather than in onCreate picks up albums added while this screen was in
        // the background.
        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            List<Album> albums = dataSource.getAlbumsNotViewer();

            if (albums.isEmpty()) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(
                        "You must create a HindSites album before you can share photos.\nClick here to create a new album.");
                // Offsets 69 to 73 cover the word "here" in the second line; any change to the
                // text means recounting them.
                ssb.setSpan(new UnderlineSpan(), 69, 73, 0);
                messageView.setText(ssb);
                messageView.setVisibility(View.VISIBLE);
                albumListView.setVisibility(View.GONE);
                // A tap anywhere on the message, not only on the underlined word, goes to
                // SelectAlbumCreateClickListener.
                messageView.setOnClickListener(new SelectAlbumCreateClickListener(SelectAlbumActivity.this));
            } else {
                messageView.setVisibility(View.GONE);
                albumListView.setVisibility(View.VISIBLE);
                List<AlbumItem> albumItems = new ArrayList<AlbumItem>();
                for (Album album : albums) {
                    // Reads each album's user count while the data source is still open.
                    long userAlbumCount = dataSource.getUserCount(album.getAlbumId());
                    albumItems.add(new AlbumItem(album.getAlbumId(), album.getAlbumName(), album.getCover(), userAlbumCount, album.getIsPublic()));
                }

                AlbumListAdapter2 adapter = new AlbumListAdapter2(getApplicationContext(), albumItems, photos);
                albumListView.setAdapter(adapter);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {

            dataSource.close();
        }
    }


}
