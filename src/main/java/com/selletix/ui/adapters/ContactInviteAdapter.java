/*
 * Lists contacts in a RecyclerView with an invite button on each row and runs the invite flow from
 * it. Row and button listeners call loadPhoneNumbers, which fills the shared phoneNumbers and
 * phoneLabels fields that they then read. checkPhoneAndInvite either starts the invite at once or
 * first shows a dialog to fix the number. startInvite marks the button INVITED and launches the
 * background task chosen by the action code. setInviteState and setInvitedState switch the
 * button's look, and the listener classes call them to undo or confirm a row.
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
import android.widget.EditText;
import android.widget.TextView;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.ContactEntry;
import com.selletix.db.SyncStatus;
import com.selletix.hindsites.R;
import com.selletix.tasks.InviteContributorTask;
import com.selletix.tasks.InviteUserTask;
import com.selletix.tasks.InviteViewerTask;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ContactInviteAdapter extends RecyclerView.Adapter {

    /**
     * Action codes passed through checkPhoneAndInvite to startInvite; each selects one invite
     * task. They are static but not final.
     */
    public static int ACTION_SMS = 0;
    public static int ACTION_EMAIL =1;
    public static int ACTION_INVITE = 2;
    protected final Context context;
    protected final List<ContactEntry> contacts;
    /**
     * Results of the latest loadPhoneNumbers call, shared by every row; readers must call it right
     * before use, since another row's click overwrites them.
     */
    List<SyncStatus> phoneNumbers;
    CharSequence[] phoneLabels;
    HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());
    protected Activity activity;

    public ContactInviteAdapter(List<ContactEntry> contacts, Context context, Activity activity) {
        this.context = context;
        this.contacts = contacts;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int pos) {
        return createContactViewHolder(group, pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        ContactViewHolder5 holder = (ContactViewHolder5) viewHolder;
        bindContactViewHolder(holder, pos);
    }

    public ContactViewHolder5 createContactViewHolder(ViewGroup group, int pos) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.phone_contact_item, group, false);
        return new ContactViewHolder5(view);
    }

    public void bindContactViewHolder(final ContactViewHolder5 holder, int pos) {
        final ContactEntry entry = contacts.get(pos);
        holder.nameText.setText(entry.getName());

        // Type 1 shows the row as already invited, and any other type shows the INVITE look;
        // setting one of the two looks on every bind stops a recycled button from keeping the
        // previous contact's state.
        if (entry.getType() == 1) {
            setInvitedState(holder.inviteButton);
        } else {
            setInviteState(holder.inviteButton);
        }

        // One builder per bind, shared by the row and button listeners, which each set their own
        // title and view before showing.
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, R.style.StyleDialog);
        holder.itemLayout.setOnClickListener(new ContactRowClickListener2( this,entry, builder));

        holder.inviteButton.setOnClickListener(new InviteClickListener2(this,entry, builder, holder));
    }

    /**
     * Overwrites phoneNumbers and phoneLabels on every call. phoneLabels[i] is the label of
     * phoneNumbers.get(i), since both are filled in the same list order. If the query throws
     * SQLException, both are emptied.
     */
    void loadPhoneNumbers(long contactId) {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);

        try {
            dataSource.open();
            phoneNumbers = dataSource.getContactItemsByContact(contactId);
            phoneLabels = new CharSequence[phoneNumbers.size()];
            int i = 0;
            for (SyncStatus number : phoneNumbers) {
                phoneLabels[i] = number.getMessage();
                i++;
            }
        } catch (SQLException se) {
            se.printStackTrace();
            phoneNumbers = new ArrayList<>();
            phoneLabels = new CharSequence[0];
        }
    }

    protected void checkPhoneAndInvite(final Button button, ContactEntry contactEntry, SyncStatus phoneNumber, int action, String albumId) {
        // Spaces are removed after normalizing, so the length test below counts only the remaining
        // characters.
        String phone = StringUtils.normalizePhoneNumber(phoneNumber.getMessage()).replaceAll(" ", "");
        // Numbers without a country code or shorter than 10 digits are confirmed in a dialog first
        if ( phoneNumber.getStatus() == SyncStatus.STATUS_DONE  && (  !phone.startsWith("+") ||  phone.length() < 10)) {
            // Reached only for a number whose status is STATUS_DONE and that lacks a leading + or
            // has fewer than 10 characters; any other status skips the dialog. For example,
            // 9876543210 has 10 characters but no +, so only the country-code warning is made
            // visible.
            logger.log(" called invite user");

            final View dialogPhoneView = activity.getLayoutInflater().inflate(R.layout.dialog_edit_countrycode, null);
            final EditText codeEdit = (EditText) dialogPhoneView.findViewById(R.id.codeEditText);
            final EditText phoneEdit = (EditText) dialogPhoneView.findViewById(R.id.phoneText);
            TextView checkCode =  (TextView) dialogPhoneView.findViewById(R.id.countryCodeCheck);
            TextView checkLength = (TextView) dialogPhoneView.findViewById(R.id.lengthCheck);
            codeEdit.setHint("+91");
            phoneEdit.setText(phone);

            if ( !phone.startsWith("+")) {
                checkCode.setVisibility(View.VISIBLE);
            }

            if ( phone.length() < 10) {
                checkLength.setVisibility(View.VISIBLE);
            }

            // The OK button gets a null listener here. DialogShowListener replaces it after the
            // dialog is shown so that OK can keep the dialog open on bad input, while CANCEL
            // resets the button through CancelClickListener.
            android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(activity, R.style.StyleDialog)
                    .setTitle("Please check the phone number")
                    .setView(dialogPhoneView).setPositiveButton("OK", null)
                    .setNegativeButton("CANCEL", new CancelClickListener(this,button)).create();

            // The action and albumId go into the slots that DialogShowListener names position and
            // label.
            dialog.setOnShowListener(new DialogShowListener(this, dialog, phoneEdit, codeEdit, phoneNumber, button, action, contactEntry, albumId));
            dialog.show();
        } else {
            startInvite(button, action, phoneNumber, contactEntry, albumId);
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    protected void startInvite(Button button, int action, SyncStatus phoneNumber, ContactEntry contactEntry, String albumId) {
        // The button shows INVITED before the task is started; the task also receives the button.
        setInvitedState(button);
        // An action code that matches none of the three constants starts no task but still leaves
        // the button INVITED.
        if ( action == ACTION_INVITE) {
            new InviteUserTask(context,phoneNumber, contactEntry, button).execute();
        } else if ( action == ACTION_SMS ) {
            new InviteContributorTask(context, phoneNumber, contactEntry, button, albumId).execute();
        } else if ( action == ACTION_EMAIL ) {
            new InviteViewerTask(context, phoneNumber, contactEntry, button, albumId).execute();
        }
    }
    protected void setInviteState(Button button) {
        button.setText("INVITE");
        button.setTextColor(context.getResources().getColor(R.color.accent));
        button.setBackground(context.getResources().getDrawable(R.drawable.button_border));
    }

    protected void setInvitedState(Button button) {
        button.setText("INVITED");
        button.setTextColor(Color.WHITE);
        button.setBackground(context.getResources().getDrawable(R.drawable.ripple_button_bg_follow));
    }
}
