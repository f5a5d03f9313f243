/*
 * When run, shows a short toast using the share's context; FacebookShare posts it to the main
 * looper after a failed Graph request.
 */
package com.selletix.tasks;

import android.widget.Toast;

import com.selletix.hindsites.R;

class ShowNoInternetToast implements Runnable {
    final FacebookShare share;
    ShowNoInternetToast(FacebookShare share) {
        this.share = share;
    }

    @Override
    public void run() {
        Toast.makeText(share.context, R.string.toast_no_internet_facebook_message, Toast.LENGTH_SHORT).show();
    }
}
