/*
 * Second step of the contributors screen: takes the album fetched after the viewers and sets up
 * both lists on the owning AlbumContributorsTask. It re-reads the contact list and refresh layout
 * from the root view and creates the selectable contributors adapter. It then fills the contact
 * list through populateContributors and connects the search box to ContributorSearchWatcher. On
 * failure it only hides the loading panel and shows the content.
 */
package com.selletix.tasks;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selletix.hindsites.R;
import com.selletix.restful.model.Album;
import com.selletix.ui.adapters.SelectableContributorAdapter;
import com.selletix.ui.custom_components.Contributor;
import com.selletix.utils.YearValidator;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AlbumInfoCallback implements Callback {
    final AlbumContributorsTask owner;

    AlbumInfoCallback(AlbumContributorsTask owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object body, Response response) {
        this.onAlbumInfoLoaded((Album) body, response);
    }

    public void onAlbumInfoLoaded(Album album, Response response) {
        this.owner.taskLogger.info(" success ");
        String status = String.valueOf(response.getStatus());
        // The screen is built only when YearValidator.isSuccess accepts the status string. Otherwise
        // the status is just logged and the loading panel stays.
        if (YearValidator.isSuccess(status)) {
            this.owner.taskLogger.info(" response is ok ");
            // The views found under rootView replace the ones given to the task's constructor.
            // setupRefresh must come after this so its listener goes on the new layout.
            this.owner.contactList =
                    (RecyclerView) this.owner.rootView.findViewById(R.id.contactList);
            this.owner.swipeRefresh =
                    (SwipeRefreshLayout) this.owner.rootView.findViewById(R.id.swipe_container);
            this.owner.setupRefresh();


            // Both lists start empty. The adapter's names are passed to populateContributors as
            // the already-selected emails.
            ArrayList<Contributor> contributors = new ArrayList<>();
            ArrayList<String> contributorNames = new ArrayList<>();
            this.owner.viewersAdapter =
                    new SelectableContributorAdapter(this.owner.activity, contributors,
                            this.owner.context, this.owner.contributorList, contributorNames);
            this.owner.contributorList.setAdapter(this.owner.viewersAdapter);
            this.owner.viewersAdapter.setRecyclerView(this.owner.contributorList);

            this.owner.contactList.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager =
                    new LinearLayoutManager(this.owner.activity);
            this.owner.contactList.setLayoutManager(mLayoutManager);
            // "*" is the first search term. viewerNames is already filled, because ViewersCallback
            // requests this album only after storing the viewers.
            this.owner.populateContributors("*",
                    this.owner.viewersAdapter.getNames(), album);

            EditText addContributor = (EditText) this.owner.rootView.findViewById(R.id.addContributor);
            addContributor.addTextChangedListener(new ContributorSearchWatcher(this, album));

            this.owner.loadingPanel.setVisibility(View.GONE);

        } else {
            this.owner.taskLogger.info(" response is not ok ");

        }
    }

    @Override
    public void failure(RetrofitError error) {
        this.owner.taskLogger.error(" " + error.getMessage());
        // The content is shown anyway, with whatever it already held.
        this.owner.loadingPanel.setVisibility(View.GONE);
        this.owner.contentLayout.setVisibility(View.VISIBLE);
    }
}
