/*
 * Map cluster item for one photo, holding its position, titles, owner, creation time, sort order,
 * and local and remote image locations. Clustering code reads it through MyClusterItem, and it can
 * build a small preview bitmap from the local file on demand. It is Parcelable, so it can be
 * passed between components; writeToParcel and the Parcel constructor must keep the same field
 * order, and CREATOR, built from ImageItemCreator, connects the two.
 */
package com.selletix.ui.custom_components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.selletix.utils.StringUtils;

import java.io.File;

/**
 * This class represents a single ClusterItem in the map view, one image
 */
public class ImageItem implements MyClusterItem {

    /**
     * Identifier that is stored and parcelled but has no getter.
     */
    private final String imageId;
    private LatLng location;
    private String title;
    /**
     * Value returned by getSortOrder; both constructors always overwrite this initializer.
     */
    private long sortOrder = 0;
    private final long createdAt;
    private final String owner;
    private final String filePath;
    private final String thumbnailUrl;
    private final String fullUrl;
    private final String caption;
    private String subtitle;

    public ImageItem(LatLng location, String imageId, String title, long createdAt, String owner, long sortOrder, String caption, String filePath, String thumbnailUrl, String fullUrl, String subtitle) {
        this.imageId = imageId;
        this.caption = caption;
        this.filePath = filePath;
        this.thumbnailUrl = thumbnailUrl;
        this.fullUrl = fullUrl;
        this.location = location;
        this.title = title;
        this.createdAt = createdAt;
        this.sortOrder = sortOrder;
        this.owner = owner;
        this.subtitle = subtitle;
    }

    @Override
    public LatLng getPosition() {
        return location;
    }

    @Override
    public Bitmap getThumbnail() {
        // Stays null when there is no path, when the file is missing, or when decoding fails.
        Bitmap  bitmap = null;
        if (!StringUtils.isNullOrEmpty(filePath)) {
            File f = new File(filePath);
            if (f.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image dimensions into options, without allocating
                // any pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                int sampleSize = 1;
                // Doubles the sample size while the halved size stays at least 50 px on both
                // sides. For example, a 400x300 image gives a sample size of 4 and decodes to
                // about 100x75. If the bounds pass fails, the sizes are negative, the loop is
                // skipped and the sample size stays 1.
                while (options.outWidth / (sampleSize * 2) >= 50 && options.outHeight / (sampleSize * 2) >= 50) {
                    sampleSize *= 2;
                }
                // Powers of two are the sample sizes the decoder honours exactly.
                options.inSampleSize = sampleSize;
                // The second pass decodes the pixels at the reduced size.
                options.inJustDecodeBounds = false;


                bitmap = BitmapFactory.decodeFile(filePath, options);
            }
        }
        return bitmap;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String getFullUrl() {
        return fullUrl;
    }

    @Override
    public Long getCreatedAt() {
        // Autoboxes the primitive field, so this never returns null.
        return createdAt;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Double getLatitude() {
        // Requires a non-null location; the latitude is boxed into a Double.
        return location.latitude;
    }

    @Override
    public Double getLongitude() {
        return location.longitude;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public long getSortOrder() {
        return sortOrder;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly.
        dest.writeString(this.imageId);
        dest.writeString(this.caption);
        dest.writeString(this.title);
        dest.writeLong(this.createdAt);
        dest.writeString(this.owner);
        dest.writeString(this.filePath);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.fullUrl);
        dest.writeString(this.subtitle);
        // The LatLng is written as a nested Parcelable together with its class name, which is why
        // reading it back needs a class loader.
        dest.writeParcelable(this.location, flags);
        dest.writeLong(this.sortOrder);
    }

    /**
     * Raw, untyped Creator; Android looks up this static field by name when it unparcels an
     * ImageItem.
     */
    public static final Parcelable.Creator CREATOR = new ImageItemCreator();

    /**
     * Reads the fields in writeToParcel's order.
     */
    ImageItem(Parcel in) {
        this.imageId = in.readString();
        this.caption = in.readString();
        this.title = in.readString();
        this.createdAt = in.readLong();
        this.owner = in.readString();
        this.filePath = in.readString();
        this.thumbnailUrl = in.readString();
        this.fullUrl = in.readString();
        this.subtitle = in.readString();
        // The class loader lets readParcelable resolve the LatLng class named in the parcel.
        this.location = in.readParcelable(LatLng.class.getClassLoader());
        // Read last to mirror writeToParcel, which writes sortOrder after the location.
        this.sortOrder = in.readLong();
    }
}
