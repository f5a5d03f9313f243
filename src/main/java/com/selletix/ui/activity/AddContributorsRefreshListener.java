package com.selletix.ui.activity;

import android.support.v4.widget.bj;

class AddContributorsRefreshListener implements bj {
	final AddContributorsActivity activity;
	AddContributorsRefreshListener(AddContributorsActivity activity) {
		this.activity = activity;
	}
	/**
	 * setRefreshing(false) follows runSync directly, so the spinner stops as soon as runSync
	 * returns.
	 */
	@Override
	public void a() {
		activity.runSync();
		activity.refreshLayout.setRefreshing(false);	
	}

}
