package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.Glide;
import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.Contributor;
import com.selletix.utils.FileUtils;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the contributors of a collaboration, keeps the names list and the count bar height in step
 * with it, and loads each contributor's thumbnail.
 */
public class ContributorAdapter extends android.support.v7.widget.RecyclerView.Adapter {
    /**
     * The context that the ContributorAdapter is part of.
     */
    protected final Context context;
    /**
     * The activity that the ContributorAdapter is part of.
     */
    protected Activity activity;
    /**
     *
     * contributors is a List of the Contributors who are part of the
     *   collaboration that this adapter is being used by.
     */
    protected final List<Contributor> contributors;
    /**
     * A list containing the unique identifier of every Contributor who is part
     *  of the collaboration this adapter is being used by.
     */
    protected ArrayList<String> names;

    /**
     * The RecyclerView widget containing the contributors included in the collaboration that this
     * adapter is being used by.
     */
    protected RecyclerView recyclerView;
    /**
     * The size of the user's thumbnail image in pixels.
     */
    protected final int thumbSize;
    /**
     * The width that the user's User Name text takes up in pixels.
     */
    protected int textWidth;
    /**
     * Starts at -1 so the row at position 0 is animated the first time it is bound. Positions at
     * or below this value are not animated again.
     */
    private int lastAnimatedPosition = -1;
    /**
     * One image target per position, added by attachImageTarget and removed by releaseImageTarget.
     * bindContributor only binds positions that have an entry here.
     */
    private HashMap<Integer, com.bumptech.glide.request.target.GlideDrawableImageViewTarget> imageTargets = new HashMap<Integer, com.bumptech.glide.request.target.GlideDrawableImageViewTarget>();
    protected DisplayMetrics metrics;
    protected ContactAdapter callback;
    /**
     * The name text colours of a freshly inflated row, used for contributors who are not dimmed.
     */
    private ColorStateList defaultNameColors;

    protected RecyclerView countBar;

    /**
     * Constructs a new ContributorAdapter.
     * @param activity
     * @param contributors
     * @param context
     */
    public ContributorAdapter(Activity activity, List<Contributor> contributors, Context context,
                              RecyclerView countBar,
                              ArrayList<String> names) {
        this.activity = activity;
        this.context = context;
        this.contributors = contributors;
        this.names = names;
        this.countBar = countBar;

        metrics = context.getResources().getDisplayMetrics();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Thumbnail side of 32dp, e.g. 64px at density 2.0.
        thumbSize = (int)(32 * metrics.density);

        // Name width is the screen width minus 80dp, e.g. 1080 - 240 = 840px at density 3.0.
        textWidth = metrics.widthPixels - (int)(80 * metrics.density);


    }

    /**
     * Must be called before addContributor, which makes this view visible.
     */
    public void setRecyclerView(RecyclerView rv)
    {
        this.recyclerView = rv;
    }

    /**
     * Create and return a new contributor view holder object.
     * @param parentViewGroup the parent ViewGroup of the ContributorViewHolder
     * @param viewType the type of holder to return
     * @return the newly created ContributorViewHolder
     */
    public ContributorViewHolder createContributorHolder(final ViewGroup parentViewGroup, final int viewType)
    {
        final View view = LayoutInflater
                .from(parentViewGroup.getContext())
                .inflate(R.layout.contributor_item, parentViewGroup, false);

        ContributorViewHolder holder = new ContributorViewHolder(this, view);
        if (defaultNameColors == null) {
            defaultNameColors = holder.userName.getTextColors();
        }
        return holder;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parentViewGroup, final int viewType)
    {
        return this.createContributorHolder(parentViewGroup, viewType);
    }

