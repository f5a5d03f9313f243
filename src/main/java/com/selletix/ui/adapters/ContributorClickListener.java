package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.utils.FileUtils;

/**
 * name holds the contributor's email, captured at bind time.
 */
class ContributorClickListener implements View.OnClickListener {
	final ContributorAdapter3 adapter;
	final String name;

	ContributorClickListener(ContributorAdapter3 adapter, String name) {
		this.adapter = adapter;
		this.name = name;
	}

	@Override
	public void onClick(View view) {
		FileUtils.composeEmail(adapter.activity, name);
	}
}
