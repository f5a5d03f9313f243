/*
 * Runs a paged product tour with pages supplied by MainPagerAdapter and three buttons: next, done
 * and skip. TourPageChangeListener receives all three buttons and reacts to page changes. Each
 * button listener receives this activity. finishTour sets RESULT_OK and closes the screen, and the
 * back key is ignored.
 */
package com.selletix.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.selletix.hindsites.R;
import com.selletix.ui.adapters.MainPagerAdapter;

public class ProductTourActivity extends android.support.v7.app.AppCompatActivity {
	ViewPager pager;


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_tour);
		// The translucent status bar is set only on KitKat and later.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		//// PAGE NAVIGATION BUTTONS
		
		ImageButton next = (ImageButton) findViewById(R.id.next);
		Button done = (Button) findViewById(R.id.done);
		Button skip = (Button) findViewById(R.id.skip);
		next.setOnClickListener(new NextPageClickListener(ProductTourActivity.this));
		done.setOnClickListener(new SkipTourClickListener(ProductTourActivity.this));
		skip.setOnClickListener(new FinishTourClickListener(ProductTourActivity.this));
		
		// Locate the view pager in activity_product_tour.xml
		pager = (ViewPager) findViewById(R.id.pager);

		// Set the pager with an adapter
		MainPagerAdapter pageAdapter = new MainPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pageAdapter);
		pager.addOnPageChangeListener(new TourPageChangeListener(ProductTourActivity.this, skip, done, next)); 
	
	}
	final void finishTour(){
	
		setResult(RESULT_OK);
		finish();
	}
	/**
	 * The method is empty and does not call super, so pressing back does nothing here.
	 */
	@Override
	public void onBackPressed() {
		
	}



}
