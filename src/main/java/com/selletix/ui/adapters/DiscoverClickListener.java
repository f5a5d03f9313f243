package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.utils.FileUtils;

/**
 * name is the invitee email captured at bind time.
 */
class DiscoverClickListener implements View.OnClickListener {
	final DiscoverAdapter adapter;
	final String name;

	DiscoverClickListener(DiscoverAdapter adapter, String name) {
		this.adapter = adapter;
		this.name = name;
	}

	@Override
	public void onClick(View view) {
		FileUtils.composeEmail(adapter.activity, name);
	}
}
