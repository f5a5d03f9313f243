/*
 * The background step opens the album data source, reads the album's stored JSON and decodes it
 * with Gson into a Photo list. It sorts that list with GridAscendingDateComparator and builds a
 * StoryFeedAdapter over it. onPostExecute then sets that adapter on the recycler view and adjusts
 * the empty image, refresh layout and add button. The two public receivers update the same adapter
 * through gridAdapter, so they act only once the background step has assigned it; before that they
 * log an error.
 */
package com.selletix.tasks;

import android.content.BroadcastReceiver;
import android.os.AsyncTask;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.ui.adapters.StoryFeedAdapter;
import com.selletix.ui.album.StoryFragment;
import com.selletix.db.AlbumDataSource;
import com.selletix.utils.HindSitesLogger;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads one album's photos from the local album data source in the background, sorts them
 * earliest first and installs a StoryFeedAdapter on the grid.
 */
public class PhotoGridLoadTask extends AsyncTask<Void,Void,Void> {
   HindSitesLogger logger = new HindSitesLogger(getClass().toString());
   private final StoryFragment fragment;
   /**
   * Photos of this album loaded from the local SQLite DB.
   */
   private List<Photo> photos;
   private Comparator<Photo> comparator = new GridAscendingDateComparator(this);
   // adapter that services loading Photo for GridView
   StoryFeedAdapter gridAdapter;
   // grid view that holds all the photos
   private final RecyclerView recyclerView;
    private final SwipeRefreshLayout refreshLayout;
    private final RelativeLayout emptyView;
    private final ImageView emptyImage;
    private final String albumId;
    private FloatingActionButton addButton;
    /**
     * Both receivers keep this task and read its gridAdapter and logger when a broadcast arrives.
     */
    public BroadcastReceiver commentReceiver = new CommentCountReceiver(this);
    public BroadcastReceiver likeReceiver = new LikeReceiver(this);


    public PhotoGridLoadTask(StoryFragment fragment, RecyclerView recyclerView,
                             SwipeRefreshLayout refreshLayout, RelativeLayout emptyView,
                             ImageView emptyImage, String albumId,
                             FloatingActionButton addButton) {
      this.fragment = fragment;
      this.recyclerView = recyclerView;
      this.refreshLayout = refreshLayout;
      this.emptyView = emptyView;
      this.emptyImage = emptyImage;
      this.albumId = albumId;
      this.addButton = addButton;
   }

   @Override
   protected Void doInBackground(Void... empty) {
       return loadPhotos(empty);
    }

   protected Void loadPhotos(Void... empty) {
      AlbumDataSource ds = AlbumDataSource.getInstance(fragment.getContext());
      try {
         ds.open();
         // LOADS ALL THE PHOTO DATA FOR THIS ALBUM
         String json = ds.getBlobData(albumId);
         logger.debug("JSON :" + json);
         Type listType = new PhotoGridTypeToken(this).getType();
         Gson g = new Gson();
         photos = g.fromJson(json, listType);
         Collections.sort(photos, comparator);
         gridAdapter = new StoryFeedAdapter(fragment, photos, albumId, fragment);
      } catch (SQLException e) {
         e.printStackTrace();
         photos = new ArrayList<Photo>();
         gridAdapter = new StoryFeedAdapter(fragment, photos, albumId, fragment);
         return null;
      }finally{
         // The finally block closes the data source on both paths, including the early return
         // inside the catch block.
         ds.close();
      }
      return null;
   }


   @Override
   protected void onPostExecute(Void empty) {
      showPhotos(empty);
   }

   protected void showPhotos(Void foo) {
       // If the fragment was detached while loading, this returns before any of its views are
       // touched.
       if(fragment.getActivity()==null){
           return;
       }
       // An empty album gets the no-photos image, but emptyView's visibility is left unchanged; a
       // non-empty album hides emptyView. In both cases the add button is hidden and pull to
       // refresh is disabled.
       if (photos.isEmpty()) {
           // do not show photos
           refreshLayout.setEnabled(false);
           emptyImage.setImageDrawable(fragment.getActivity().getApplicationContext()
                   .getResources().getDrawable(
                           R.drawable.no_photos_added_view));
           // don't show fab
           addButton.setVisibility(View.GONE);
       } else {
           emptyView.setVisibility(View.GONE);
           // don't show fab
           addButton.setVisibility(View.GONE);
           // don't allow pull to refresh
           refreshLayout.setEnabled(false);
       }
       // The adapter is set in both branches, so an empty album still gets an adapter with zero
       // items.
       recyclerView.setAdapter(gridAdapter);
   }


}
