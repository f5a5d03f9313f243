package com.selletix.ui.album;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * One-shot layout listener for a description TextView, run after it is laid out. When the view is
 * expanded to 12 lines it shows the full text; otherwise it cuts the text to about four lines with
 * a trailing ellipsis.
 */
class TruncateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PhotoSlideFragment fragment;
    final ViewTreeObserver observer;
    final TextView textView;
    final String fullText;

    TruncateLayoutListener(PhotoSlideFragment fragment, ViewTreeObserver observer,
                           TextView textView, String fullText) {
        this.fragment = fragment;
        this.observer = observer;
        this.textView = textView;
        this.fullText = fullText;
    }

    @Override
    public void onGlobalLayout() {
        if (observer.isAlive()) {
            // Unregisters itself on the first call, so the truncation runs only once.
            observer.removeOnGlobalLayoutListener(this);
        }
        if (this.textView.getMaxLines() == 12) {
            this.textView.setText(this.fullText);
        } else if (this.textView.getLayout() != null) {
            int lineCount = this.textView.getLayout().getLineCount();
            // Only text longer than four lines is cut, at the fourth line's visible end minus four
            // characters, to leave room for the ellipsis.
            if (lineCount > 4) {
                int lineEndIndex = this.textView.getLayout().getLineVisibleEnd(3);
                String split = this.fullText.substring(0, Math.max(0, lineEndIndex - 4));
                this.textView.setText(split.concat("..."));
            }
        }
    }
}
