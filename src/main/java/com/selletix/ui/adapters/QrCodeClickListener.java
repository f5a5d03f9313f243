/*
 * Shows the album's link as a QR code in a dialog when tapped, but only while online. It takes the
 * server id and name from the local Album row, or from adapter.album when albumId is -1. It builds
 * the URL with adapter.buildAlbumUrl, encodes it with ZXing and turns the matrix into a bitmap
 * with adapter.renderQrCode. With no server id nothing is shown; offline, a no-internet toast
 * appears.
 */
package com.selletix.ui.adapters;

import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;

class QrCodeClickListener implements View.OnClickListener {
    final ContactAdapter adapter;

    QrCodeClickListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String serverAlbumId = null;
        String albumName = null;
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            // -1 means no local album row, so the id and name come straight from adapter.album.
            if (adapter.albumId != -1L) {
                AlbumDataSource dataSource = AlbumDataSource.getInstance(adapter.context);
                try {
                    dataSource.open();
                    Album album = dataSource.getAlbum(adapter.albumId);
                    // A missing row or a SQLException leaves both values null, which ends the tap
                    // silently at the server id check below.
                    if (album != null) {
                        String coverLocalPath = album.getCover();
                        if (!StringUtils.isNullOrEmpty(coverLocalPath)) {
                            long photoId = dataSource.getPhotoIdByServerId(coverLocalPath);
                            dataSource.getPhotoLocalPath(photoId);
                        }
                        serverAlbumId = album.getServerAlbumId();
                        albumName = album.getAlbumName();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                serverAlbumId = adapter.album.getKey();
                albumName = adapter.album.getName();
            }
            if (!StringUtils.isNullOrEmpty(serverAlbumId)) {
                String qrCodeUrl = adapter.buildAlbumUrl(serverAlbumId, albumName);
                QRCodeWriter writer = new QRCodeWriter();
                try {
                    DisplayMetrics displayMetrics = adapter.context.getResources().getDisplayMetrics();
                    // The code is square at two thirds of the screen width; e.g. 1080 px wide
                    // gives 720 px.
                    int size = 2 * displayMetrics.widthPixels / 3;
                    // dialog is slightly larger than the QR code itself
                    int alertDialogWidth = (int) (2 * 32 * displayMetrics.density) + size;
                    // At density 3.0 the margins add 192 px to the width and 288 px to the height,
                    // giving a 912 by 1008 px window.
                    int alertDialogHeight = (int) (2 * 48 * displayMetrics.density) + size;
                    Bitmap qrCodeBitmap = adapter.renderQrCode(writer.encode(qrCodeUrl, BarcodeFormat.QR_CODE, size, size));

                    LayoutInflater inflater = adapter.activity.getLayoutInflater();
                    // The view is inflated without a parent, because the dialog supplies its own
                    // container through setView.
                    View dialogView = inflater.inflate(R.layout.dialog_qr_code, null, false);
                    ((ImageView) dialogView.findViewById(R.id.qrCodeImage)).setImageBitmap(qrCodeBitmap);
                    AlertDialog qrCodeDialog = new AlertDialog.Builder(adapter.activity, R.style.StyleDialog)
                            .setView(dialogView)
                            .create();
                    qrCodeDialog.show();
                    // The window size is applied after show(), so the computed size replaces the
                    // one the dialog takes when shown.
                    qrCodeDialog.getWindow().setLayout(alertDialogWidth, alertDialogHeight);
                } catch (WriterException e) {
                    // An encoding failure only prints the trace; no dialog or toast appears.
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
