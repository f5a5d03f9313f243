/*
 * Shows a user profile in one of two forms. For the signed-in user it shows an editable photo,
 * cover, name and phone number; when the intent names a different email it shows a read-only view
 * filled by ProfileAlbumsTask. onCreate sets isSelf by comparing the intent's email with the
 * stored self email. For the own profile it reads the contact and albums from AlbumDataSource and
 * starts ProfileDetailsTask. Picked images come back through onActivityResult by request code and
 * go to ProfilePhotoUploadTask or UpdateCoverPhotoTask. The album list's scroll state is captured
 * in onPause, saved with the instance state and restored once in loadAlbums.
 */
package com.selletix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selletix.tasks.ProfileAlbumsTask;
import com.selletix.tasks.ProfileDetailsTask;
import com.selletix.tasks.UpdateCoverPhotoTask;
import com.selletix.tasks.LoadUserTask;
import com.selletix.tasks.ProfilePhotoUploadTask;
import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.AlbumListAdapter;
import com.selletix.ui.custom_components.AlbumItem;
import com.selletix.ui.custom_components.ImageViewFabBehavior;
import com.selletix.utils.FileUtils;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;
import com.selletix.utils.UriUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Starts as true, so a profile opened without an email extra is the user's own; only a
     * differing email sets it to false.
     */
    private boolean isSelf = true;
    /**
     * Filled by loadAlbums; it is created only in the own-profile branch.
     */
    private List<AlbumItem> albumItems;
    private ImageView profileImage;
    private ImageView coverPhoto;
    /**
     * Content URI of the last picked profile image; it is saved as a string and parsed back on
     * recreation.
     */
    private Uri imageCaptureUri;
    private List<Album> albums;
    /**
     * Local path or URL of the current profile image, taken from the contact and updated after
     * each pick.
     */
    private String imagePath;
    private RecyclerView albumListView;
    private final int spanCount = 4;
    private LinearLayoutManager layoutManager;
    /**
     * Scroll state of the album list, taken in onPause and applied once by loadAlbums, which then
     * clears it.
     */
    private Parcelable layoutManagerState;
    private String uri;
    /**
     * Application context, set in onCreate before any of the uses below.
     */
    Context context;
    private final HindSitesLogger logger = new HindSitesLogger(ProfileActivity.this.getClass().getName());
    private String email;
    TextView userName;
    /**
     * These two flags are read only from launch extras and take effect at the end of onCreate,
     * after every view is set up.
     */
    private boolean showProfileDialog = false;
    private boolean showEditNumber = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // COLLAPSING TOOLBAR LAYOUT

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // A transparent expanded-title colour hides the title while the header is expanded.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

        if (savedInstanceState != null) {
            uri = savedInstanceState.getString("uri");
            if (savedInstanceState.containsKey("mImageCaptureUri"))
                imageCaptureUri = Uri.parse(savedInstanceState.getString("mImageCaptureUri"));
            layoutManagerState = savedInstanceState.getParcelable("layoutManagerState");
        } else if (getIntent().getExtras() != null) {

            uri = getIntent().getExtras().getString("uri");
            if (getIntent().getExtras().containsKey("showProfileDialog"))
                showProfileDialog = getIntent().getExtras().getBoolean("showProfileDialog");
            if (getIntent().getExtras().containsKey("showEditNumber"))
                showEditNumber = getIntent().getExtras().getBoolean("showEditNumber");
            if (getIntent().getExtras().containsKey("email")) {
                email = getIntent().getExtras().getString("email");

                AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
                try {
                    dataSource.open();
                    String uSelfemail = dataSource.getSelfEmail();
                    // Any email other than the stored self email, including one that differs only
                    // in letter case, turns this into a view of another user.
                    if (!email.equals(uSelfemail)) {
                        isSelf = false;
                    }
                    logger.log(" show self " + isSelf);
                    logger.log(" email  " + email);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        context = getApplicationContext();

        profileImage = (ImageView) findViewById(R.id.login_profile_image);
        coverPhoto = (ImageView) findViewById(R.id.user_cover_photo);

        TextView albumLabel = (TextView) findViewById(R.id.albumsTitle);
        EditText emailView = (EditText) findViewById(R.id.userEmailTextView);
        // Removing the key listener stops the email field from being edited by typing.
        emailView.setKeyListener(null);

        //profile image fab behavior
        ViewGroup.LayoutParams params = profileImage.getLayoutParams();
        // This cast throws unless the profile image's parent is a CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) params;
        layoutParams.setBehavior(new ImageViewFabBehavior(context));
        profileImage.requestLayout();

        ImageView editProfile = (ImageView) findViewById(R.id.edit_profile_icon);
        userName = (TextView) findViewById(R.id.user_name);

        albumListView = (RecyclerView) findViewById(R.id.albumList);

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // The cover spans the full width and a third of the height; for example, a 1080 x 1920 px
        // screen gives 1080 x 640 px.
        int height = metrics.heightPixels / 3;

        coverPhoto.getLayoutParams().width = width;
        coverPhoto.getLayoutParams().height = height;
        coverPhoto.requestLayout();
        coverPhoto.setImageDrawable(getResources().getDrawable(R.drawable.usercover));
        // Multiplying by light gray darkens the default cover image.
        coverPhoto.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        Contact contact;
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
            dataSource.open();
            if (isSelf) {

                String userEmail = dataSource.getSelfEmail();
                contact = dataSource.getUserByGoogleId(userEmail);
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
                View view = findViewById(android.R.id.content);
                // Fills in the rest of the profile in the background, using the root content view.
                new ProfileDetailsTask(getApplicationContext(), userEmail, ProfileActivity.this, view).execute();

                userName.setKeyListener(null);
                userName.setOnClickListener(new EditNameClickListener(ProfileActivity.this, dataSource, userEmail ));

                albumItems = new ArrayList<>();
                albums = dataSource.getAlbumsNotViewer();
                albumLabel.setText("My Albums (" + albums.size() + ")");
                TextView albumCount = (TextView) view.findViewById(R.id.albums);

                int count = albums.size();
                SpannableString spanString;
                // A single album reads "1 " followed by the singular label; every other count,
                // including 0, uses the plural label.
                if (count == 1) {
                    spanString = new SpannableString("1 \n" + context.getResources().getString(R.string.text_album));
                } else {
                    spanString = new SpannableString(count + "\n" + context.getResources().getString(R.string.text_albums));
                }
                // The spans cover only the number's digits. Example: 12 albums give index 2, so
                // "12" is styled and the label is not; for 1, the trailing space is left unstyled.
                int index = String.valueOf(count).length();

                spanString.setSpan(new StyleSpan(Typeface.NORMAL), 0, index, 0);
                spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_text)), 0, index, 0);
                spanString.setSpan(new RelativeSizeSpan(1.2f), 0, index, 0);

                albumCount.setText(spanString);

                // Both branches call loadAlbums; only the list's visibility differs.
                if (albums.isEmpty()) {
                    albumListView.setVisibility(View.GONE);
                    loadAlbums(dataSource);

                } else {
                    albumListView.setVisibility(View.VISIBLE);
                    loadAlbums(dataSource);

                }

                profileImage.setOnClickListener(new ProfileSaveClickListener(ProfileActivity.this));
                coverPhoto.setOnClickListener(new ProfileCoverPhotoClickListener(ProfileActivity.this));
                userName.setText(contact.getName());
                getSupportActionBar().setTitle(contact.getName());
                emailView.setText(contact.getSubtitle());
                if (contact.getDescription() != null) {
                    // The description holds the profile image: a local file path is loaded as a
                    // File, anything else as a URL, and both are cropped to a circle.
                    if (FileUtils.isLocalFile(contact.getDescription())) {

                        Glide.with(getApplicationContext()).load(new File(contact.getDescription())).bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getApplicationContext())}).into(profileImage);
                    } else {
                        Glide.with(getApplicationContext()).load(contact.getDescription()).bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getApplicationContext())}).into(profileImage);
                    }
                    imagePath = contact.getDescription();
                }

                // The address field holds the cover photo's local file path.
                if (contact.getAddress() != null) {
                    Glide.with(getApplicationContext()).load(new File(contact.getAddress())).into(coverPhoto);
                }

            } else {

                editProfile.setVisibility(View.GONE);
                View view = findViewById(android.R.id.content);
                // Another user's albums are fetched by email in the background; this branch reads
                // no local contact or album list.
                new ProfileAlbumsTask(getApplicationContext(), email, ProfileActivity.this, view).execute();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {

            dataSource.close();
        }
        if (showProfileDialog) {
            pickProfilePhoto();
        }
        // The checklist's "Add your phone number" asks for the number to verify.
        if (showEditNumber) {
            editPhoneNumber();
        }
    }

    /**
     * Asks for the phone number with its country code; saving asks the server to text a
     * verification code to it.
     */
    final void editPhoneNumber() {
        // The view is inflated with no parent because it becomes the dialog's content.
        View layout = getLayoutInflater().inflate(R.layout.dialog_edit_countrycode, null);
        EditText codeEdit = (EditText) layout.findViewById(R.id.codeEditText);
        EditText phoneEdit = (EditText) layout.findViewById(R.id.phoneText);
        // This is only a hint; the field itself starts empty.
        codeEdit.setHint("+91");
        new android.support.v7.app.AlertDialog.Builder(this, R.style.StyleDialog)
                .setTitle(R.string.title_edit_number)
                .setView(layout)
                .setPositiveButton(R.string.button_save, new EditNumberSaveListener(this, codeEdit, phoneEdit))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Asks for the code texted to phoneNumber; saving submits it.
     */
    public void askVerificationCode(String phoneNumber) {
        EditText codeEdit = new EditText(this);
        // The numeric input type brings up a number keyboard for the code.
        codeEdit.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        new android.support.v7.app.AlertDialog.Builder(this, R.style.StyleDialog)
                .setTitle(getString(R.string.title_verification_code, phoneNumber))
                .setView(codeEdit)
                .setPositiveButton(R.string.button_save, new VerificationCodeSaveListener(this, phoneNumber, codeEdit))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissionsString[], int grantResults[]) {
        switch (requestCode) {
            // For request code 1, a granted first permission opens the photo picker; a denial or
            // an empty result does nothing.
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickProfilePhoto();
                }

                return;
        }

    }


    private void loadAlbums(AlbumDataSource dataSource) {
        // Reads each album's user count from the data source, so the caller must have opened it
        // first.
        for (Album album : albums) {
            long userCount = dataSource.getUserCount(album.getAlbumId());
            albumItems.add(new AlbumItem(album.getAlbumId(), album.getAlbumName(), album.getCover(), userCount, album.getIsPublic()));
        }
        AlbumListAdapter adapter = new AlbumListAdapter(getApplicationContext(), ProfileActivity.this, albumItems);
        albumListView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getApplication());
        albumListView.setLayoutManager(layoutManager);
        // Restoring after the adapter and layout manager are set returns the list to its previous
        // scroll position; clearing the state stops later loads from applying it again.
        if (layoutManagerState != null) {
            layoutManager.onRestoreInstanceState(layoutManagerState);
            layoutManagerState = null;
        }
    }


    final void pickProfilePhoto() {

        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            // EXTRA_LOCAL_ONLY limits the choice to images already on the device; the result
            // returns to onActivityResult with request code 2.
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_profile_photo)), 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uri", uri);
        // Stored as a string because onCreate rebuilds it with Uri.parse.
        if (imageCaptureUri != null) {
            outState.putString("mImageCaptureUri", imageCaptureUri.toString());
        }
        if (layoutManagerState != null) {
            outState.putParcelable("layoutManagerState", layoutManagerState);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) return;


        // results for request code 64207 are not handled here
        if (requestCode != 64207) {
            switch (requestCode) {
                case 4:
                    // Request code 4 updates the cover photo: the content URI is turned into a
                    // file path for UpdateCoverPhotoTask.
                    logger.log("asd : " + UriUtils.getFilePath(intent.getData(), context));
                    String coverPhotoPath = UriUtils.getFilePath(intent.getData(), context);
                    new UpdateCoverPhotoTask(getApplicationContext(), coverPhotoPath, ProfileActivity.this, coverPhoto).execute();
                    break;
                case 3:
                    // Request code 3 carries its path in the intent's action string, which is
                    // parsed as a URI.
                    String path = Uri.parse(intent.getAction()).getPath();
                    imagePath = path;
                    new ProfilePhotoUploadTask(getApplicationContext(), path, ProfileActivity.this, profileImage, userName.getText().toString()).execute();

                    break;

                case 2:
                    // Request code 2 is the result of pickProfilePhoto. The URI is kept for saved
                    // state, and the resolved path is uploaded together with the name currently
                    // shown.
                    if (intent != null && intent.getData() != null) {
                        imageCaptureUri = intent.getData();
                        imagePath = UriUtils.getFilePath(imageCaptureUri, getApplicationContext());
                        new ProfilePhotoUploadTask(getApplicationContext(), imagePath, ProfileActivity.this, profileImage, userName.getText().toString()).execute();
                    }
                    break;
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs each time the menu is prepared, so clearing first stops the items from being
        // added again.
        menu.clear();
        if (isSelf) {
            getMenuInflater().inflate(R.menu.menu_profile_self, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_profile, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = true;
        if (id == R.id.action_share_profile) {
            shareProfile();
        } else if (id == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    private void shareProfile() {
        // check if online
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            String userEmail = email;
            logger.log(" share profile clciked");

            // An own profile opened without an email extra has no stored email, so the self email
            // is read from the database.
            if (StringUtils.isNullOrEmpty(userEmail)) {

                AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
                try {
                    dataSource.open();
                    userEmail = dataSource.getSelfEmail();
                    new LoadUserTask(getApplicationContext(), ProfileActivity.this, userEmail).execute();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    dataSource.close();
                }
            } else {
                new LoadUserTask(getApplicationContext(), ProfileActivity.this, userEmail).execute();
            }
        } else {
            // When offline, only a short toast is shown and no task starts.
            Toast.makeText(getApplicationContext(), R.string.toast_no_internet, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onPause() {
        // Stays null until loadAlbums has run, for example on another user's profile.
        if (layoutManager != null)
            layoutManagerState = layoutManager.onSaveInstanceState();
        super.onPause();
    }
}
