package com.selletix.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contact list of AddMoreContributorsActivity by the typed text, leaving out the
 * contributors already chosen.
 */
class ViewerSearchWatcher implements TextWatcher {
    final AddMoreContributorsActivity activity;

    ViewerSearchWatcher(AddMoreContributorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.loadContacts(s.toString(), activity.contributorAdapter.getNames());
    }
}
