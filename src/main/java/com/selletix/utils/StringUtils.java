package com.selletix.utils;

import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;

import com.selletix.db.Photo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Text, date and input helpers. Times are "yyyy-MM-dd HH:mm:ss": SQLite CURRENT_TIMESTAMP and the
 * server's own times are UTC (parseTimestamp, formatTimestamp); clicked_time_local is the device's
 * wall clock, as formatDate writes it (toEpochMillis). Display formats use the device zone.
 */
public class StringUtils {

    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String EXIF_FORMAT = "yyyy:MM:dd HH:mm:ss";

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    // Null-safe equals: two nulls are equal.
    public static boolean areEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    // Formats in the device zone.
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(millis);
    }

    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isThisYear(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return Calendar.getInstance().get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }

    // A UTC "yyyy-MM-dd HH:mm:ss" time in millis; 0 when it can't be read.
    public static long parseTimestamp(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return parse(format, timestamp, 0);
    }

    // The server's own UTC "yyyy-MM-dd HH:mm:ss" form of a time, as parseTimestamp reads it.
    public static String formatTimestamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(millis);
    }

    // A device-zone "yyyy-MM-dd HH:mm:ss" time (clicked_time_local) in millis; 0 when it can't
    // be read.
    public static long toEpochMillis(String localTime) {
        return parse(new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US), localTime, 0);
    }

    // An EXIF date "yyyy:MM:dd HH:mm:ss" (device zone); the current time when it can't be read.
    public static long dateToMillis(String exifDate) {
        return parse(new SimpleDateFormat(EXIF_FORMAT, Locale.US), exifDate,
                System.currentTimeMillis());
    }

    private static long parse(SimpleDateFormat format, String text, long fallback) {
        if (isNullOrEmpty(text)) {
            return fallback;
        }
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    // The path part of a URL; a file URL gives the local file's path.
    public static String toPath(String url) {
        return Uri.parse(url).getPath();
    }

    // Position of the photo with the same local id, or -1.
    public static int indexOfPhoto(List<Photo> photos, Photo photo) {
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i) != null && photos.get(i).getOwnerId() == photo.getOwnerId()) {
                return i;
            }
        }
        return -1;
    }

    // Keeps the digits and '+' only: "+44 (0) 7700-900" gives "+4407700900".
    public static String normalizePhoneNumber(String phoneNumber) {
        return phoneNumber.replaceAll("[^+0-9]", "");
    }

    // Drops emoji and other symbol characters from captions, descriptions and comments.
    public static InputFilter textInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return keep(source, start, end, false);
            }
        };
    }

    // Names keep letters, spaces, '.', '\'' and '-'.
    public static InputFilter getNameInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return keep(source, start, end, true);
            }
        };
    }

    // null keeps the input as typed; otherwise the kept characters.
    private static CharSequence keep(CharSequence source, int start, int end, boolean name) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean ok = name
                    ? Character.isLetter(c) || c == ' ' || c == '.' || c == '\'' || c == '-'
                    : !Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL;
            if (ok) {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept.toString();
    }
}
