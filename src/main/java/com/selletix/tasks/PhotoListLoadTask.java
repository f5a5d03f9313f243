/*
 * loadPhotos runs off the UI thread: it opens the album data source, decodes the album's JSON into
 * photos, sorts it by the sortNewestFirst flag and builds a GalleryAdapter2. showPhotos then shows
 * either the empty state or the grid with a date label and sort spinner. The spinner's
 * SortSelectedListener later re-sorts this same photos list in place, pushes it into the same
 * adapter and sets sortNewestFirst. Its scroll listeners index photos by grid position to update
 * dateLabel, so photos and the adapter's order must stay aligned.
 */
package com.selletix.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.ui.adapters.GalleryAdapter2;
import com.selletix.ui.album.PhotoListFragment;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads one album's photos from the local album data source off the UI thread, sorts them and
 * fills the date label, sort spinner and grid. Views are touched only in showPhotos and
 * setupSortSpinner, which run on the main thread.
 */
public class PhotoListLoadTask extends AsyncTask<Void,Void,Boolean> {
   private HindSitesLogger logger = new HindSitesLogger(getClass().toString());
   /**
    * If open or getBlobData throws, photos stays this empty list, so showPhotos takes the empty
    * branch, which never uses the still-null adapter.
    */
   List<Photo> photos=new ArrayList<>();
   PhotoListFragment fragment;
   GalleryAdapter2 adapter;
   private final String albumId;
   final TextView dateLabel;
   final RecyclerView recyclerView;
   private final RelativeLayout emptyView;
   private final Spinner sortSpinner;
   private final TextView sortLabel;
   private final ImageView emptyImage;
   /**
    * The default is false, so a first load is earliest first and the spinner then selects entry 1,
    * "Earliest Clicked".
    */
   boolean sortNewestFirst=false;
   private FloatingActionButton addButton;
   private final SwipeRefreshLayout refreshLayout;
   // date comparators
   Comparator<Photo> ascendingComparator = new AscendingDateComparator(this);
   Comparator<Photo> descendingComparator = new DescendingDateComparator(this);


   public PhotoListLoadTask(PhotoListFragment fragment, String albumId, final TextView dateLabel,
                            RelativeLayout emptyView, Spinner sortSpinner,final TextView sortLabel,
                            ImageView emptyImage,FloatingActionButton addButton,
                            SwipeRefreshLayout refreshLayout, RecyclerView recyclerView) {
      this.fragment = fragment;
      this.albumId = albumId;
      this.dateLabel = dateLabel;
      this.emptyView = emptyView;
      this.sortSpinner = sortSpinner;
      this.sortLabel = sortLabel;
      this.emptyImage = emptyImage;
      this.addButton = addButton;
      this.refreshLayout = refreshLayout;
      this.recyclerView = recyclerView;

   }


   @Override
   protected Boolean doInBackground(Void... empty) {
      return loadPhotos(empty);
   }

   protected Boolean loadPhotos(Void... empty) {
      // A detached fragment returns false, which makes showPhotos return at once.
      if(fragment.getActivity()==null){
          return false;
      }
      AlbumDataSource ds = AlbumDataSource.getInstance(fragment.getActivity().getApplicationContext());
      try {
         ds.open();
         String json = ds.getBlobData(albumId);
         logger.debug("JSON :" + json);
         Type listType = new PhotoListTypeToken(this).getType();
         Gson g = new Gson();
         photos = g.fromJson(json, listType);
         // The two orders use different keys: newest first compares creation time and earliest
         // first compares clicked time.
         if(sortNewestFirst){
            Collections.sort(photos, descendingComparator);
         }else{
            Collections.sort(photos, ascendingComparator);
         }
         for(Photo p : photos)
            logger.info(p.getClickedTimeLocal());
         adapter = new GalleryAdapter2(fragment, photos, albumId, sortNewestFirst,fragment.getActivity());
      } catch (SQLException e) {
         e.printStackTrace();
      }finally{
         ds.close();
      }
      return true;
   }

   @Override
   protected void onPostExecute(Boolean success) {
      showPhotos(success);
   }

   protected void showPhotos(Boolean success) {
      // This also covers a fragment detached during the background step.
      if(!success ||  fragment.getActivity()==null){
         return;
      }
      Context context = fragment.getActivity().getApplicationContext();
      // For an empty album the date label, spinner and sort label are hidden and the empty view is
      // shown. A three-column vertical grid layout manager is installed, but no adapter is set.
      if (photos.isEmpty()) {
         // do not show photos
         dateLabel.setVisibility(View.GONE);
         emptyView.setVisibility(View.VISIBLE);
         // don't sort empty album
         sortSpinner.setVisibility(View.GONE);
         sortLabel.setVisibility(View.GONE);
         // don't show fab
         addButton.setVisibility(View.GONE);
         // don't allow pull to refresh
         refreshLayout.setEnabled(false);
         emptyImage.setImageDrawable(context.getResources().getDrawable(
             R.drawable.no_photos_added_view));
         // setup layout mgr
         RecyclerView.LayoutManager layoutManager =
             new GridLayoutManager(context, 3,
                                   GridLayoutManager.VERTICAL,
                                   false);
         recyclerView.setLayoutManager(layoutManager);
         return;
      }
      // show recycler view if photos are present
      recyclerView.setVisibility(View.VISIBLE);
      // don't show fab
      addButton.setVisibility(View.GONE);
      // don't allow pull to refresh
      refreshLayout.setEnabled(false);
      // set date title
      long latestPhotoDay = StringUtils.toEpochMillis(photos.get(0).getClickedTimeLocal());
      // Index 0 is the first photo in the current order: the earliest clicked when sortNewestFirst
      // is false, the newest created when it is true. Either way the label shows its clicked date.
      dateLabel.setText(StringUtils.formatDate(latestPhotoDay, "dd MMM yyyy"));
      dateLabel.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      recyclerView.setAdapter(adapter);
      // The spinner is set up only for non-empty albums, after the adapter is set.
      setupSortSpinner(context);
      logger.debug("here");
      return;
   }

   private void setupSortSpinner(Context context) {
      sortSpinner.setVisibility(View.VISIBLE);
      sortLabel.setVisibility(View.VISIBLE);
      // Position 0, "Recently Added", is the newest-first order by creation time and position 1 is
      // earliest clicked. SortSelectedListener treats position 0 as descending and any other
      // position as ascending, so this array order must match it.
      final String chronoOrder[] = new String[] {"Recently Added",
          "Earliest Clicked"};
      ArrayAdapter<String> sortSpinnerAdapter =
          new ArrayAdapter<String>(context,
                                   R.layout.my_spinner_item,
                                   chronoOrder);
      sortSpinnerAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
      sortSpinner.setAdapter(sortSpinnerAdapter);
      // select the entry matching the current sort order
      if (sortNewestFirst) {
         // The selection is made before the listener is attached, so it matches the order
         // loadPhotos already applied.
         sortSpinner.setSelection(0);
      } else {
         sortSpinner.setSelection(1);
      }
      // The listener keeps this task and changes its photos, adapter, sortNewestFirst and
      // recyclerView when a sort entry is chosen.
      sortSpinner.setOnItemSelectedListener(new SortSelectedListener(this));
   }


}
