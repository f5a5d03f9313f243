package com.selletix.ui.album;

import android.view.View;

/**
 * Listener to save caption when user focusses out of Edittext.
 */
class TextFocusListener implements View.OnFocusChangeListener {

    final CaptionEditor editor;

    TextFocusListener(CaptionEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Saves only when focus leaves the field; gaining focus saves nothing.
        if (!hasFocus) {
            editor.photo.setAlbumName(editor.captionEditText.getText().toString());
        }
    }

}
