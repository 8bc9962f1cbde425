/*
 * Binds the VIN scanner activity layout by inflating it, finding its one required camera view by
 * ID and keeping the root and that view in a typed holder. Both inflate overloads end in bind,
 * which either returns the holder or throws, naming the view it could not find.
 */
package io.gallero.sdk.ui.vin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.view.vin.VinScannerCameraView;
import io.gallero.sdk.ui.vin.R;

/**
 * Binding of `gallero_sdk_activity_vin_scanner` (root FrameLayout), written in the form of the committed bindings.
 */
public final class GalleroSdkActivityVinScannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VinScannerCameraView vinScannerCameraView;

  /**
   * The constructor is private and only bind calls it, after the camera view has been found, so
   * the field is never null.
   */
  private GalleroSdkActivityVinScannerBinding(@NonNull FrameLayout rootView, @NonNull VinScannerCameraView vinScannerCameraView) {
    this.rootView = rootView;
    this.vinScannerCameraView = vinScannerCameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityVinScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityVinScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, which is the view
    // bind expects. When attachToParent is true, the root is added by hand on the next step, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_vin_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityVinScannerBinding bind(@NonNull View rootView) {
    // A missing required view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.vinScannerCameraView;
      VinScannerCameraView vinScannerCameraView = ViewBindings.findChildViewById(rootView, id);
      if (vinScannerCameraView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new GalleroSdkActivityVinScannerBinding((FrameLayout) rootView, vinScannerCameraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
