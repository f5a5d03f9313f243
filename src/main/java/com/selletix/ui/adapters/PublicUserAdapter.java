/*
 * Binds each Invitee to a user_item row with its name, a round avatar and profile taps through
 * PersonRow, and a follow button. Every bind resets the button to the FOLLOW look, whatever a
 * recycled row showed before. FollowListener switches the button to FOLLOWING before any reply
 * arrives and hands that same Button to FollowTask. showFollow and showFollowing are the two looks
 * that the bind and the listener share.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.model.Invitee;
import com.selletix.tasks.FollowTask;
import com.selletix.utils.NetworkUtils;

import java.util.List;

/**
 * Suggested people to follow: photo, name and a FOLLOW button. The button starts a FollowTask,
 * which then takes the button over (an unfollow prompt on success, FOLLOW again on failure).
 * Tapping the photo or the name opens the person's profile.
 */
public class PublicUserAdapter extends RecyclerView.Adapter<PublicUserAdapter.PublicUserViewHolder> {

    private final List<Invitee> users;
    final Context context;
    final Activity activity;
    /**
     * Avatar edge in pixels, fixed at construction as 32dp times density, so density 2.0 gives 64.
     */
    private final int imageSize;

    public PublicUserAdapter(List<Invitee> users, Context context, Activity activity) {
        this.users = users;
        this.context = context;
        this.activity = activity;
        imageSize = PersonRow.avatarSize(context);
    }

    @Override
    public PublicUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item, parent, false);
        return new PublicUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PublicUserViewHolder holder, int position) {
        Invitee user = users.get(position);
        // The card area of user_item is hidden on every bind, because these rows use only the
        // photo, name and button.
        holder.cardLayout.setVisibility(View.GONE);
        holder.userName.setText(user.getName());
        PersonRow.showAvatar(context, user.getThumbnailUrl(), imageSize, holder.userImage);
        showFollow(holder.followButton);
        // One listener serves both the photo and the name, and both open the profile by the user's
        // email.
        PersonRow.OpenProfileListener profileListener = new PersonRow.OpenProfileListener(activity, user.getEmail());
        holder.userImage.setOnClickListener(profileListener);
        holder.userName.setOnClickListener(profileListener);
        // A fresh listener on each bind ties the button to this row's current user rather than the
        // user a recycled row held.
        holder.followButton.setOnClickListener(new FollowListener(this, user));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Accent text on a bordered background, the look every bind starts from.
     */
    void showFollow(Button button) {
        button.setText("FOLLOW");
        button.setTextColor(context.getResources().getColor(R.color.accent));
        button.setBackground(context.getResources().getDrawable(R.drawable.button_border));
    }

    /**
     * White text on the filled background, applied as soon as the button is tapped and before
     * FollowTask reports.
     */
    void showFollowing(Button button) {
        button.setText("FOLLOWING");
        button.setTextColor(Color.WHITE);
        button.setBackground(context.getResources().getDrawable(R.drawable.ripple_button_bg_follow));
    }

    /**
     * The views of user_item that these rows use.
     */
    static class PublicUserViewHolder extends RecyclerView.ViewHolder {
        final ImageView userImage;
        final TextView userName;
        final Button followButton;
        final RelativeLayout cardLayout;

        PublicUserViewHolder(View view) {
            super(view);
            userImage = (ImageView) view.findViewById(R.id.userImage);
            userName = (TextView) view.findViewById(R.id.userName);
            followButton = (Button) view.findViewById(R.id.followUser);
            cardLayout = (RelativeLayout) view.findViewById(R.id.cardView);
        }
    }

    /**
     * Without a connection only a toast is shown. Otherwise the button shows FOLLOWING at once and
     * FollowTask sends the request.
     */
    static class FollowListener implements View.OnClickListener {
        final PublicUserAdapter adapter;
        final Invitee user;

        FollowListener(PublicUserAdapter adapter, Invitee user) {
            this.adapter = adapter;
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            // Without a network, the button is left as it is and no task starts.
            if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                Button button = (Button) v;
                adapter.showFollowing(button);
                // The task gets the tapped Button itself, so it can restyle it when the request
                // ends. It runs with no parameters.
                new FollowTask(adapter.context, user.getEmail(), user.getName(), button, adapter.activity).execute(new Void[0]);
            } else {
                Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
