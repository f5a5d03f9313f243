/*
 * On a tap, passes the stored contributor email and the adapter's activity to
 * FileUtils.composeEmail. ContributorAdapter3 sets this listener only on icons for entries with a
 * non-empty email.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.utils.FileUtils;

/**
 * email holds the contributor's email, captured at bind time.
 */
class ContributorClickListener implements View.OnClickListener {
	final ContributorAdapter3 adapter;
	final String email;

	ContributorClickListener(ContributorAdapter3 adapter, String email) {
		this.adapter = adapter;
		this.email = email;
	}

	@Override
	public void onClick(View view) {
		FileUtils.composeEmail(adapter.activity, email);
	}
}