    @Override
    public void onViewRecycled(android.support.v7.widget.RecyclerView.ViewHolder holder)
    {
        this.releaseImageTarget((ContributorViewHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(android.support.v7.widget.RecyclerView.ViewHolder holder) {
        this.bindContributor((ContributorViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        this.attachImageTarget((ContributorViewHolder) holder, position);
    }

    public boolean addContributor(Contributor contributor) {

        // One below the max_contributors resource. With a value of 10, the check passes only while
        // fewer than 9 contributors are held, so at most 9 fit.
        int maxSize = context.getResources().getInteger(R.integer.max_contributors)-1;
        if (contributors.size() < maxSize) {
            // The list must grow before updateListHeight runs, since that method sizes the count
            // bar from the contributor count.
            contributors.add(contributor);
            recyclerView.setVisibility(View.VISIBLE);
            this.notifyDataSetChanged();
            this.updateListHeight();
            // There is no duplicate check, so adding the same contributor twice stores its id
            // twice.
            this.names.add(contributor.id);
            return true;
        }

        // When the limit is reached, nothing is changed and the caller gets false.
        return false;


    }


    public void setCallback(ContactAdapter callback) {
        this.callback = callback;
    }

    /**
     * Replaces any target already stored for this position.
     */
    public void attachImageTarget(ContributorViewHolder holder, int position) {
            //Construct the image target for this image.
            com.bumptech.glide.request.target.GlideDrawableImageViewTarget target = new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(holder.userImage);
            this.imageTargets.put(position, target);
    }

    protected void updateListHeight() {
        // Count bar height by contributor count: 1-2 gives 40dp, 3-4 gives 80dp, 5 or more gives
        // 100dp, e.g. 80, 160 and 200px at density 2.0. With none, the bar is hidden instead.
        switch(contributors.size()) {
            case (0):
                this.countBar.setVisibility(View.GONE);
            break;
            case (1):
            case (2):
                countBar.getLayoutParams().height = (int)(metrics.density*40);
                countBar.requestLayout();
                break;
            case (3):
            case (4):
                countBar.getLayoutParams().height = (int)(metrics.density*40*2);
                countBar.requestLayout();
                break;
            default:
                countBar.getLayoutParams().height = (int)(metrics.density*100);
                countBar.requestLayout();
        }
    }

    /**
     * Returns the live list held by the adapter, so changes made by callers show up here.
     */
    public ArrayList<String> getNames() {
        return names;
    }

    @Override
    public int getItemCount() {
        return this.contributors.size();
    }

    /**
     * Returns the live list held by the adapter, not a copy.
     */
    public List<Contributor> getContributors() {
        return this.contributors;
    }


    protected void animateEntry(View viewToAnimate, int position) {
        //Only animate holders at positions that have not been animated yet.
        if (position > lastAnimatedPosition) {
            //Animate the holders as they appear on screen.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.abc_slide_in_bottom);
            //Apply the slide animation.
            viewToAnimate.startAnimation(animation);
            //Update the lastAnimatedPosition to point to the most recently animated position.
            lastAnimatedPosition = position;
        }
    }

    /**
     * Does nothing when no target is stored under the holder's key.
     */
    public void releaseImageTarget(ContributorViewHolder holder) {
        //This method releases the holder's image resources as it is recycled.
        if (this.imageTargets.containsKey(holder.getAdapterPosition())) {
            //Clear the image target from memory to save space.
            Glide.clear(this.imageTargets.get(holder.getAdapterPosition()));
            //Remove the image target in the imageTargets map.
            this.imageTargets.remove(holder.getAdapterPosition());
        }
    }

    /**
     * Binds only when a target was stored for the holder's position. Otherwise the holder keeps
     * its previous contents.
     */
    public void bindContributor(ContributorViewHolder holder) {
        //Get the current position.
        int position = holder.getAdapterPosition();
        //Only attempt to bind this holder if the holder has its image target.
        if (this.imageTargets.containsKey(position)) {
            com.bumptech.glide.request.target.GlideDrawableImageViewTarget target = this.imageTargets.get(holder.getAdapterPosition());
            //Get the contributor at this position.
            Contributor contributor = this.contributors.get(position);

            //Animate this card as it appears, if its position has not been animated yet.
            animateEntry(holder.itemView, position);

            //Set the text of the ContributorViewHolder's userName to this user's name.
            holder.userName.setText(contributor.name);

            // Fixes the name width to textWidth whatever the length of the name.
            ViewGroup.LayoutParams layoutParams = holder.userName.getLayoutParams();
            layoutParams.width = this.textWidth;
            holder.userName.setLayoutParams(layoutParams);

            //If the contributor has a specified photo, load it into the user's imageView.
            if (!StringUtils.isNullOrEmpty(contributor.photoPath)) {
                // With a null or empty photo path the placeholder is shown instead. Paths that
                // FileUtils reports as local are loaded as a File;
                // all others are passed as given.
                if (FileUtils.isLocalFile(contributor.photoPath)) {
                    //Load the photo from the local file.
                    Glide.with(this.context).load(new File(contributor.photoPath))
                            .placeholder(R.drawable.placeholder_for_contact)
                            .override(this.thumbSize, this.thumbSize)
                            .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(this.context)})
                            .into(target);

                } else {
                    //Otherwise, load the photo from its path as given.
                    Glide.with(this.context).load(contributor.photoPath)
                            .placeholder(R.drawable.placeholder_for_contact)
                            .override(this.thumbSize, this.thumbSize)
                            .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(this.context)})
                            .into(target);
                }
            } else {
                Glide.clear(target);
                holder.userImage.setImageResource(R.drawable.placeholder_for_contact);
            }


            // The listener captures this contributor at bind time.
            holder.userImage.setOnClickListener(new BaseContributorClickListener(this, contributor));

            // Dimmed contributors get the secondary text colour; others get the row's default
            // colours.
            if (contributor.dimmed) {
                holder.userName.setTextColor(context.getResources().getColor(R.color.secondary_text));
            } else if (defaultNameColors != null) {
                holder.userName.setTextColor(defaultNameColors);
            }



            holder.userName.setOnClickListener(new ToggleVisibilityListener(this, holder));

            // The position is captured when the row is bound, so the listener keeps that value
            // even if the list later shifts.
            holder.deleteButton.setOnClickListener(new RemoveItemClickListener(this, contributor, position, holder));

        }
    }





}
