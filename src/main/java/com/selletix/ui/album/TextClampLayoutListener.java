package com.selletix.ui.album;

import android.view.ViewTreeObserver;
import android.widget.TextView;

// Once the album's description has been laid out, this truncates it to four lines ending in "..."
// unless the description is expanded (max lines 12). Text of four lines or fewer is left as it is.
class TextClampLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final SinglePhotoFragment owner;
    final ViewTreeObserver observer;
    final TextView textView;
    final String fullText;

    TextClampLayoutListener(SinglePhotoFragment owner, ViewTreeObserver observer, TextView textView, String fullText)
    {
        this.owner = owner;
        this.observer = observer;
        this.textView = textView;
        this.fullText = fullText;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so it acts only on the first layout pass after it is
        // registered.
        if (observer.isAlive())
            observer.removeOnGlobalLayoutListener(this);
        // Max lines of 12 marks the expanded state and 4 the collapsed one.
        // TextToggleClickListener tests the same two values.
        if (textView.getMaxLines() == 12) {
            //we are showing text in full, dont clamp it
            textView.setText(fullText);
        }
        else {
            if (textView.getLayout()!= null && textView.getLayout().getLineCount() > 4) {
                // The end offset of the fourth line (index 3). For example, an end offset of 120
                // keeps 116 characters plus "...", which is 119 in all.
                int lineEndIndex = textView.getLayout().getLineVisibleEnd(3);
                String text = fullText.substring(0, Math.max(0, lineEndIndex - "...".length() - 1)) + "...";
                textView.setText(text);
            }
        }
    }
}
