/*
 * Shows a checklist's comments in a RecyclerView and handles posting, retrying and delete prompts
 * for them. Each Comment's status chooses which panel its row shows: 1 means sent, 0 means
 * sending, and any other value means failed. postComment marks a row as sending and starts a
 * CommentPhotoTask on the thread pool. markSent and markFailed are the public methods that move
 * the row to its final state. Row listeners keep the position they were bound at, so removeComment
 * rebinds the rows that shift after a removal.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.tasks.CommentPhotoTask;
import com.selletix.ui.custom_components.Comment;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    final Context context;
    Activity activity;
    List<Comment> comments;
    String currentUserId;
    long checklistId;
    private RecyclerView recyclerView;
    private EditText messageInput;
    private int avatarSize;

    // Lets the retry listener reach the private post method
    static void requestPost(CommentAdapter adapter, String message, int position) {
        adapter.postComment(message, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommentViewHolder((CommentViewHolder) holder, position);
    }

    public CommentAdapter(Context context, List<Comment> comments, Activity activity, String currentUserId,
                          long checklistId, RecyclerView recyclerView, EditText messageInput) {
        this.comments = comments;
        this.context = context;
        this.activity = activity;
        this.currentUserId = currentUserId;
        this.checklistId = checklistId;
        this.recyclerView = recyclerView;
        this.messageInput = messageInput;
        // 32 density-independent pixels converted to pixels; at density 3 this gives 96, used as
        // both avatar dimensions.
        avatarSize = (int) (32 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.comment_item;
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_item, parent, false);
        return new CommentViewHolder(v);
    }

    public void bindCommentViewHolder(CommentViewHolder holder, int position) {
        Comment comment = comments.get(position);

        holder.nameText.setText(comment.name);
        holder.commentText.setText(comment.message);

        // The avatar is loaded circle-cropped with a placeholder. Without a URL, the placeholder
        // is set directly, so a recycled row does not keep the previous author's picture.
        if (!StringUtils.isNullOrEmpty(comment.photoUrl))
            Glide.with(activity)
                    .load(comment.photoUrl)
                    .override(avatarSize, avatarSize)
                    .placeholder(R.drawable.placeholder_for_contact)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.profileImage);
        else
            holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder_for_contact));

        holder.profileImage.setOnClickListener(new AvatarClickListener(this, comment));

        // Today's comments show a 12-hour time with an am/pm marker, comments from this year show
        // the day and abbreviated month, and older ones add the year.
        long time = StringUtils.parseTimestamp(comment.createdAt);
        String text;
        if (StringUtils.isToday(time))
            text = StringUtils.formatDate(time, "hh:mma");
        else if (StringUtils.isThisYear(time))
            text = StringUtils.formatDate(time, "dd MMM");
        else
            text = StringUtils.formatDate(time, "dd MMM yyyy");

        holder.commentedTimeText.setText(text);

        // Status 1 shows the time, status 0 shows the loading panel, and any other value shows the
        // retry panel.
        if (comment.status == 1) {
            holder.commentedTimeText.setVisibility(View.VISIBLE);
            holder.loadingPanel.setVisibility(View.GONE);
            holder.retryPanel.setVisibility(View.GONE);
        } else if (comment.status == 0) {
            holder.commentedTimeText.setVisibility(View.GONE);
            holder.loadingPanel.setVisibility(View.VISIBLE);
            holder.retryPanel.setVisibility(View.GONE);
        } else {
            holder.commentedTimeText.setVisibility(View.GONE);
            holder.loadingPanel.setVisibility(View.GONE);
            holder.retryPanel.setVisibility(View.VISIBLE);
            // The retry listener keeps this bind-time position and re-posts the message at it.
            holder.retryPanel.setOnClickListener(new PostCommentClickListener(this, comment, position));
        }

        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
            dataSource.open();
            // Only the current user's own comments get the delete long-click, and a recycled row
            // loses the one it had; getSelfEmail must not return null here.
            if (dataSource.getSelfEmail().equals(comment.email)) {
                holder.commentLayout.setOnLongClickListener(new DeleteCommentLongClickListener(this, comment, position));
            } else {
                holder.commentLayout.setOnLongClickListener(null);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The comment must already be in the list at position, because markSending reads it from
     * there. An empty message gets a toast, and no network gets the no-internet toast; neither
     * case changes the status.
     */
    private void postComment(String message, int position) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (!StringUtils.isNullOrEmpty(message)) {
                AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
                try {
                    dataSource.open();
                    markSending(position);
                    notifyDataSetChanged();

                    CommentPhotoTask task = new CommentPhotoTask(activity, currentUserId, checklistId, message, this, position);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    // After posting, the list scrolls to the last row and the input box is
                    // cleared.
                    recyclerView.scrollToPosition(getItemCount() - 1);

                    messageInput.setText("");
                } catch (SQLException ex) {
                    ex.printStackTrace();
                } finally {
                    dataSource.close();
                }
            } else {
                Toast.makeText(context, "Type a message", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Status 0 is the sending state, which shows the loading panel and makes the delete menu
     * refuse the comment.
     */
    public void markSending(int position) {
        comments.get(position).status = 0;
        notifyItemChanged(position);
    }

    /**
     * Stores the server's comment id along with status 1, so the row shows its time again.
     */
    public void markSent(int position, String albumViewPointCommentId) {
        comments.get(position).status = 1;
        comments.get(position).commentId = albumViewPointCommentId;
        notifyItemChanged(position);
    }

    /**
     * Status 2 shows the retry panel, which reposts through PostCommentClickListener.
     */
    public void markFailed(int position) {
        comments.get(position).status = 2;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Does not notify the RecyclerView, so the caller must call a notify method after adding.
     */
    public void addComment(Comment comment) {
        comments.add(comment);
    }

    /**
     * Rows after the removed position shift down by one and are bound again, so their listeners
     * hold their new positions.
     */
    public void removeComment(int position) {
        comments.remove(position);
        notifyItemRemoved(position);
        // For example, with 5 comments, removing position 1 leaves 4 items, and rows 1 to 3 are
        // rebound with their new positions.
        notifyItemRangeChanged(position, comments.size() - position);
    }
}
