/*
 * Click handler on a gallery cell that opens MyAlbumsCarouselActivity at the tapped position,
 * along with the album id and the adapter's sort flag.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.MyAlbumsCarouselActivity;

class CarouselClickListener implements View.OnClickListener {

    final ContributorAdapter2 adapter;
    final int position;

    CarouselClickListener(ContributorAdapter2 adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MyAlbumsCarouselActivity.class);
        // adapter.context may be a non-Activity context, and Android requires NEW_TASK to start an
        // activity from one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle toSend = new Bundle();
        toSend.putInt("position", position);
        toSend.putLong("albumID", adapter.albumId);
        // enabled is the sort flag that setData stores; it is read at click time, so a later
        // setData changes what is sent.
        toSend.putBoolean("sortByRecentlyAdded", adapter.enabled);
        // The values go in as one nested Bundle under "photoObject", not as top-level extras, and
        // the receiver must read them from there.
        intent.putExtra("photoObject", toSend);
        adapter.context.startActivity(intent);
    }

}
