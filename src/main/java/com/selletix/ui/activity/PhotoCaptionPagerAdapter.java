/*
 * Feeds the caption pager one CaptionEditor per photo, each given only its own photo and position.
 * The page count is the list size, and FragmentStatePagerAdapter saves and drops pages as the user
 * swipes.
 */
package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selletix.db.Photo;
import com.selletix.ui.album.CaptionEditor;

import java.util.List;

@SuppressWarnings("deprecation")
class PhotoCaptionPagerAdapter extends FragmentStatePagerAdapter {
	private final List<Photo> photos;
	final PhotoCaptionActivity activity;
	
	public PhotoCaptionPagerAdapter(PhotoCaptionActivity context, FragmentManager fm,
			List<Photo> list) {
		super(fm);
		photos = list;
		activity = context;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new CaptionEditor();
		Bundle bundle = new Bundle();
		bundle.putSerializable("photo", photos.get(position));
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		// Logs each position as its fragment is created, including when a dropped page is rebuilt.
		activity.logger.log(" position " + position);
		return fragment;
	}

	@Override
	public int getCount() {
		return photos.size();
	}
}
