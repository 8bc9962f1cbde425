/*
 * Gives typed access to the camera fragment layout. `inflate` loads the layout and can add it to a
 * parent. `bind` looks up the one required CameraView and wraps it together with the root
 * FrameLayout. A layout without that view fails inside `bind`, so the error shows up at inflation
 * rather than on later use.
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
import io.gallero.sdk.ui.view.camera.CameraView;

public final class GalleroSdkFragmentCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CameraView cameraView;

  private GalleroSdkFragmentCameraBinding(@NonNull FrameLayout rootView,
      @NonNull CameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkFragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the inflated root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes this call return the layout root rather than the
    // parent, which `bind` then casts to FrameLayout; attaching is done by hand below.
    View root = inflater.inflate(R.layout.gallero_sdk_fragment_camera, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFragmentCameraBinding bind(@NonNull View rootView) {
    int id = R.id.cameraView;
    CameraView cameraView = rootView.findViewById(id);
    if (cameraView == null) {
      // The full resource name, in the form "package:id/entry", goes into the message so the
      // missing view can be identified.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout in the layout file, or this cast throws ClassCastException.
    return new GalleroSdkFragmentCameraBinding((FrameLayout) rootView, cameraView);
  }
}
