/*
 * Builds a horizontal photo carousel from the cluster that MapClusterFragment reports as selected.
 * Each cluster item becomes a Photo for this fragment's album. The item's owner is resolved to a
 * local contact id through the album database, and the photo list is passed to a
 * CarouselPhotoAdapter. The album id survives recreation through onSaveInstanceState. When no
 * cluster is selected, the view is returned with no adapter set.
 */
package com.selletix.ui.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.selletix.db.Contact;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.CarouselPhotoAdapter;
import com.selletix.ui.custom_components.MyClusterItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Displays list of photos within selected cluster
 * in a horizontal scrollable view.
 */

public class PhotoListFragment3 extends Fragment {

    /**
     * Taken from saved state when present, otherwise from the fragment arguments, which must then
     * be non-null.
     */
    private long albumId;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("albumID", albumId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RecyclerView recyclerView;
        View rootView = inflater.inflate(R.layout.photo_frag_layout, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.photoListScroll);
        // Read through a static accessor on MapClusterFragment at the moment the view is created.
        Cluster<ClusterItem> selectedCluster = MapClusterFragment.getSelectedCluster();
        if (savedInstanceState != null) {
            albumId = savedInstanceState.getLong("albumID");
        } else {
            albumId = getArguments().getLong("albumID");
        }
        if (selectedCluster != null) {
            Collection<ClusterItem> clusterItems = selectedCluster.getItems();
            List<Photo> photos = new ArrayList<>();
            Iterator<ClusterItem> iterator = clusterItems.iterator();
            com.selletix.db.AlbumDataSource source = com.selletix.db.AlbumDataSource.getInstance(this.getActivity().getApplicationContext());
            try {
                source.open();
                while (iterator.hasNext()) {
                    // Every item must be a MyClusterItem, or the cast throws.
                    MyClusterItem item = (MyClusterItem) iterator.next();
                    Contact contact = source.getUserByGoogleId(item.getOwner());
                    // -1 marks an owner with no matching local contact; for example, three items
                    // with one unknown owner give three photos, one of them with owner id -1.
                    long id = -1;
                    if (contact != null) {
                        id = contact.getId();
                    }
                    // Every photo is assigned this fragment's albumId, along with the item's
                    // title, position, times, caption, path, URLs and sort order.
                    Photo photo = new Photo(item.getTitle(), id, item.getLatitude(),
                            item.getLongitude(), item.getCreatedAt(), albumId, item.getCaption(), item.getFilePath(),
                            item.getThumbnailUrl(), item.getFullUrl(), item.getSortOrder());
                    photos.add(photo);
                }
                CarouselPhotoAdapter adapter = new CarouselPhotoAdapter(this.getContext(), photos, albumId);
                LinearLayoutManager horizontalLayoutManager
                        = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(horizontalLayoutManager);
                recyclerView.setAdapter(adapter);
                // Made visible only after the layout manager and adapter are attached.
                recyclerView.setVisibility(View.VISIBLE);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // Closed on both the success path and the SQLException path.
                source.close();
            }
        }
        return rootView;
    }
}
