/*
 * Click listener for the album description that switches it between an expanded 12-line form
 * showing the full text and a 4-line form cut off with an ellipsis. It first removes the pending
 * clamp layout listener, so that listener cannot reapply a clamp after the user has chosen.
 */
package com.selletix.ui.album;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

// clicking on the text view for the album's description toggles its size between 12 rows and 4 rows high
class TextToggleClickListener implements View.OnClickListener {
    final SinglePhotoFragment owner;
    final ViewTreeObserver observer;
    final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    final TextView textView;
    final String fullText;

    TextToggleClickListener(SinglePhotoFragment owner, ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener layoutListener, TextView textView,  String fullText)
    {
        this.owner = owner;
        this.observer = observer;
        this.layoutListener = layoutListener;
        this.textView = textView;
        this.fullText = fullText;
    }

    @Override
    public void onClick(View view) {

        owner.logger.log(" album desc clicked");
        if (observer.isAlive())
            observer.removeOnGlobalLayoutListener(layoutListener);
        // A max-lines value of 12 marks the expanded state, so this branch collapses the text.
        if (textView.getMaxLines() == 12)
        {
            owner.logger.log(" album max lines 12");

            textView.setMaxLines(4);
            textView.setText(fullText);
            if (textView.getLayout().getLineCount() > 3)
            {
                // getLineVisibleEnd(3) is the character offset where the fourth line ends.
                int lineEndValue = textView.getLayout().getLineVisibleEnd(3);
                // Drops four characters before that end and appends "...". If line four ends at
                // offset 120, the text keeps 116 characters plus the ellipsis; Math.max stops the
                // end offset from going negative.
                String hack = fullText.substring(0, Math.max(0, lineEndValue - "...".length() - 1)) + "...";
                textView.setText(hack);
            }
        }
        else
        {
            owner.logger.log(" album max lines 4");
            // Expanding always restores the untruncated text.
            textView.setMaxLines(12);
            textView.setText(fullText);
        }
    }
}
