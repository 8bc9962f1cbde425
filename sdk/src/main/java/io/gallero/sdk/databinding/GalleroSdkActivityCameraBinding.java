/*
 * Turns the camera-activity layout into a typed holder. inflate builds the view tree from the
 * layout resource and hands the root to bind. bind looks up the single camera view, then either
 * returns a binding or throws with the missing ID's resource name.
 */
package io.gallero.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.R;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;

/**
 * Holds the views of the gallero_sdk_activity_camera layout. The root must be a FrameLayout that
 * contains a DocumentScannerCameraView with id cameraView.
 */
public final class GalleroSdkActivityCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DocumentScannerCameraView cameraView;

  private GalleroSdkActivityCameraBinding(@NonNull FrameLayout rootView,
      @NonNull DocumentScannerCameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   */
  @NonNull
  public static GalleroSdkActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false and done with addView below, so bind always receives the inflated
    // root rather than the parent; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id is set just before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.cameraView;
      DocumentScannerCameraView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even though the
      // camera view was found.
      return new GalleroSdkActivityCameraBinding((FrameLayout) rootView, cameraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
