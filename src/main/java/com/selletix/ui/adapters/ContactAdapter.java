/*
 * Backs a RecyclerView list that mixes user contacts (type 0) with action and label rows of other
 * types: invite, link sharing, QR code and plain text. bindContact picks the views and click
 * listener for each row from its type. Clicking a user row hands the contact to the shared
 * ContributorAdapter and, if it is accepted, removes the row here. Action rows start network
 * tasks, open the invite activity, or use the share dialog built by showShareDialog, whose buttons
 * share or copy the link. The static nested listeners keep a back reference to the adapter and
 * read its context, activity, album, album id and debounce clock.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.zxing.common.BitMatrix;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Album;
import com.selletix.tasks.FetchUserTask;
import com.selletix.tasks.QrCodeTask;
import com.selletix.tasks.ShareLinkTask;
import com.selletix.ui.activity.InviteToContributeActivity;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.ui.custom_components.Contributor;
import com.selletix.utils.FileUtils;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter {
    final List<ContactItem> contacts;
    final Context context;
    final Activity activity;
    private final int thumbnailSize;
    /**
     * Receives the contacts picked from this list. The three-argument constructor leaves it null.
     */
    ContributorAdapter contributorLimiter;
    /**
     * Album id passed to ShareLinkTask and QrCodeTask. It is 0 by default and -1 when the adapter
     * is built from an Album object.
     */
    long albumId;
    /**
     * Time of the last accepted remove click on the elapsedRealtime clock. Every row shares it, so
     * one accepted click blocks clicks on all rows for the debounce window.
     */
    long lastClickTime = 0;
    private final long clickDebounceMs = 500;
    private HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());
    /**
     * Set only by the Album constructor. InviteContributorListener reads its server key and name.
     */
    Album album;

    /**
     * Opens the profile of the bound contact, looked up by its id.
     */
    static class ContactClickListener implements View.OnClickListener {
        final ContactAdapter adapter;
        final ContactItem contact;

        public ContactClickListener(ContactAdapter adapter, ContactItem contact) {
            super();

            this.adapter = adapter;
            this.contact = contact;
        }

        @Override
        public void onClick(View view) {
            FileUtils.openUserProfile(adapter.activity, contact.id);
        }
    }

    /**
     * Hands a user row to the contributor list. position is the adapter index the row had when it
     * was bound.
     */
    static class RemoveContactListener implements View.OnClickListener {
        final ContactAdapter adapter;
        final ContactItem contact;
        final int position;

        public RemoveContactListener(ContactAdapter adapter, ContactItem contact, int position) {
            super();

            this.adapter = adapter;
            this.contact = contact;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // elapsedRealtime is monotonic, so clock changes cannot skew the window. If a click
            // was accepted at 10,000 ms, a click at 10,300 ms is ignored and one at 10,600 ms is
            // accepted.
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < adapter.clickDebounceMs){
                return;
            }else{
                adapter.lastClickTime = SystemClock.elapsedRealtime();
            }

            // The contributor is built with the inverse of the contact's checked flag.
            boolean isChecked = !contact.checked;
            Contributor c = new Contributor(contact.name, contact.id, isChecked, contact.photoPath);
            // The row leaves this list only when the limiter accepts the contributor.
            if(adapter.contributorLimiter.addContributor(c)){
                adapter.contacts.remove(position);
                adapter.notifyItemRemoved(position);
                // Rebinding the rows from position onward gives them new listeners that hold their
                // shifted positions.
                adapter.notifyItemRangeChanged(position, adapter.contacts.size());
            }else{
                // cant remove item from list, max contributors reached
                Toast.makeText(adapter.context, R.string.toast_max_contributors_reached, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Bound to type 1 rows. When a network is available it starts ShareLinkTask for albumId with
     * the flag set to true.
     */
    static class SendInviteListener implements View.OnClickListener {
        final ContactAdapter adapter;

        public SendInviteListener(ContactAdapter adapter) {
            super();

            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            if(NetworkUtils.isNetworkAvailable(adapter.context)) {
                new ShareLinkTask(adapter.context,
                    adapter.activity,
                    adapter.albumId,
                    true).execute();
            } else {
                Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Bound to type 3 rows. It does the same as SendInviteListener but passes false as the flag.
     */
    static class ViewerLinkListener implements View.OnClickListener {
        final ContactAdapter adapter;

        public ViewerLinkListener(ContactAdapter adapter) {
            super();

            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            if(NetworkUtils.isNetworkAvailable(adapter.context)) {
                new ShareLinkTask(adapter.context,
                    adapter.activity,
                    adapter.albumId,
                    false).execute();
            } else {
                Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Bound to type 5 rows. When a network is available it starts QrCodeTask for albumId.
     */
    final static class ContributorQrListener implements View.OnClickListener {
        final ContactAdapter adapter;

        public ContributorQrListener(ContactAdapter adapter) {
            super();

            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {

            if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                new QrCodeTask(adapter.context,
                    adapter.activity,
                    adapter.albumId).execute();
            } else {
                Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Bound to type 9 rows. It opens InviteToContributeActivity for the album given to the Album
     * constructor, passing its server key, its name and the email action type.
     */
    final static class InviteContributorListener implements View.OnClickListener {
        final ContactAdapter adapter;

        public InviteContributorListener(ContactAdapter adapter) {
            super();

            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {

            if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                AlbumDataSource savedTripsDataSource = AlbumDataSource.getInstance(adapter.context);
                try {
                    savedTripsDataSource.open();
                    Intent inviteContributor = new Intent(adapter.activity, InviteToContributeActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putString("serverAlbumID", adapter.album.getKey());
                    bundle.putString("albumName", adapter.album.getName());
                    bundle.putInt("type", ContactInviteAdapter.ACTION_EMAIL);
                    inviteContributor.putExtras(bundle);
                    inviteContributor.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adapter.activity.startActivity(inviteContributor);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Set on label rows so that a recycled holder drops any listener left over from an earlier
     * binding.
     */
    final static class NoOpClickListener implements View.OnClickListener {
        final ContactAdapter adapter;

        public NoOpClickListener(ContactAdapter adapter) {
            super();

            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            return;
        }
    }

    /**
     * Orders contacts alphabetically by name, ahead of all other items.
     */
    final static class ContactComparator2 implements Comparator  {
        final ContactAdapter adapter;

        public ContactComparator2(ContactAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int compare(Object o1, Object o2)  {
            return compareContacts((ContactItem)o1, (ContactItem)o2);
        }

        /**
         * Two users compare by name, ignoring case. A user always sorts before a non-user. Two
         * non-users compare equal, so the stable Collections.sort keeps their order. Example:
         * [header, "bob", "Alice"] sorts to ["Alice", "bob", header].
         */
        public int compareContacts(ContactItem o1, ContactItem o2)  {
            if (o1.type == 0 && o2.type == 0) {
                return o1.name.compareToIgnoreCase(o2.name);

            }else if((o1.type != 0 && o2.type != 0)){
                // both arent users, return 0.
                return 0;
            } else if (o2.type != 0) {
                return -1;
            }
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the contact_item layout. The view type is ignored because bindContact
        // switches on the item's own type.
        return createContactViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createContactViewHolder builds every holder.
        bindContact((ContactViewHolder2) holder, position);
    }

    /**
     * Leaves contributorLimiter and album null and albumId at 0. The 32 dp thumbnail size becomes
     * 64 px at density 2.0.
     */
    public ContactAdapter(List<ContactItem> dataset, Context context, Activity activity) {
        this.context = context;
        this.contacts = dataset;
        this.activity = activity;
        // Convert the size from dp to px.
        this.thumbnailSize = (int) (32 * context.getResources().getDisplayMetrics().density);


        // we need a new task for each contact
        if (dataset != null) {
            // Starts one FetchUserTask for each user contact (type 0). Action rows are skipped.
            for (ContactItem contact : dataset) {
                if (contact.type == 0) {
                    new FetchUserTask(context, contact.id).execute();

                }
            }
        }
    }

    /**
     * Used when the album is known only by id. albumId feeds the link and QR tasks.
     */
    public ContactAdapter(List<ContactItem> dataset, Context context, ContributorAdapter contributorLimiter, Activity activity, long albumId) {
        this.context = context;
        this.contacts = dataset;
        this.contributorLimiter = contributorLimiter;
        this.activity = activity;
        this.albumId = albumId;
        // Convert the size from dp to px.
        this.thumbnailSize = (int) (32 * context.getResources().getDisplayMetrics().density);


        // we need a new task for each contact
        if (dataset != null) {
            for (ContactItem contact : dataset) {
                if (contact.type == 0) {
                    new FetchUserTask(context, contact.id).execute();

                }
            }
        }
    }

    /**
     * Used when the Album object is available. The invite row reads the key and name from it, and
     * albumId is set to -1.
     */
    public ContactAdapter(List<ContactItem> dataset, Context context, ContributorAdapter contributorLimiter, Activity activity, Album album) {
        this.context = context;
        this.contacts = dataset;
        this.activity = activity;
        this.album = album;
        this.contributorLimiter = contributorLimiter;
        this.albumId = -1;
        // Convert the size from dp to px.
        this.thumbnailSize = (int) (32 * context.getResources().getDisplayMetrics().density);


        // we need a new task for each contact
        if (dataset != null) {
            for (ContactItem contact : dataset) {
                if (contact.type == 0) {
                    new FetchUserTask(context, contact.id).execute();

                }
            }
        }
    }

    public ContactViewHolder2 createContactViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
        return new ContactViewHolder2(view);
    }

    /**
     * Re-sorts after each add, then refreshes the whole list, because the new item can shift the
     * positions of many rows.
     */
    public void addContact(ContactItem c){
        contacts.add(c);
        Collections.sort(contacts, new ContactComparator2(this));
        notifyDataSetChanged();
    }

    /**
     * Each if block configures one item type and sets the visibility of the views it uses, because
     * holders are recycled across types.
     */
    public void bindContact(final ContactViewHolder2 holder, int pos) {
        final ContactItem contact = contacts.get(pos);



        if(contact.type == 0) {

            // User rows hide the card and show the name and avatar instead.
            holder.cardView.setVisibility(View.GONE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.userImage.setVisibility(View.VISIBLE);
            holder.userName.setText(contact.name);

            // we need to generate the photo from the user's first letter if the contact has no photo.
            if (StringUtils.isNullOrEmpty(contact.photoPath)) {
                // Builds a text avatar from the first character of the name. The path is stored on
                // the contact, so later binds skip this step, and it is saved in the database for
                // the user found by Google id.
                String photoPath = FileUtils.createTextAvatarPath(contact.name.substring(0, 1), context);
                contact.photoPath = photoPath;
                AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
                try {
                    dataSource.open();
                    dataSource.setUserProfilePhotoPath(
                        Long.valueOf(dataSource.getUserByGoogleId(contact.id).getId()), photoPath);
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    // The data source is closed even when the lookup or update throws.
                    dataSource.close();
                }
            }

            // Local paths load as a File and any other path loads as a string. Both are scaled to
            // a thumbnailSize square, cropped to a circle, and show a placeholder while loading.
            if (FileUtils.isLocalFile(contact.photoPath)) {
                Glide.with(context).load(new File(contact.photoPath))
                    .placeholder(R.drawable.placeholder_for_contact)
                    .override(thumbnailSize, thumbnailSize)
                    .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(context))
                    .into(holder.userImage);
            } else {
                Glide.with(context).load(contact.photoPath)
                    .placeholder(R.drawable.placeholder_for_contact)
                    .override(thumbnailSize, thumbnailSize)
                    .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(context))
                    .into(holder.userImage);
            }

            holder.userImage.setOnClickListener(new ContactClickListener(this, contact));

            // A click on the row body hands the contact to the contributor list, while a click on
            // the avatar opens the profile.
            holder.contactListItem.setOnClickListener(new RemoveContactListener(this, contact, pos));
        }

        // Type 1 is the invite-from-phone-book card with bold title, icon and help text.
        if (contact.type == 1) {
            holder.inviteContacts.setText("Invite Contacts from Phone book");
            holder.inviteContactsIcon.setImageResource(R.drawable.ic_insert_invitation_black_36dp);
            holder.inviteContacts.setTypeface(Typeface.DEFAULT_BOLD);
            holder.inviteContacts.setTextColor(context.getResources().getColor(R.color.primary_text));
            holder.cardView.setVisibility(View.VISIBLE);
            float scale = context.getResources().getDisplayMetrics().density;
            // Converts 16 dp of top padding to pixels. For example, density 3.0 gives 48 px.
            int dpAsPixels = (int) (16 * scale);
            holder.inviteContacts.setPadding(0,dpAsPixels,0,0);
            holder.inviteContactsIcon.setPadding(0,dpAsPixels, 0,0);
            holder.inviteContactsIcon.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.GONE);
            holder.description.setText(R.string.invite_contacts_help_text);
            holder.description.setVisibility(View.VISIBLE);


            holder.contactListItem.setOnClickListener(new SendInviteListener(this));
        }

        // Type 9 looks like type 1 but uses the viewer help text and opens the invite activity
        // instead of sharing a link.
        if (contact.type == 9) {
            holder.inviteContacts.setText("Invite Contacts from Phone book");
            holder.inviteContactsIcon.setImageResource(R.drawable.ic_insert_invitation_black_36dp);
            holder.inviteContacts.setTypeface(Typeface.DEFAULT_BOLD);
            holder.inviteContacts.setTextColor(context.getResources().getColor(R.color.primary_text));
            holder.cardView.setVisibility(View.VISIBLE);
            float scale = context.getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (16 * scale);
            holder.inviteContacts.setPadding(0,dpAsPixels,0,0);
            holder.inviteContactsIcon.setPadding(0,dpAsPixels, 0,0);
            holder.inviteContactsIcon.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.GONE);
            holder.description.setText(R.string.invite_contacts_view_help_text);
            holder.description.setVisibility(View.VISIBLE);


            holder.contactListItem.setOnClickListener(new InviteContributorListener(this));
        }

        // Type 5 is the contributor QR code card.
        if (contact.type == 5) {
            holder.inviteContacts.setText("Generate QR Code");
            holder.inviteContactsIcon.setImageResource(R.drawable.ic_insert_invitation_black_36dp);
            holder.inviteContacts.setTypeface(Typeface.DEFAULT_BOLD);
            holder.inviteContacts.setTextColor(context.getResources().getColor(R.color.primary_text));
            holder.cardView.setVisibility(View.VISIBLE);
            holder.inviteContactsIcon.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.GONE);
            holder.description.setText(R.string.qr_code_help_text_contributor);
            holder.description.setVisibility(View.VISIBLE);
            holder.contactListItem.setOnClickListener(new ContributorQrListener(this));
        }

        // Type 3 shows the contributor-link title and help text and starts ShareLinkTask through
        // ViewerLinkListener.
        if (contact.type == 3) {
            holder.inviteContacts.setText("Share Contributor Link");
            holder.inviteContactsIcon.setImageResource(R.drawable.ic_share_black_36dp);
            holder.inviteContacts.setTypeface(Typeface.DEFAULT_BOLD);
            holder.inviteContacts.setTextColor(context.getResources().getColor(R.color.primary_text));
            holder.cardView.setVisibility(View.VISIBLE);
            holder.inviteContactsIcon.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.GONE);
            holder.description.setText(R.string.contributor_link_help_text);
            holder.description.setVisibility(View.VISIBLE);

            holder.contactListItem.setOnClickListener(new ViewerLinkListener(this));
        }

        // Type 7 shows the viewer-link title with the contributor help text and binds
        // AlbumOpenClickListener.
        if (contact.type == 7) {
            holder.inviteContacts.setText("Share Viewer Link");
            holder.inviteContactsIcon.setImageResource(R.drawable.ic_share_black_36dp);
            holder.inviteContacts.setTypeface(Typeface.DEFAULT_BOLD);
            holder.inviteContacts.setTextColor(context.getResources().getColor(R.color.primary_text));
            holder.cardView.setVisibility(View.VISIBLE);
            holder.inviteContactsIcon.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.GONE);
            holder.description.setText(R.string.contributor_link_help_text);
            holder.description.setVisibility(View.VISIBLE);

            holder.contactListItem.setOnClickListener(new AlbumOpenClickListener(this));
        }

        // Type 10 is the QR code card with the viewer help text, bound to QrCodeClickListener.
        if (contact.type == 10) {
            holder.inviteContacts.setText("Generate QR Code");
            holder.inviteContactsIcon.setImageResource(R.drawable.ic_insert_invitation_black_36dp);
            holder.inviteContacts.setTypeface(Typeface.DEFAULT_BOLD);
            holder.inviteContacts.setTextColor(context.getResources().getColor(R.color.primary_text));
            holder.cardView.setVisibility(View.VISIBLE);
            holder.inviteContactsIcon.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.GONE);
            holder.description.setText(R.string.qr_code_help_text_viewer);
            holder.description.setVisibility(View.VISIBLE);
            holder.contactListItem.setOnClickListener(new QrCodeClickListener(this));
        }

        // Type 6 is a plain label row. It shows contact.name in normal weight and secondary color,
        // adds 16 dp of right padding, hides the icon and description, and ignores clicks.
        if (contact.type == 6) {
            holder.inviteContacts.setText(contact.name);
            holder.inviteContacts.setTypeface(Typeface.DEFAULT);
            holder.inviteContacts.setTextColor(context.getResources().getColor(R.color.secondary_text));
            float scale = context.getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (16 * scale);
            holder.inviteContacts.setPadding(0,0,dpAsPixels,0);
            holder.inviteContactsIcon.setVisibility(View.GONE);
            holder.contactListItem.setOnClickListener(new NoOpClickListener(this));
            holder.cardView.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.GONE);
            holder.description.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {
        // Counts every row, user and action alike.
        return contacts.size();
    }

    /**
     * Joins the albums base path, the id and the slug of the name. For example, id "abc" and name
     * "Summer Trip" give a path ending in "abc/summer-trip".
     */
    String buildAlbumUrl(String fromUUID, String albumName) {
        return "http://photo-trips.example/albums/" + fromUUID
                + "/" + toSlug(albumName);
    }

    /**
     * Draws one pixel for each matrix cell, black for set cells and white for the rest, so the
     * bitmap has the same size as the matrix. RGB_565 has no alpha channel.
     */
    Bitmap renderQrCode(BitMatrix byteMatrix) {
        int height = byteMatrix.getHeight();
        int width = byteMatrix.getWidth();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bmp.setPixel(x, y, byteMatrix.get(x,y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bmp;
    }

    void showShareDialog(String albumKey, String name, String subject) {

        // The message body embeds the same link that is shown in the field below.
        String body = "View the trip photo album \"" + name + "\" at " +
            "http://photo-trips.example/albums/" + albumKey +
            "/" + toSlug(name) + ". You can follow my trip in real-time on a map.";

        View messageDialog = activity.getLayoutInflater().inflate(R.layout.dialog_contributor_link, null, false);
        TextView text = (TextView) messageDialog.findViewById(R.id.preText);
        TextView textDiscription = (TextView) messageDialog.findViewById(R.id.preTextContent);
        text.setText("Share Viewer Link with Friends.");
        textDiscription.setText("Any friend who has this link will be added as a viewer to this album.");
        EditText link = (EditText) messageDialog.findViewById(R.id.contributorLink);
        link.setText("http://photo-trips.example/albums/" + albumKey +
            "/" + toSlug(name));
        // A null key listener stops typing in the field, while it still shows the link and takes
        // clicks.
        link.setKeyListener(null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(
            activity,
            R.style.StyleDialog);
        // Share opens the app picker with the link, the body and the subject. The subject is
        // passed in the albumName slot.
        dialog.setView(messageDialog).setPositiveButton("Share", new ShareDialogListener(this,
            "http://photo-trips.example/albums/" + albumKey + "/" + toSlug(name), body, subject));
        // The copy button copies the whole message body, not only the link.
        dialog.setNegativeButton("Copy to Clipboard", new CopyLinkDialogListener(this, body));
        final AlertDialog alert = dialog.create();
        alert.show();

        // A tap on the link field also copies the full body.
        link.setOnClickListener(new CopyLinkClickListener(this, body));
    }

    /* 	Generates a URL slug from a String */
    private String toSlug(String input) {
        // Replaces each space with a hyphen and lower-cases the result. "My Trip 2" becomes
        // "my-trip-2", and null or empty input gives an empty slug.
        if (!StringUtils.isNullOrEmpty(input)) {
            return input.replace(" ", "-").toLowerCase();
        } else {
            return "";
        }
    }

    public void onActivityResult(int requestCode, int resultCode,
                                 final Intent returnedIntent) {
    }

    /**
     * Returns true after setting the primary clip under the "share link" label and showing a
     * toast.
     */
    private boolean copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData
                    .newPlainText("share link", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();

            return true;
        }
        catch (Exception e) {
            // Any failure, such as a missing clipboard service, returns false without a toast.
            return false;
        }
    }

    /**
     * Handles the Share button of the link dialog by opening a second dialog that lists the apps
     * able to receive the text.
     */
    final static class ShareDialogListener implements DialogInterface.OnClickListener {
        final ContactAdapter adapter;
        final String link;
        final String shareText;
        final String albumName;

        public ShareDialogListener(ContactAdapter adapter, String link, String shareText,
                                   String albumName) {
            super();

            this.adapter = adapter;
            this.link = link;
            this.shareText = shareText;
            this.albumName = albumName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/*");
            List<ResolveInfo> tempQueryActivities = adapter.activity.getPackageManager().queryIntentActivities(intent, 0);
            // Sorts the apps by their visible label so the list reads alphabetically.
            Collections.sort(tempQueryActivities, new AppLabelComparator(this));
            // ShareAppAdapter gets the link, the message text and the subject for whichever app
            // the user picks.
            ShareAppAdapter shareAppAdapter = new ShareAppAdapter(tempQueryActivities, adapter.context, adapter.activity, this.link, this.shareText,
                albumName);
            View addViewer = adapter.activity.getLayoutInflater().inflate(R.layout.dialog_share, null, false);
            RecyclerView appList = (RecyclerView) addViewer.findViewById(R.id.appList);
            TextView helpText = (TextView) addViewer.findViewById(R.id.helpText);
            helpText.setText(R.string.share_album_help_text);
            appList.setHasFixedSize(true);
            appList.setLayoutManager(new LinearLayoutManager(adapter.activity));
            appList.setAdapter(shareAppAdapter);
            AlertDialog.Builder addViewerDialog = new AlertDialog.Builder(
                adapter.activity,
                R.style.StyleDialog);
            addViewerDialog.setCancelable(true).setView(addViewer).setTitle("Share Link to Add Viewers");
            addViewerDialog.create();
            addViewerDialog.show();
        }
    }

    /**
     * Orders apps by their label, ignoring case.
     */
    final static class AppLabelComparator implements Comparator {
        final ShareDialogListener parent;

        public AppLabelComparator(ShareDialogListener parent) {
            this.parent = parent;
        }

        /**
         * Looks up both labels through the package manager on every comparison. Labels are
         * compared ignoring case.
         */
        public int compare(Object a, Object b) {
            String appLabelA = parent.adapter.activity
                .getPackageManager()
                .getApplicationLabel(((ResolveInfo) a).activityInfo.applicationInfo)
                .toString();

            String appLabelB = parent.adapter.activity
                .getPackageManager()
                .getApplicationLabel(((ResolveInfo) b).activityInfo.applicationInfo)
                .toString();

            return appLabelA.compareToIgnoreCase(appLabelB);
        }
    }

    /**
     * Copies the share text when the read-only link field is tapped.
     */
    final static class CopyLinkClickListener implements View.OnClickListener {
        final ContactAdapter adapter;
        final String shareText;

        public CopyLinkClickListener(ContactAdapter adapter, String shareText) {
            super();

            this.adapter = adapter;
            this.shareText = shareText;
        }

        @Override
        public void onClick(View view) {
            adapter.copyToClipboard(adapter.context, shareText);
        }
    }

    /**
     * Does the same as CopyLinkClickListener, but for a dialog button.
     */
    final static class CopyLinkDialogListener implements DialogInterface.OnClickListener {
        final ContactAdapter adapter;
        final String shareText;

        public CopyLinkDialogListener(ContactAdapter adapter, String shareText) {
            super();

            this.adapter = adapter;
            this.shareText = shareText;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            adapter.copyToClipboard(adapter.context, shareText);
        }
    }
}
