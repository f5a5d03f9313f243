/*
 * Fills the likes dialog for LoadPhotoLikesTask from the server's list of users who liked a photo.
 * When the reply is good and the fragment is still attached, it shows either the list, with the
 * count in the dialog title, or an empty message, and then hides the loading view. On failure it
 * logs the error, shows a generic toast and hides the loading view. The list and empty text then
 * stay hidden, as onPreExecute left them.
 */
package com.selletix.tasks;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.model.UserResponse;
import com.selletix.ui.adapters.LikesAdapter;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.YearValidator;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LoadPhotoLikesCallback implements Callback {

    final LoadPhotoLikesTask task;

        LoadPhotoLikesCallback(LoadPhotoLikesTask task) {this.task = task;}

        @Override
        public void success(Object o, Response response) {
            // The body is cast to a list of UserResponse, one entry per like.
            handleLikes((List<UserResponse>) o, response);

        }

        public void handleLikes(List<UserResponse> likeList, Response response) {
            
            // Stops before touching any view when the status fails isSuccess or the fragment has left
            // its activity; the loading view then stays visible.
            if (! (YearValidator.isSuccess(String.valueOf(response.getStatus())) && task.fragment.getActivity() != null))

                        return;


            if (!likeList.isEmpty()) {
                // For example, three likes set the title to "Likes (3)".
                task.actionBar.setTitle("Likes (" + likeList.size() +")");
                // The fragment's activity is read again here; the check above ensures it is not
                // null.
                Context appContext = task.fragment.getActivity().getApplicationContext();
                List<ContactItem> items = new ArrayList<>();
                for (UserResponse like : likeList) {
                    // Each like becomes a ContactItem built from its user's name, email and
                    // thumbnail URL.
                    items.add(new ContactItem(like.getUser().getName(), like.getUser().getEmail(), 
                            1, 0, like.getUser().getThumbnailUrl()));
                }
                LikesAdapter adapter = new LikesAdapter(items, appContext, task.activity);

                task.likesList.setAdapter(adapter);
                task.likesList.setVisibility(View.VISIBLE);
            } else {
                // An empty list hides the RecyclerView and shows the no-likes message instead.
                task.likesList.setVisibility(View.GONE);
                task.emptyText.setText(R.string.message_no_likes);
                task.emptyText.setVisibility(View.VISIBLE);
            }
            // Runs in both the list and empty cases, after the content view has been made visible.
            task.loadingView.setVisibility(View.GONE);

        }


    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("Could not get likes. :532532 " + error.getMessage());
        Toast.makeText(task.context, "Oops. Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
        task.loadingView.setVisibility(View.GONE);
    }
}
