/*
 * Wraps a layout whose root view is itself a TextPatternCameraView, so the binding has no children
 * to look up: getRoot and the public field refer to the same object. Both inflate overloads build
 * the tree from the layout resource and pass it to bind, which only null-checks and casts the
 * root.
 */
package io.gallero.sdk.ui.textpattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.textpattern.R;
import io.gallero.sdk.ui.view.textpattern.TextPatternCameraView;

public final class GalleroSdkActivityTextPatternScannerCameraBinding implements ViewBinding {
  @NonNull
  private final TextPatternCameraView rootView;

  @NonNull
  public final TextPatternCameraView textPatternScannerCameraView;

  private GalleroSdkActivityTextPatternScannerCameraBinding(
      @NonNull TextPatternCameraView rootView,
      @NonNull TextPatternCameraView textPatternScannerCameraView) {
    this.rootView = rootView;
    this.textPatternScannerCameraView = textPatternScannerCameraView;
  }

  @Override
  @NonNull
  public TextPatternCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityTextPatternScannerCameraBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityTextPatternScannerCameraBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that parent only supplies layout parameters; attaching
    // is done separately below when requested.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_text_pattern_scanner_camera, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityTextPatternScannerCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is some other view type.
    TextPatternCameraView textPatternScannerCameraView = (TextPatternCameraView) rootView;

    return new GalleroSdkActivityTextPatternScannerCameraBinding((TextPatternCameraView) rootView,
        textPatternScannerCameraView);
  }
}
