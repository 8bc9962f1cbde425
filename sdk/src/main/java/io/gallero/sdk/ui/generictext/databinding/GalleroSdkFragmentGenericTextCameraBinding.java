/*
 * Wraps the fragment layout whose root is a FrameLayout holding the TextDataScannerView. The
 * layout is inflated without attaching, optionally added to a parent, then passed to bind. bind
 * resolves the scanner view by id and returns the binding. If the view is not found, it throws an
 * exception naming that id.
 */
package io.gallero.sdk.ui.generictext.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.generictext.R;
import io.gallero.sdk.ui.view.generictext.TextDataScannerView;

public final class GalleroSdkFragmentGenericTextCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Exposed as a public final field so callers reach the scanner view directly, with no repeated
   * lookup.
   */
  @NonNull
  public final TextDataScannerView genericTextCameraView;

  private GalleroSdkFragmentGenericTextCameraBinding(@NonNull FrameLayout rootView,
      @NonNull TextDataScannerView genericTextCameraView) {
    this.rootView = rootView;
    this.genericTextCameraView = genericTextCameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkFragmentGenericTextCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no parent; the root is left detached and the caller must
    // add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFragmentGenericTextCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value as the new root view, even when a parent is supplied
    // for layout parameters.
    View root = inflater.inflate(R.layout.gallero_sdk_fragment_generic_text_camera, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFragmentGenericTextCameraBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the id that was not found.
    int id;
    missingId: {
      id = R.id.genericTextCameraView;
      TextDataScannerView genericTextCameraView = rootView.findViewById(id);
      if (genericTextCameraView == null) {
        break missingId;
      }

      // Assumes the inflated root is a FrameLayout; a different root type fails with
      // ClassCastException here.
      return new GalleroSdkFragmentGenericTextCameraBinding((FrameLayout) rootView, genericTextCameraView);
    }
    // Reached only through the break, with id still holding the scanner view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
