/*
 * Lists the photos of the cluster last selected on the map in a horizontal RecyclerView. Each
 * cluster item is copied into a Photo model tagged with the server album id, which is restored
 * across recreation under "serverAlbumID". With no selected cluster, no adapter is set and the
 * list is not made visible.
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
import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.restful.model.User;
import com.selletix.ui.adapters.HorizontalImageAdapter;
import com.selletix.ui.custom_components.MyClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PhotoListFragment2 extends Fragment {


    private String albumId;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreateView can restore it ahead of the arguments.
        outState.putString("serverAlbumID", albumId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment, setting photoDetail as the view
        View photoDetail = inflater.inflate(R.layout.photo_frag_layout, container, false);

        // We need a recyclerview object
        RecyclerView rv = (RecyclerView) photoDetail.findViewById(R.id.photoListScroll);

        // Cluster currently selected on the map.
        Cluster<ClusterItem> currentCluster = ClusterHostFragment.getSelectedCluster();

        if (savedInstanceState != null) {
            albumId = savedInstanceState.getString("serverAlbumID");
        } else {
            albumId = getArguments().getString("serverAlbumID");
        }

        // Without a selected cluster the method returns the layout with no adapter on the list.
        if (currentCluster != null) {

            Collection<ClusterItem> clusterItems = currentCluster.getItems();
            List<Photo> photos = new ArrayList<>();

            // Photos keep the cluster's item iteration order; the item's full URL becomes the
            // photo, its thumbnail URL the thumbnail, and its subtitle the key.
            for (ClusterItem clusterItem : clusterItems) {
                MyClusterItem item = (MyClusterItem) clusterItem;
                Photo p = new Photo();
                p.setCaption(item.getCaption());
                p.setAlbum(albumId);
                p.setPhoto(item.getFullUrl());
                p.setThumbnail(item.getThumbnailUrl());
                p.setLatitude(item.getLatitude());
                p.setLongitude(item.getLongitude());
                p.setKey(item.getSubtitle());
                User user = new User();
                user.setEmail(item.getOwner());
                photos.add(p);
            }

            // The adapter gets every photo of the cluster.
            HorizontalImageAdapter mAdapter = new HorizontalImageAdapter(getContext(), photos, albumId);

            // Create the linear layout manager, pass it to the recyclerview, then pass the adapter to the recyclerview
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

            // The list is made visible only once it has a layout manager and an adapter.
            rv.setLayoutManager(llm);
            rv.setAdapter(mAdapter);
            rv.setVisibility(View.VISIBLE);

        }
        return photoDetail;
    }

}
