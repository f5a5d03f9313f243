/*
 * Click handler that switches the album description between a collapsed four-line view and an
 * expanded twelve-line view. It first removes the pending DescriptionLayoutListener so that
 * listener cannot overwrite the text set here.
 */
package com.selletix.tasks;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class DescriptionToggleListener implements View.OnClickListener {
    final FeedAlbumInfoTask owner;
    final ViewTreeObserver observer;
    final ViewTreeObserver.OnGlobalLayoutListener listener;
    final TextView textView;
    final String fullText;

    DescriptionToggleListener(FeedAlbumInfoTask owner, ViewTreeObserver observer,
                              ViewTreeObserver.OnGlobalLayoutListener listener,
                              TextView textView, String fullText) {
        this.owner = owner;
        this.observer = observer;
        this.listener = listener;
        this.textView = textView;
        this.fullText = fullText;
    }

    @Override
    public void onClick(View v) {
        owner.taskLogger.info(" album desc clicked");
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(listener);
        }
        if (textView.getMaxLines() == 12) {
            owner.taskLogger.info(" album max lines 12");
            textView.setMaxLines(4);
            textView.setText(this.fullText);
            // Same cut as in DescriptionLayoutListener: four characters are dropped before the end
            // of the fourth line and "..." is appended. With a null layout, the full text stays.
            if (textView.getLayout() != null && textView.getLayout().getLineCount() > 4) {
                int lineEndIndex = textView.getLayout().getLineVisibleEnd(3);
                String friendlyName = fullText.substring(0, Math.max(0, lineEndIndex - 4));
                textView.setText(friendlyName.concat("..."));
            }
        } else {
            owner.taskLogger.info(" album max lines 4");
            // Expanding always restores the whole text, with no cut.
            textView.setMaxLines(12);
            textView.setText(this.fullText);

        }
    }
}
