/*
 * Lists one contact's entries, each a SyncStatus whose message is the number or address, and turns
 * a pick into an invite. When selectable, a tapped row goes through InviteContactClickListener to
 * checkAndInvite. That method either opens a dialog to confirm a doubtful phone number, handled by
 * ContactDialogShowListener and InviteCancelListener, or calls invite directly. invite marks the
 * button INVITED and starts the task chosen by inviteType. The full constructor supplies what
 * inviting needs; the short one is for read-only lists and leaves button, contact, activity,
 * dialog and message null.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletix.db.ContactEntry;
import com.selletix.db.SyncStatus;
import com.selletix.hindsites.R;
import com.selletix.tasks.InviteContributorTask;
import com.selletix.tasks.InviteUserTask;
import com.selletix.tasks.InviteViewerTask;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.util.List;

public class InviteContactAdapter extends RecyclerView.Adapter<ContactViewHolder4> {

    HindSitesLogger logger = new HindSitesLogger(this.getClass().getSimpleName());
    List<SyncStatus> items;
    Context context;
    /**
     * The button, contact, type, activity, dialog and message fields are set only by the full
     * constructor; with the short one they stay null or zero.
     */
    Button inviteButton;
    ContactEntry contact;
    int inviteType;
    private boolean selectable;
    private Activity activity;
    /**
     * This is the selection dialog the list sits in; InviteContactClickListener dismisses it after
     * a pick.
     */
    AlertDialog dialog;
    String message;

    // Lets the dialog listeners of this package reset the button
    static void resetInviteState(InviteContactAdapter adapter, Button inviteButton) {
        adapter.setInviteState(inviteButton);
    }

    public InviteContactAdapter(List<SyncStatus> items, Context context, Button inviteButton,
                                ContactEntry contact, int inviteType, boolean selectable,
                                Activity activity, AlertDialog dialog, String message) {
        this.items = items;
        this.context = context;
        this.inviteButton = inviteButton;
        this.contact = contact;
        this.inviteType = inviteType;
        this.selectable = selectable;
        this.activity = activity;
        this.dialog = dialog;
        this.message = message;
    }

    public InviteContactAdapter(List<SyncStatus> items, Context context, boolean selectable) {
        this.items = items;
        this.context = context;
        this.selectable = selectable;
    }

    @Override
    public ContactViewHolder4 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invite_contact_item, parent, false);

        return new ContactViewHolder4(this, view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder4 viewHolder, int position) {
        SyncStatus item = items.get(position);
        ImageView icon = viewHolder.getIcon();
        // STATUS_IDLE entries get the email icon, and every other status gets the phone icon.
        if(item.getStatus() == SyncStatus.STATUS_IDLE){
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_email_black_18dp));
        } else{
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_phone_grey_18dp));
        }
        logger.log("current contact item : "+item.getMessage());
        TextView textView = viewHolder.getContactName();
        textView.setText(item.getMessage());
        if(selectable){
            // The listener keeps the position from bind time rather than looking it up again on
            // click.
            textView.setOnClickListener(new InviteContactClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    final void checkAndInvite(Button inviteButton, ContactEntry contact, SyncStatus item, int inviteType){
        // Any spaces left after normalizePhoneNumber are stripped, so the length test counts only
        // the remaining characters.
        String number = StringUtils.normalizePhoneNumber(item.getMessage()).replaceAll(" ","");
        // Phone numbers without a country code or with fewer than ten characters are confirmed first
        if((item.getStatus() == SyncStatus.STATUS_DONE)&&(!number.startsWith("+")||(number.length()<10))) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_edit_countrycode, null);
            final EditText codeEditText = (EditText) dialogView.findViewById(R.id.codeEditText);
            final EditText phoneEditText = (EditText) dialogView.findViewById(R.id.phoneText);
            TextView countryCodeCheck = (TextView)dialogView.findViewById(R.id.countryCodeCheck);
            TextView lengthCheck = (TextView)dialogView.findViewById(R.id.lengthCheck);
            codeEditText.setHint("+91");
            // Each warning line is shown only for the test that failed, and both can show at once.
            if(!number.startsWith("+")) {
                countryCodeCheck.setVisibility(View.VISIBLE);
            }
            if(number.length()<10) {
                lengthCheck.setVisibility(View.VISIBLE);
            }
            // The field gets the stored text as it is, not the normalized number.
            phoneEditText.setText(item.getMessage());
            AlertDialog dialog = (new AlertDialog.Builder(activity, R.style.StyleDialog))
                    .setTitle("Please check the phone number")
                    .setView(dialogView)
                    .setPositiveButton("OK", null)
                    .setNegativeButton("CANCEL", new InviteCancelListener(this, inviteButton)).create();
            dialog.setOnShowListener(new ContactDialogShowListener(this, dialog, phoneEditText,
                    codeEditText, item, inviteButton, inviteType, contact));
            dialog.show();
        }else {
            // Passes the message field, set by the full constructor, as the invite text.
            invite(inviteButton, inviteType, item, contact, message);
        }
    }

    final void invite(Button inviteButton, int inviteType, SyncStatus item, ContactEntry contact, String message){
        // The button turns INVITED before the task starts, and the task is handed the same button.
        setInvitedState(inviteButton);
        // An inviteType matching none of the three actions only changes the button.
        if(inviteType == ContactInviteAdapter.ACTION_INVITE) {
            InviteUserTask task = new InviteUserTask(context, item, contact, inviteButton);
            task.execute();
        }else if(inviteType == ContactInviteAdapter.ACTION_SMS){
            InviteContributorTask task = new InviteContributorTask(context, item, contact, inviteButton, message);
            task.execute();
        }else if(inviteType == ContactInviteAdapter.ACTION_EMAIL){
            InviteViewerTask task = new InviteViewerTask(context, item, contact, inviteButton, message);
            task.execute();
        }
    }

    /**
     * Puts the button in its not-yet-invited look: INVITE text, accent colour and bordered
     * background.
     */
    private void setInviteState(Button inviteButton){
        inviteButton.setText("INVITE");
        inviteButton.setTextColor(context.getResources().getColor(R.color.accent));
        inviteButton.setBackground(context.getResources().getDrawable(R.drawable.button_border));
    }

    private void setInvitedState(Button inviteButton){
        inviteButton.setText("INVITED");
        inviteButton.setTextColor(Color.WHITE);
        inviteButton.setBackground(context.getResources().getDrawable(R.drawable.ripple_button_bg_follow));
    }
}
