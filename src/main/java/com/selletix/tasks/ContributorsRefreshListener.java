/*
 * Pull-to-refresh handler for the contributors screen: starts the owner's reload and stops the
 * spinner at once, without waiting for the reload to finish.
 */
package com.selletix.tasks;

import android.support.v4.widget.SwipeRefreshLayout;

class ContributorsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AlbumContributorsTask owner;

    ContributorsRefreshListener(AlbumContributorsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        this.owner.reload();
        this.owner.swipeRefresh.setRefreshing(false);

    }
}
