/*
 * Draws text avatars as PNG files on external storage, tells such files and other local files
 * apart from remote paths, and starts the small intents the app's lists use. createTextAvatarPath
 * keeps one file per uppercased text and reuses it by name, and isLetterThumbnail recognises those
 * files by the same name prefix. The other methods stand alone, and each uses the given Activity
 * to start an intent or reach a system service.
 */
package com.selletix.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.selletix.hindsites.R;
import com.selletix.ui.activity.ProfileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Text avatars, local file checks and the small intents the lists start.
 */
public class FileUtils {

    private static final String AVATAR_PREFIX = "letter_";
    private static final int AVATAR_SIZE = 200;
    private static final int[] AVATAR_COLORS = {R.color.material_accent1, R.color.material_accent5,
            R.color.material_accent8, R.color.material_accent10};

    /**
     * A square PNG with the text (a first letter, or "+N") centred in white on a coloured
     * background, saved once per text in the app's users folder. Returns its path.
     */
    public static String createTextAvatarPath(String text, Context context) {
        // Uppercasing makes "a" and "A" share one cached file and one colour.
        String label = text.toUpperCase();
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator
                + context.getString(R.string.hindsites_folder_name) + File.separator
                + context.getString(R.string.users_folder_name));
        File file = new File(folder, AVATAR_PREFIX + label + ".png");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        // The result is ignored; if the folder can't be made, opening the stream throws an
        // IOException, which is caught below, and the write counts as failed.
        folder.mkdirs();

        Bitmap bitmap = Bitmap.createBitmap(AVATAR_SIZE, AVATAR_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Masking the sign bit keeps the index non-negative for negative hash codes: "A" hashes to
        // 65, and 65 % 4 = 1 picks material_accent5.
        int color = AVATAR_COLORS[(label.hashCode() & 0x7fffffff) % AVATAR_COLORS.length];
        canvas.drawColor(context.getResources().getColor(color));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(AVATAR_SIZE / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative and descent positive, so subtracting half their sum from the centre
        // places the glyphs' middle on the vertical centre.
        float baseline = AVATAR_SIZE / 2 - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(label, AVATAR_SIZE / 2, baseline, paint);

        FileOutputStream out = null;
        boolean written = false;
        try {
            out = new FileOutputStream(file);
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // A failed close may leave the PNG incomplete, so it also counts as a failed
                    // write.
                    written = false;
                    e.printStackTrace();
                }
            }
        }
        if (!written) {
            // Removing a partial file stops the exists() check above from reusing it on the next
            // call.
            file.delete();
        }
        // The path is returned even when the file was removed, so isLocalFile gives false for it.
        return file.getAbsolutePath();
    }

    // True for a path that createTextAvatarPath made.
    public static boolean isLetterThumbnail(String path) {
        return path != null && new File(path).getName().startsWith(AVATAR_PREFIX);
    }

    // True when the path names a file on the device (false for URLs and missing files).
    public static boolean isLocalFile(String path) {
        return path != null && new File(path).isFile();
    }

    // Opens ProfileActivity for the user with this email.
    public static void openUserProfile(Activity activity, String email) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        Bundle extras = new Bundle();
        extras.putString("email", email);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    public static void share(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // The chooser lets the user pick a target app each time.
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static void copyToClipboard(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void composeEmail(Activity activity, String email) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    public static void dialPhoneNumber(Activity activity, String phoneNumber) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }
}
