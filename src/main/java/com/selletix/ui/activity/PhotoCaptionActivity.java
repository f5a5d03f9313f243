/*
 * Lets the user add captions to a list of photos before importing them into an album. The screen
 * pages through the photos in a ViewPager while a horizontal thumbnail strip shows the same list.
 * On first creation the list, album id, calling-activity string and position come from the
 * intent's "photoObject" bundle, and after recreation from the saved-state bundle under the same
 * keys. The Next action passes the list, album id and calling activity to ImageImportTask.
 */
package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.selletix.hindsites.R;
import com.selletix.tasks.ImageImportTask;
import com.selletix.db.Photo;
import com.selletix.ui.adapters.ThumbnailStripAdapter;
import com.selletix.utils.HindSitesLogger;

import java.io.Serializable;
import java.util.List;

/**
 * PhotoCaption Activity with captions for each image.
 */

public class PhotoCaptionActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * One list is shared by the pager adapter, the thumbnail strip and the import task; it must be
	 * Serializable because onSaveInstanceState casts it.
	 */
	private List<Photo> photos;
	private long albumId;
	private String callingActivity;
	final HindSitesLogger logger = new HindSitesLogger(PhotoCaptionActivity.this.getClass().getSimpleName());
	private int position;
	public ThumbnailStripAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo_caption);

		// Grab a reference to our RecyclerView
		RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.photoListScroll);
		if(savedInstanceState != null){
			photos = (List<Photo>) savedInstanceState .getSerializable("photoList");
			albumId = savedInstanceState.getLong("albumID");
			callingActivity = savedInstanceState.getString("callingActivity");
			position = savedInstanceState.getInt("position");
		}else{
			// The launching intent must carry a "photoObject" bundle; if it is missing,
			// getBundleExtra returns null and the next line throws.
			Bundle bundle = getIntent().getBundleExtra("photoObject");
			photos = (List<Photo>) bundle.getSerializable("photoList");
			albumId = bundle.getLong("albumID");
			callingActivity = bundle.getString("callingActivity");
			position = bundle.getInt("position");
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setTitle("Add Caption");
		setSupportActionBar(toolbar);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();

		
		int statusBarHeight = 0;
		// Looks up the platform status bar height by resource name; if the lookup returns 0, the
		// height stays 0 and the whole screen height is used.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		
		
		TypedValue tv = new TypedValue();
		int actionBarHeight = 0;
		// The pager is resized only when the theme defines an action bar size; otherwise it keeps
		// its layout size.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
			float pixelSize = metrics.density * 110;
			// Height left after the status bar, the action bar and 110 dp. Example: a 1920 px
			// screen at density 2 with a 48 px status bar and a 112 px action bar gives 1920 - (48
			// + 112 + 220) = 1540 px.
			float height = metrics.heightPixels - (statusBarHeight + (actionBarHeight+pixelSize));
			
			viewPager.getLayoutParams().height = Math. round(height);
			viewPager.getLayoutParams().width = metrics.widthPixels;

			viewPager.requestLayout();
		}

		viewPager.setAdapter(new PhotoCaptionPagerAdapter(PhotoCaptionActivity.this, getSupportFragmentManager(), photos));
		 // The strip gets the same list and the pager, so strip and pages show the same photos in
		 // the same order.
		 adapter = new ThumbnailStripAdapter(getApplicationContext(), photos, viewPager);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
	    mRecyclerView.setAdapter(adapter);
	    
		mRecyclerView.setVisibility(View.VISIBLE);
		// Keeps the soft keyboard hidden when the window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	

	}
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putSerializable("photoList", (Serializable) photos);
		savedInstanceState.putLong("albumID", albumId);
		savedInstanceState.putString("callingActivity", callingActivity);
		savedInstanceState.putInt("position", position);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_post_photos, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_next:
			// Hands the list to the import task; this method neither saves nor finishes the
			// activity itself.
			new ImageImportTask(PhotoCaptionActivity.this, getApplicationContext(), albumId, photos, callingActivity).execute();
			adapter = null;
			break;

		}
		
		// Every menu item, including unrecognised ones, is reported as handled.
		return true;
	}

}
