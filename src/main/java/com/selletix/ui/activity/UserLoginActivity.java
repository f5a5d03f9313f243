/*
 * Sign-up screen that collects the user's email, display name and optional profile picture.
 * onCreate fills the email from the first device account whose name looks like an email address,
 * blocks typing in that field, and hands this activity to its click and key listeners. Results
 * from the account chooser and the image pickers return through onActivityResult, which updates
 * the email field or imagePath and the circular preview. attemptSignUp checks the network and the
 * required fields, stores the email locally, then starts GcmRegistrationTask with the name, email
 * and image path.
 */
package com.selletix.ui.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.AccountPicker;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.tasks.GcmRegistrationTask;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;
import com.selletix.utils.UriUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.regex.Pattern;

/**
 * User account and profile picture for HindSites.
 */
public class UserLoginActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * These request codes tell onActivityResult which of the three result sources answered, so
     * they must stay distinct.
     */
    private static final int CAPTURE_CAMERA_ACTIVITY_CHOOSE_PROFILE_PIC = 2;

    private static final int CAPTURE_CAMERA_ACTIVITY_CHOOSE_CAMERA = 3;

    private static final int CAPTURE_CHOOSE_ACCOUNT = 4;

    private EditText emailField;
    private EditText nameField;
    private ImageView profileImage;
    /**
     * File path of the chosen profile picture. It is null until a picture is chosen, and
     * attemptSignUp replaces null or empty with an empty string.
     */
    private String imagePath;
    /**
     * Saved across recreation under mImageCaptureUri and restored in onCreate.
     */
    private Uri imageUri;

    private final HindSitesLogger logger = new HindSitesLogger(this.getClass().getName());

    Context appContext;

    /**
     * Name of the first device account that matches the email pattern, or null when none matches.
     */
    private String detectedEmail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        profileImage = (ImageView) findViewById(R.id.login_profile_image);

        emailField = (EditText) findViewById(R.id.userEmailTextView);
        // A null key listener blocks typing, so the email changes only through code, such as the
        // account chooser result.
        emailField.setKeyListener(null);

        appContext = getApplicationContext();

        nameField = (EditText) findViewById(R.id.user_name);
        // Name input must pass the project's name filter and is capped at the length given by the
        // max_length_user_name resource.
        nameField.setFilters(new InputFilter[] {
                StringUtils.getNameInputFilter(),
                new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_length_user_name))
        });
        Button doneButton = (Button) findViewById(R.id.nextButton);

        // Restores the image URI kept by onSaveInstanceState when the activity is recreated, for
        // example after rotation.
        if (savedInstanceState != null && savedInstanceState.containsKey("mImageCaptureUri")) {
            imageUri = Uri.parse(savedInstanceState.getString("mImageCaptureUri"));

        }
        toolbar.setTitle(getString(R.string.title_activity_user_login));
        setSupportActionBar(toolbar);
        doneButton.setText(getString(R.string.button_next));
        doneButton.setVisibility(View.VISIBLE);

        // The placeholder avatar, cropped to a circle, shows until a picture is picked.
        Glide.with(getApplicationContext()).load(R.drawable.placeholder_user).bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(getApplicationContext())).into(profileImage);

        TextView terms = (TextView) findViewById(R.id.terms);
        terms.setClickable(true);
        terms.setLinkTextColor(getResources().getColor(R.color.link));
        // LinkMovementMethod is what makes the link span in the terms text respond to taps.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        String text = getString(R.string.terms)
                +"<a href = 'http://www.app.example/legal/terms-of-service'> Terms of Service</a>";

        // Html.fromHtml turns the anchor tag into a clickable span.
        terms.setText(Html.fromHtml(text));



        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager accountManager = AccountManager.get(appContext);
        // getAccounts returns accounts of every type. The loop keeps the first name that matches
        // the email pattern and stops there.
        Account[] accounts = accountManager.getAccounts();

        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                detectedEmail = account.name;
                break;
            }
        }



        // Falls back to an empty field when no account name matched.
        if (!StringUtils.isNullOrEmpty(detectedEmail)) {
            emailField.setText(detectedEmail);
        } else {
            emailField.setText("");
        }

        doneButton.setOnClickListener(new UserLoginClickListener(this));

        emailField.setOnClickListener(new UserLoginActionClickListener(this));

        // Labels the keyboard's action key "Go", using KEYCODE_ENTER as its action id.
        nameField.setImeActionLabel("Go", KeyEvent.KEYCODE_ENTER);

        nameField.setOnKeyListener(new UserLoginKeyListener(this));

        profileImage.setOnClickListener(new UserLoginSaveClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 1 is the only permission result handled. A grant opens the image
            // picker; a denial or a cancelled request, which gives empty arrays, does nothing.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchImagePicker();

                }
                return;
            }
        }
    }

    /**
     * Returns false when it stops early with a toast (no network, empty email or empty name).
     * Returns true once the registration task has been started.
     */
    final boolean attemptSignUp() {
        boolean isError = true;
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            if (StringUtils.isNullOrEmpty(emailField.getText().toString())) {
                Toast.makeText(appContext, R.string.toast_login_email_string,
                        Toast.LENGTH_LONG).show();
                isError = false;
            } else if (StringUtils.isNullOrEmpty(nameField.getText().toString())) {
                Toast.makeText(appContext, R.string.toast_login_name_string,
                        Toast.LENGTH_LONG).show();
                isError = false;
            } else {
                // The email is stored locally before registration. A SQL failure is only printed,
                // and registration still starts.
                AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
                try {
                    dataSource.open();
                    logger.log( " my email "+emailField.getText().toString());
                    dataSource.insertSelfEmail(emailField.getText().toString());
                    logger.log("my email after "+dataSource.getSelfEmail());
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    dataSource.close();
                }
                logger.log(imagePath);
                // A null path becomes an empty string, so the task always receives a non-null
                // path.
                if (StringUtils.isNullOrEmpty(imagePath)){
                    imagePath = "";
                }
                // Runs on the thread pool so it does not wait behind other AsyncTasks on the
                // serial executor.
                new GcmRegistrationTask(
                        getApplicationContext(),
                        nameField.getText().toString(),
                        emailField.getText().toString(),
                        imagePath,
                        this,
                        ""
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            Toast.makeText(appContext, R.string.toast_no_internet, Toast.LENGTH_LONG).show();
            isError = false;
        }

        return isError;
    }

    final void launchAccountPicker() {
        // Limits the chooser to Google accounts. The true argument asks for the chooser to appear
        // even when only one account exists.
        String[] googleAccount = new String[] { "com.google" };
        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                googleAccount, true, null, null, null, null);

        startActivityForResult(intent, CAPTURE_CHOOSE_ACCOUNT);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {

        // Non-OK results are ignored. The account result also needs non-null data, while the other
        // request codes pass this check even with null data.
        if ((resultCode == RESULT_OK) && ((requestCode != CAPTURE_CHOOSE_ACCOUNT) || (data != null))) {

            if (requestCode == CAPTURE_CHOOSE_ACCOUNT){
                // The chosen account name, read from KEY_ACCOUNT_NAME, replaces the email.
                emailField.setText(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));

            }
            else if (requestCode == CAPTURE_CAMERA_ACTIVITY_CHOOSE_CAMERA) {
                    // For this request code, the picture's location arrives as the intent's action
                    // string. It is parsed as a URI, and its path becomes imagePath.
                    String s = data.getAction();
                    Uri uri = Uri.parse(s);
                    String picturePath = uri.getPath();
                    imagePath = picturePath;
                    Glide.with(appContext).
                            load(new File(picturePath)).bitmapTransform(
                            new jp.wasabeef.glide.transformations.CropCircleTransformation(getApplicationContext())).into(profileImage);

            } else if (requestCode == CAPTURE_CAMERA_ACTIVITY_CHOOSE_PROFILE_PIC) {
                if (data != null) {
                    if (data.getData() != null) {
                        // A picked image URI is resolved to a file path through UriUtils and shown
                        // as a circular preview.
                        imageUri = data.getData();
                        imagePath = UriUtils.getFilePath(imageUri, getApplicationContext());
                        logger.log("path " + imagePath);
                        Glide.with(appContext).load(new File(imagePath)).bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(getApplicationContext())).into(profileImage);

                    }
                }
            }
        }

    }

    final void launchImagePicker() {
        // The timestamped name, tmp_avatar_<millis>.jpg, keeps separate calls from producing the
        // same file name.
        File fileTemp = new File(Environment.getExternalStorageDirectory(),
                "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        imageUri = Uri.fromFile(fileTemp);
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(Intent.createChooser(intent, getString(
                    R.string.choose_profile_photo)), CAPTURE_CAMERA_ACTIVITY_CHOOSE_PROFILE_PIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a non-null URI is saved, matching the containsKey check in onCreate.
        if (imageUri != null) {
            outState.putString("mImageCaptureUri", imageUri.toString());
        }
    }

}
