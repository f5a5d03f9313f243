/*
 * Handles the pull-to-refresh gesture on the contributors screen by running the activity's sync,
 * then turning off the refresh spinner.
 */
package com.selletix.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class AddContributorsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final AddContributorsActivity activity;
	AddContributorsRefreshListener(AddContributorsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		activity.runSync();
		activity.refreshLayout.setRefreshing(false);	
	}

}
