/*
 * One-shot layout listener that sets the album description once its lines are measured. It
 * unregisters itself, then shows the full text if the view allows 12 lines, or cuts text longer
 * than four lines and appends an ellipsis.
 */
package com.selletix.tasks;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class DescriptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FeedAlbumInfoTask owner;
    final ViewTreeObserver observer;
    final TextView textView;
    final String fullText;

    DescriptionLayoutListener(FeedAlbumInfoTask owner, ViewTreeObserver observer,
                              TextView textView, String fullText) {
        this.owner = owner;
        this.observer = observer;
        this.textView = textView;
        this.fullText = fullText;
    }

    @Override
    public void onGlobalLayout() {
        if (this.observer.isAlive()) {
            this.observer.removeOnGlobalLayoutListener(this);
        }
        if (this.textView.getMaxLines() == 12) {
            this.textView.setText(this.fullText);
        } else if (this.textView.getLayout() != null && this.textView.getLayout().getLineCount() > 4) {
            // Collapsed view: cut the text at the end of the fourth line and add an ellipsis
            int lineEndIndex = this.textView.getLayout().getLineVisibleEnd(3);
            // Four characters before the end of the fourth line are dropped to make room for
            // "...". For example, if line four ends at index 180, the first 176 characters are
            // kept. Math.max keeps the index from going below 0.
            String albumName = this.fullText.substring(0, Math.max(0, lineEndIndex - 4));
            this.textView.setText(albumName.concat("..."));
        }
    }
}
