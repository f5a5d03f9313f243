/*
 * Commits the caption field's text to the editor's photo when the field loses focus, so an edit
 * takes effect once the user moves away.
 */
package com.selletix.ui.album;

import android.view.View;

class CaptionFocusListener implements android.view.View.OnFocusChangeListener {
    private final CaptionEditor editor;

    CaptionFocusListener(CaptionEditor editor) {
        this.editor = editor;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            editor.photo.setCaption(editor.captionEditText.getText().toString());
        }
    }
}
