package io.gallero.sdk.ui.docscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import io.gallero.sdk.ui.docscanner.R;
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView;

/**
 * Binding of `gallero_sdk_activity_finder_camera` (root FinderDocumentScannerCameraView), written in the form of the committed bindings.
 */
public final class GalleroSdkActivityFinderCameraBinding implements ViewBinding {
  @NonNull
  private final FinderDocumentScannerCameraView rootView;

  private GalleroSdkActivityFinderCameraBinding(@NonNull FinderDocumentScannerCameraView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FinderDocumentScannerCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityFinderCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityFinderCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_activity_finder_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityFinderCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new GalleroSdkActivityFinderCameraBinding((FinderDocumentScannerCameraView) rootView);
  }
}
