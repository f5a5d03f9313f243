/*
 * Hides the registered-friends banner that ContactRegistrationTask.setUpInviteViews builds. It
 * sets the layout to GONE, so the banner also stops taking space, and logs the click through the
 * task's logger.
 */
package com.selletix.tasks;

import android.view.View;
import android.widget.RelativeLayout;

class CloseClickListener implements View.OnClickListener {
    final ContactRegistrationTask task;
    final RelativeLayout layout;
    CloseClickListener(ContactRegistrationTask task, RelativeLayout layout) {
        this.task=task;
        this.layout=layout;
    }

    @Override
    public void onClick(View v) {
        task.logger.debug("clicked close");
        layout.setVisibility(View.GONE);
    }
}
