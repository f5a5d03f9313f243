package com.selletix.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import com.selletix.restful.model.Album;

/**
 * Filters the contact list of the share screen by the typed text, leaving out the album's
 * contributors and viewers and the people already chosen.
 */
class ContributorSearchWatcher implements TextWatcher {
    final AlbumInfoCallback callback;
    final Album album;

    ContributorSearchWatcher(AlbumInfoCallback callback, Album album) {
        this.callback = callback;
        this.album = album;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        callback.owner.populateContributors(s.toString(), callback.owner.viewersAdapter.getNames(), album);
    }
}
