package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.Contributor;
import com.selletix.utils.FileUtils;
import com.selletix.utils.StringUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying contributors
 */
public class ContributorsAdapter extends ContributorAdapter {

  /**
   * Filled from the local database in the constructor and left empty if that read fails. Name
   * clicks compare contributor ids against it.
   */
  String adminId = "";

  /**
   * Set from a Boolean, so a null admin argument throws on unboxing. Only an adapter with this set
   * can remove contributors.
   */
  final boolean isAdmin;

  /**
   * Text colours of a contributor name before any admin styling, taken from the first bound holder.
   */
  private ColorStateList defaultNameColors;

  @Override
  public boolean addContributor(Contributor newContributor) {
    // Once the list holds max_contributors entries, the add is refused: it returns false and
    // nothing is changed.
    int maxContributors = context.getResources().getInteger(R.integer.max_contributors);
    //limit the number of contributors
    if (contributors.size() >= maxContributors) {
      return false;
    } else { //add new Contributor
      contributors.add(newContributor);
      // Shows the list now that it holds at least one contributor.
      recyclerView.setVisibility(View.VISIBLE);
      notifyDataSetChanged();
      updateListHeight();
      // names mirrors the contributor ids. The delete listener removes from it by the same id.
      names.add(newContributor.id);
      return true;
    }

  }


  /**
   * Setup the ContributorsAdapter
   * @param activity calling activity
   * @param initialData initial list of Contributors. Might be empty.
   * @param callback context of the containing activity
   * @param admin true if the user has admin privileges
   * @param recyclerView the link to the containing recyclerView
   * @param excludeList list of contributor IDs
   */
  public ContributorsAdapter(Activity activity, List<Contributor> initialData, Context callback,
      Boolean admin, RecyclerView recyclerView, ArrayList<String> excludeList) {
    super(activity, initialData, callback, recyclerView, excludeList);
    isAdmin = admin;
    AlbumDataSource dataSource = AlbumDataSource.getInstance(callback);
    try {
      // Opened and closed within the constructor. On SQLException the error is only printed and
      // adminId stays empty.
      dataSource.open();
      adminId = dataSource.getSelfEmail();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      dataSource.close();
    }
  }

  @Override
  public void attachImageTarget(final ContributorViewHolder holder, final int position) {
    final Contributor currentContributor = contributors.get(position);

    animateEntry(holder.itemView, position);

    holder.userName.setText(currentContributor.name);
    //set exact measurement - for truncation to work
    ViewGroup.LayoutParams layoutParams = holder.userName.getLayoutParams();
    layoutParams.width = textWidth;
    holder.userName.setLayoutParams(layoutParams);

    // With no photo, a letter avatar is made from the first character of the stored display name,
    // which must be non-empty. Its path is saved in the database and on the contributor, so later
    // binds skip this step. On SQLException the path stays empty.
    if (StringUtils.isNullOrEmpty(currentContributor.photoPath)) {
      AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
      try {
        //open the dataSource
        dataSource.open();
        //generate a letter avatar and store its path in local database
        String name = dataSource.getUserByGoogleId(currentContributor.id).getName();
        String path = FileUtils
            .createTextAvatarPath(name.isEmpty() ? "" : name.substring(0, 1), context);
        dataSource
            .setUserProfilePhotoPath(dataSource.getUserByGoogleId(currentContributor.id).getId(), path);
        currentContributor.photoPath = path;

      } catch (SQLException e) {
        e.printStackTrace();
      } finally {
        dataSource.close();
      }
    }

    // Local paths load from a File. Anything else is passed on as the path string.
    if (FileUtils.isLocalFile(currentContributor.photoPath)) {
      //a local file
      Glide.with(context)
          .load(new File(currentContributor.photoPath))
          .placeholder(R.drawable.placeholder_for_contact)
          .override(thumbSize, thumbSize).bitmapTransform(new com.bumptech.glide.load.Transformation[] {new CropCircleTransformation(context)})
          .into(holder.userImage);
    } else {
      Glide.with(context)
          .load(currentContributor.photoPath)
          .placeholder(R.drawable.placeholder_for_contact)
          .override(thumbSize, thumbSize).bitmapTransform(new com.bumptech.glide.load.Transformation[] {new CropCircleTransformation(context)})
          .into(holder.userImage);
    }

    //Listener on the contributor's image
    holder.userImage.setOnClickListener(new ContributorAvatarClickListener(this, currentContributor));
    //Add admin styling
    if (defaultNameColors == null) {
      defaultNameColors = holder.userName.getTextColors();
    }
    if (currentContributor.isAdmin) {
      holder.userName.setTextColor(context.getResources().getColor(R.color.secondary_text));
    } else {
      holder.userName.setTextColor(defaultNameColors);
    }

    //Listener on the contributor's name
    holder.userName.setOnClickListener(new ContributorNameClickListener(this, currentContributor, holder));
    //Listener on the remove button
    holder.deleteButton.setOnClickListener(new ContributorDeleteClickListener(this,  currentContributor, position, holder));
  }

}
