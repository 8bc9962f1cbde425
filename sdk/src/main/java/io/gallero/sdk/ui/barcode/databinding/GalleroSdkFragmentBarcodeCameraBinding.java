/*
 * Binds the barcode camera fragment layout, a FrameLayout root containing one BarcodeCameraView;
 * inflate inflates the layout and delegates to bind, which returns the binding or throws naming
 * the missing id.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.barcode.R;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView;

public final class GalleroSdkFragmentBarcodeCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BarcodeCameraView barcodeCameraView;

  private GalleroSdkFragmentBarcodeCameraBinding(@NonNull FrameLayout rootView,
      @NonNull BarcodeCameraView barcodeCameraView) {
    this.rootView = rootView;
    this.barcodeCameraView = barcodeCameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkFragmentBarcodeCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFragmentBarcodeCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false and then adds the root by hand, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_fragment_barcode_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFragmentBarcodeCameraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the lookup, so the break below leaves it pointing at the view that
      // was not found.
      id = R.id.barcodeCameraView;
      BarcodeCameraView barcodeCameraView = rootView.findViewById(id);
      if (barcodeCameraView == null) {
        break missingId;
      }

      // Unchecked cast; a root that is not a FrameLayout fails with ClassCastException after the
      // child was found.
      return new GalleroSdkFragmentBarcodeCameraBinding((FrameLayout) rootView, barcodeCameraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
