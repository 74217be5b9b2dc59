/*
 * Wires the image picker dialog's two buttons once its view exists. pickButton gets an
 * ImagePickClickListener and cameraButton an ImageCameraClickListener, each built with this
 * binding and the dialog fragment. findRequiredView fails with its description string if either
 * button is missing from the layout, and unbind does nothing.
 */
package com.garlania.calrotia.android.ui.diaog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlania.calrotia.android.R;

import account.dialog.ImagePickClickListener;
import account.dialog.ImageCameraClickListener;

/**
 * Neither button is kept on the fragment; each only gets the listener that calls its handler.
 */
public final class ImagePickerDialogFragment_ViewBinding implements Unbinder {
  public ImagePickerDialogFragment_ViewBinding(ImagePickerDialogFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.pickButton, "method 'onClickPickButton$app_productionRelease'");
    view.setOnClickListener(new ImagePickClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cameraButton, "method 'onClickCameraButton$app_productionRelease'");
    view.setOnClickListener(new ImageCameraClickListener(this, target));
  }

  @Override
  public void unbind() {
  }
}
