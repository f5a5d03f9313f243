package com.selletix.ui.activity;

import android.support.v7.widget.ei;

/**
 * Used by the invite-to-contribute screen's search box. Both callbacks reload contacts for the
 * query text, so either path filters the list the same way.
 */
class InviteContributeSearchListener implements ei {
	final InviteToContributeActivity activity;
	InviteContributeSearchListener(InviteToContributeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean a(String query) {
		activity.loadContacts(query);
		return false;
	}

	@Override
	public boolean b(String query) {
		activity.loadContacts(query);
		return false;
	}

}
