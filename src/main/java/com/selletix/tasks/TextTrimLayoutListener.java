/*
 * Trims a TextView's text to four lines with a trailing ellipsis once layout has measured it. It
 * runs only on the first layout pass after registration, because it removes itself from the
 * observer first.
 */
package com.selletix.tasks;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class TextTrimLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PhotoDetailsTask owner;
    final ViewTreeObserver observer;
    final TextView view;
    final String text;

    TextTrimLayoutListener(final PhotoDetailsTask owner,
                           final ViewTreeObserver observer,
                           final TextView view,
                           final String text) {
        this.owner = owner;
        this.observer = observer;
        this.view = view;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        // Calling removeOnGlobalLayoutListener on an observer that is no longer alive throws, so
        // this check guards it.
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }

        // A maxLines of 12 is treated as expanded, so the full text is kept.
        if (this.view.getMaxLines() == 12) {
            this.view.setText(this.text);
        } else if (this.view.getLayout() != null &&
                this.view.getLayout().getLineCount() > 4) {
            // Cut the text at the end of the fourth line and add an ellipsis
            int lineEndIndex = this.view.getLayout().getLineVisibleEnd(3);
            // Example: if the fourth line ends at index 120, the first 116 characters plus "..."
            // are kept. Math.max stops a very short fourth line from giving a negative end.
            String trimmed = this.text.substring(0, Math.max(0, lineEndIndex - 4)) + ("...");
            this.view.setText(trimmed);
        }
    }
}
