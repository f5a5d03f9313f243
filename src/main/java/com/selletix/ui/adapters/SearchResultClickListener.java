/*
 * Opens the profile of the search result that was tapped. It holds the adapter and the cursor
 * position from bind time, and uses that position to look up the user in the adapter's list.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.Invitee;
import com.selletix.utils.FileUtils;

class SearchResultClickListener implements View.OnClickListener {

    final SearchResultsAdapter adapter;
    final int position;

    SearchResultClickListener(SearchResultsAdapter adapter, int position) {
        this.adapter = adapter;
        // Fixed when the row is bound, so it indexes users as it stood at that time.
        this.position = position;

    }

    @Override
    public void onClick(View view) {

            // The email is logged, then passed as the key to open the user's profile from the
            // adapter's activity.
            adapter.logger.log(" email " + adapter.users.get(position).getEmail()  + "position " + position);
            FileUtils.openUserProfile(adapter.activity, adapter.users.get(position).getEmail());




    }
}
