/*
 * Turns the contributor link returned for QrCodeTask into a QR code dialog. On a reply it
 * dismisses the task's progress dialog and encodes the link at two thirds of the screen width. It
 * converts the matrix with task.toBitmap and shows the image in an AlertDialog sized to the code
 * plus density-scaled margins. A failure logs, dismisses the dialog if it is showing and shows the
 * generic toast.
 */
package com.selletix.tasks;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.model.LinkInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class QrCodeLinkCallback implements Callback {


    final QrCodeTask task;

    QrCodeLinkCallback(QrCodeTask task) {
        this.task = task;

    }


    @Override
    public void success(Object o, Response response) {
        // The raw Callback delivers an Object, which is cast to LinkInfo, so a reply of another
        // type throws ClassCastException here.
        onLinkCreated((LinkInfo) o, response);
    }


    public void onLinkCreated(LinkInfo linkInfo , Response response) {
        String username = linkInfo.getLink();
        // Dismissed before encoding, so an encoding error does not leave the spinner showing.
        task.progressDialog.dismiss();
        com.google.zxing.qrcode.QRCodeWriter writer = new com.google.zxing.qrcode.QRCodeWriter();
        try {

            DisplayMetrics dm = task.callerContext.getResources().getDisplayMetrics();
            // Integer math: a 1080-pixel-wide screen gives x = 720, a 720 by 720 code.
            int x = dm.widthPixels * 2 / 3;

            // dialog is the QR code size plus a density-scaled margin
            int dialogWidth = (int) (dm.density * 32.0F * 2.0F) + x;
            // With density 3 and x of 720, the width is 192 + 720 = 912 pixels and the height is
            // 288 + 720 = 1008 pixels.
            int dialogHeight = (int) (dm.density * 48.0F * 2.0F) + x;



            com.google.zxing.common.BitMatrix bitMatrix = writer.encode(username, com.google.zxing.BarcodeFormat.QR_CODE, x,x);
            Bitmap bitmap = task.toBitmap(bitMatrix);
            LayoutInflater li = task.activity.getLayoutInflater();
            //The dialog's layout

            View dialoglayout = li.inflate(R.layout.dialog_qr_code, null, false);
            ImageView qrCodeImage = (ImageView) dialoglayout.findViewById(R.id.qrCodeImage);
            qrCodeImage.setImageBitmap(bitmap);
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(task.activity, R.style.StyleDialog);



            builder.setView(dialoglayout);
            final android.support.v7.app.AlertDialog dialog = builder.create();

            dialog.show();
            // setLayout is called after show because the dialog window's size only takes effect
            // once the dialog is shown.
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);

        } catch (com.google.zxing.WriterException e) {
            // An encoding error is only printed, so no dialog and no toast appear.
            e.printStackTrace();
        }


    }

    @Override
    public void failure(RetrofitError error) {
        task.logger.debug("Link not created. " + error.getMessage());
        if (task.progressDialog != null && task.progressDialog.isShowing()) {
            task.progressDialog.dismiss();
        }
        Toast.makeText(task.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
    }
}
