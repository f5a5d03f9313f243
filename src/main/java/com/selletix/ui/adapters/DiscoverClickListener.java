package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.utils.FileUtils;

/**
 * email is the invitee email captured at bind time.
 */
class DiscoverClickListener implements View.OnClickListener {
	final DiscoverAdapter adapter;
	final String email;

	DiscoverClickListener(DiscoverAdapter adapter, String email) {
		this.adapter = adapter;
		this.email = email;
	}

	@Override
	public void onClick(View view) {
		FileUtils.composeEmail(adapter.activity, email);
	}
}
