/*
 * Copies device contacts into the local database in the background, but only when READ_CONTACTS is
 * granted. importContacts makes two passes over the contacts provider, phone numbers first and
 * then email addresses. Each pass collects a ContactEntry and a paired SyncStatus for every new
 * row and writes both lists with one insertContactsAndItems call. The phone pass keeps only names
 * containing a letter and uses STATUS_DONE, while the email pass keeps any name and uses
 * STATUS_IDLE. Both passes share one AlbumDataSource, which is opened and closed around each pass.
 * A SQLException in the phone pass is logged and the email pass still runs.
 */
package com.selletix.tasks;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.ContactEntry;
import com.selletix.db.SyncStatus;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ContactsSyncTask extends AsyncTask<Void, Void, Void> {

    private final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    private final Context context;

    public ContactsSyncTask(Context context) {

        this.context = context;

    }

    @Override
    protected Void doInBackground(Void... neverUsed) {
        // The permission is checked on every run. Without it the task returns null at once and
        // never queries the provider.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            importContacts();
        }


        return null;
    }


    private void importContacts() {
        final ContentResolver cr = context.getContentResolver();

        // The getColumnIndex lookups below must name columns from this projection, which holds the
        // contact id, the number and the display name.
        final String[] phoneProjection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME

        };

        // query may return null, and in that case the phone pass collects and writes nothing.
        final Cursor phoneCursor = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                phoneProjection, null, null, null);



        List<ContactEntry> phoneContacts = new ArrayList<>() ;
        List<SyncStatus> phoneItems = new ArrayList<>();


        final AlbumDataSource dataSource =   AlbumDataSource.getInstance(context);
        try {

            dataSource.open();

            if (phoneCursor != null) {
                logger.info("STarted reading contacts");
                while (phoneCursor.moveToNext()) {
                    // The provider returns one row per phone number, so a contact with two numbers
                    // yields two entries with the same contact id.
                    final long id =
                            phoneCursor.getLong(phoneCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    final String name = phoneCursor
                            .getString(phoneCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    final String number = phoneCursor
                            .getString(phoneCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));


                    logger.debug(" name " + name + " id  "+id + " number "+number);

                    //only names that contain a letter


                    if(!StringUtils.isNullOrEmpty(number))
                    {
                        // Duplicates are checked only against the database, not against
                        // phoneItems. A number that appears twice within one pass is therefore
                        // collected each time it appears.
                        if(containsLetter(name) && !dataSource.hasContactItem(number,SyncStatus.STATUS_DONE))
                        {
                            ContactEntry contactEntry = new ContactEntry();
                            contactEntry.setName(name);
                            contactEntry.setContactId(id);
                            phoneContacts.add(contactEntry);
                            // Each SyncStatus pairs by index with the ContactEntry added just
                            // before it, and insertContactsAndItems receives both lists in that order.
                            SyncStatus syncStatus = new SyncStatus();
                            // The contact id goes into both the ContactEntry and its SyncStatus,
                            // which ties each pair together beyond their shared list index.
                            syncStatus.setLastSuccessTime(id);
                            syncStatus.setMessage(number);
                            syncStatus.setStatus(SyncStatus.STATUS_DONE);
                            phoneItems.add(syncStatus);
                        }
                    }



                }

                // Everything collected in the pass is written in a single insertContactsAndItems call
                // after the cursor is read.
                phoneCursor.close();

                //try bulk insert
                dataSource.insertContactsAndItems(phoneContacts,phoneItems);



            }



        } catch (SQLException e) {
            // The error is only logged. finally then closes the cursor and the source, and the
            // method goes on to the email pass.
            logger.info("Failed to import phone contacts: " + e);
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
            // The source is closed after the phone pass and opened again for the email pass.
            dataSource.close();
        }



        // The address column comes from CommonDataKinds.Email, while the name column is taken from
        // ContactsContract.Contacts.
        final String[] emailProjection = new String[]{
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.Contacts.DISPLAY_NAME


        };

        final Cursor emailCursor = cr.query( ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                emailProjection, null, null, null);

        List<SyncStatus> emailItems = new ArrayList<>();
        List<ContactEntry> emailContacts = new ArrayList<>() ;

        try {
            dataSource.open();
            if (emailCursor != null) {
                while (emailCursor.moveToNext()) {
                    final long id =
                            emailCursor.getLong(emailCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
                    final String name = emailCursor
                            .getString(emailCursor
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // The email address comes from Email.DATA.
                    final String email = emailCursor
                            .getString(emailCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

                    if(!StringUtils.isNullOrEmpty(email))
                    {
                        // Unlike the phone pass there is no containsLetter filter, and the
                        // duplicate check passes STATUS_IDLE where the phone pass passes
                        // STATUS_DONE.
                        if( !dataSource.hasContactItem(email,SyncStatus.STATUS_IDLE))
                        {
                            ContactEntry contactEntry = new ContactEntry();
                            contactEntry.setName(name);
                            contactEntry.setContactId(id);
                            emailContacts.add(contactEntry);
                            SyncStatus syncStatus = new SyncStatus();
                            syncStatus.setLastSuccessTime(id);
                            syncStatus.setMessage(email);
                            syncStatus.setStatus(SyncStatus.STATUS_IDLE);
                            emailItems.add(syncStatus);
                        }
                    }



                }

                emailCursor.close();
                // The list is written even when empty, such as when every address is already
                // stored.
                dataSource.insertContactsAndItems(emailContacts,emailItems);
                logger.info("STopped reading contacts");

            }

        } catch (SQLException e) {
            logger.info("Failed to import email contacts: " + e);
            // This return is the last statement in either case, and finally still closes the
            // cursor and the source.
            return;
        } finally {
            if (emailCursor != null) {
                emailCursor.close();
            }
            dataSource.close();
        }



    }


    /**
     * Returns true at the first character Character.isLetter accepts, so "Jo 2" gives true and "+1
     * 555" gives false. A string with no letters, including an empty one, is logged and gives
     * false.
     */
    public boolean containsLetter(String s) {
        for(char c:s.toCharArray()){
            if(Character.isLetter(c)){
                return true;
            }

        }
        logger.debug(" no letter "+s);
        return false;
    }


}
