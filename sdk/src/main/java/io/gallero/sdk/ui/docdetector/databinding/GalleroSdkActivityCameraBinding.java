/*
 * Binds the camera activity layout, whose root is the DocumentScannerCameraView itself, so no
 * child lookup is needed. Both inflate overloads end in bind, which stores the single view as both
 * the root and cameraView.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.docdetector.R;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;

public final class GalleroSdkActivityCameraBinding implements ViewBinding {
  @NonNull
  private final DocumentScannerCameraView rootView;

  @NonNull
  public final DocumentScannerCameraView cameraView;

  private GalleroSdkActivityCameraBinding(@NonNull DocumentScannerCameraView rootView,
      @NonNull DocumentScannerCameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public DocumentScannerCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added to parent afterwards, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Root and cameraView are the same object, and a root of any other type throws
    // ClassCastException here.
    DocumentScannerCameraView cameraView = (DocumentScannerCameraView) rootView;

    return new GalleroSdkActivityCameraBinding((DocumentScannerCameraView) rootView, cameraView);
  }
}
