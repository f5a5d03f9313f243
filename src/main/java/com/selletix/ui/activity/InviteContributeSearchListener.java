/*
 * Reloads the invite-to-contribute contact list for the current query on every keystroke and on
 * submit. Returning false leaves the SearchView's default handling in place.
 */
package com.selletix.ui.activity;

import android.support.v7.widget.SearchView;

class InviteContributeSearchListener implements SearchView.OnQueryTextListener {
	final InviteToContributeActivity activity;
	InviteContributeSearchListener(InviteToContributeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		activity.loadContacts(query);
		return false;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		activity.loadContacts(query);
		return false;
	}

}
