package com.selletix.ui.album;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the photo's caption (held in its albumName, as the caption column is read and written)
 * equal to the caption field while the user types, so the import stores what was typed.
 */
class CaptionTextWatcher implements TextWatcher {
    final CaptionEditor editor;

    CaptionTextWatcher(CaptionEditor editor) {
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
        editor.photo.setAlbumName(s.toString());
    }
}
