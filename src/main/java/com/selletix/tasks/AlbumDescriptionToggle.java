/*
 * Toggles an album description between an expanded view of up to 12 lines and a collapsed view of
 * 4 lines, with the collapsed text clipped and ending in an ellipsis. The first click removes the
 * layout listener it was given, so that listener no longer changes the text once the user has
 * toggled it.
 */
package com.selletix.tasks;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class AlbumDescriptionToggle implements View.OnClickListener {

    final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    final ViewTreeObserver observer;
    final TextView descriptionView;
    final String fullDescription;
    final PhotoDetailsTask owner;

    AlbumDescriptionToggle(PhotoDetailsTask owner, ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener layoutListener, TextView descriptionView, String fullDescription) {
        this.owner = owner;
        this.observer = observer;
        this.layoutListener = layoutListener;
        this.descriptionView = descriptionView;
        this.fullDescription = fullDescription;
    }

    @Override
    public void onClick(View v) {
        owner.logger.log(" album desc clicked");
        // removeOnGlobalLayoutListener throws on an observer that is no longer alive, so the check
        // comes first.
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(layoutListener);
        }
        // Only a view at exactly 12 lines collapses; any other max-lines value is treated as
        // collapsed and expands.
        if (descriptionView.getMaxLines() == 12) {
            owner.logger.log(" album max lines 12");
            descriptionView.setMaxLines(4);
            descriptionView.setText(fullDescription);
            // Example: if the fourth line ends at index 120, the text keeps its first 116
            // characters plus "..." to make room for the dots. Math.max keeps the cut at 0 when
            // endIndex is below 4.
            if (descriptionView.getLayout().getLineCount() > 3) {
                int endIndex = descriptionView.getLayout().getLineVisibleEnd(3);
                descriptionView.setText(fullDescription.substring(0, Math.max(0, endIndex - 4)).concat("..."));
            }
        } else {
            owner.logger.log(" album max lines 4");
            descriptionView.setMaxLines(12);
            descriptionView.setText(fullDescription);
        }
    }
}
