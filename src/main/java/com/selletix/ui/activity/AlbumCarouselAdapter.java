/*
 * Supplies the album carousel with one PhotoSlideFragment per photo. Each fragment is built fresh
 * in getItem from the shared photo list and from the notification and album fields read off the
 * owning activity at that moment. FragmentStatePagerAdapter saves and discards pages, and the page
 * count follows the list size.
 */
package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selletix.db.Photo;
import com.selletix.ui.album.PhotoSlideFragment;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("deprecation")
class AlbumCarouselAdapter extends FragmentStatePagerAdapter {
	private final List<Photo> photos;
	final MyAlbumsCarouselActivity activity;

	public AlbumCarouselAdapter(MyAlbumsCarouselActivity context, FragmentManager fm,
			List<Photo> list) {
		super(fm);
		activity = context;
		photos = list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new PhotoSlideFragment();
		Bundle bundle = new Bundle();
		// The whole list is cast to Serializable, so the List passed in must be serializable or
		// this throws ClassCastException; every page receives all photos as well as its own.
		bundle.putSerializable("photoList", (Serializable) photos);
		bundle.putSerializable("photo", photos.get(position));
		bundle.putBoolean("fromNotification", activity.fromNotification);
		bundle.putString("content", activity.notificationContent);
		bundle.putInt("code", activity.notificationCode);
		bundle.putInt("position", position);
		bundle.putLong("albumID", activity.albumId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// -2: no page keeps its position, so all pages are rebuilt on change
		return -2;
	}
}
