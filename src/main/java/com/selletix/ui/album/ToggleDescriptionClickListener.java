/*
 * Switches a description TextView between an expanded state of 12 max lines and a collapsed state
 * of 4, using getMaxLines() as the record of which state it is in.
 */
package com.selletix.ui.album;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Listener to toggle description view.
 * If collapsed show the whole description and vice versa
 */

class ToggleDescriptionClickListener implements View.OnClickListener {

    final PhotoSlideFragment fragment;
    final ViewTreeObserver observer;
    final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    final TextView textView;
    final String fullText;

    ToggleDescriptionClickListener(PhotoSlideFragment fragment, ViewTreeObserver observer,
                                   ViewTreeObserver.OnGlobalLayoutListener layoutListener,
                                   TextView textView, String fullText) {
        this.fragment = fragment;
        this.observer = observer;
        this.layoutListener = layoutListener;
        this.textView = textView;
        this.fullText = fullText;
    }

    @Override
    public void onClick(View v) {
        this.fragment.logger.info(" album desc clicked");
        // Removes the pending truncation listener first, so a later layout pass cannot rewrite the
        // text set by this toggle.
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(layoutListener);
        }
        if (textView.getMaxLines() == 12) {
            this.fragment.logger.info(" album max lines 12");
            textView.setMaxLines(4);
            // The full text is set first so the layout measures lines from the complete
            // description.
            textView.setText(fullText);
            if (textView.getLayout().getLineCount() > 3) {
                // Line index 3 is the fourth line; for example, an end offset of 200 keeps 196
                // characters plus "...", and Math.max stops a negative end when the offset is
                // under 4.
                int lineEndIndex = textView.getLayout().getLineVisibleEnd(3);
                String text = fullText.substring(0, Math.max(0, lineEndIndex - 4));
                textView.setText(text.concat("..."));
            }

        } else {
            this.fragment.logger.info(" album max lines 4");
            // Expanding simply restores the full text under the larger line limit.
            textView.setMaxLines(12);
            textView.setText(fullText);
        }
    }
}
