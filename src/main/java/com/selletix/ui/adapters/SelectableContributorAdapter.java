/*
 * ContributorAdapter with no added behaviour: the constructor hands every argument straight to the
 * parent, so rows bind, animate and load thumbnails exactly as they do there.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.selletix.ui.custom_components.Contributor;

import java.util.ArrayList;
import java.util.List;

public class SelectableContributorAdapter extends ContributorAdapter {


    public SelectableContributorAdapter(Activity activity, List<Contributor> contributors, Context context,
                                        RecyclerView countBar,
                                        ArrayList<String> names) {
        super(activity, contributors, context, countBar, names);
    }
}
