package com.selletix.ui.album;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the photo's description (held in its title, as the description column is read and
 * written) equal to the description field while the user types.
 */
class DescriptionTextWatcher implements TextWatcher {
    final CaptionEditor editor;

    DescriptionTextWatcher(CaptionEditor editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editor.photo.setTitle(s.toString());
    }
}
