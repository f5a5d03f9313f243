/*
 * OK handler for the non-admin notice from ContributorDeleteClickListener. It keeps that listener
 * but runs no code, so the dialog closes on its default behaviour.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;

class DeleteDialogOkListener implements DialogInterface.OnClickListener {
  final ContributorDeleteClickListener parentListener;

  DeleteDialogOkListener(ContributorDeleteClickListener listener) {
    this.parentListener = listener;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // only dismisses the dialog
  }
}
