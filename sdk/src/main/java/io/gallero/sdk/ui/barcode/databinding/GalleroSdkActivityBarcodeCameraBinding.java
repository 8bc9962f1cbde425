/*
 * Binds a layout whose root is itself a BarcodeCameraView. inflate loads the layout and hands its
 * root to bind, which casts the root and stores it twice, as the root and as barcodeCameraView, so
 * both fields always hold the same object.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.barcode.R;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView;

public final class GalleroSdkActivityBarcodeCameraBinding implements ViewBinding {
  @NonNull
  private final BarcodeCameraView rootView;

  @NonNull
  public final BarcodeCameraView barcodeCameraView;

  private GalleroSdkActivityBarcodeCameraBinding(@NonNull BarcodeCameraView rootView,
      @NonNull BarcodeCameraView barcodeCameraView) {
    this.rootView = rootView;
    this.barcodeCameraView = barcodeCameraView;
  }

  @Override
  @NonNull
  public BarcodeCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityBarcodeCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityBarcodeCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's root rather than parent, so bind
    // gets the BarcodeCameraView; parent is still passed so its layout parameters apply, and
    // attaching is done by hand.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_barcode_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityBarcodeCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is the view itself; a root of any other type fails here
    // with a ClassCastException.
    BarcodeCameraView barcodeCameraView = (BarcodeCameraView) rootView;

    return new GalleroSdkActivityBarcodeCameraBinding((BarcodeCameraView) rootView, barcodeCameraView);
  }
}
