/*
 * Wraps the ID-card camera fragment layout, a FrameLayout root with an IdCardCameraView and an
 * IdCardFieldListView, in a ViewBinding. inflate builds the layout from
 * R.layout.gallero_sdk_fragment_idcard_camera and hands it to bind. bind finds both views, stops
 * at the first one that is absent, and only then calls the private constructor, so every public
 * field of a returned binding is non-null.
 */
package io.gallero.sdk.ui.idcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.idcard.R;
import io.gallero.sdk.ui.view.idcard.IdCardCameraView;
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListView;

public final class GalleroSdkFragmentIdcardCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IdCardCameraView idcardCameraView;

  @NonNull
  public final IdCardFieldListView idcardListView;

  private GalleroSdkFragmentIdcardCameraBinding(@NonNull FrameLayout rootView,
      @NonNull IdCardCameraView idcardCameraView, @NonNull IdCardFieldListView idcardListView) {
    this.rootView = rootView;
    this.idcardCameraView = idcardCameraView;
    this.idcardListView = idcardListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkFragmentIdcardCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes no parent, so the root's own layout_* attributes have
    // nothing to be resolved against and the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFragmentIdcardCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_fragment_idcard_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFragmentIdcardCameraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.idcardCameraView;
      IdCardCameraView idcardCameraView = rootView.findViewById(id);
      if (idcardCameraView == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so when this later lookup fails the error names the
      // list view and not the camera view.
      id = R.id.idcardListView;
      IdCardFieldListView idcardListView = rootView.findViewById(id);
      if (idcardListView == null) {
        break missingId;
      }

      return new GalleroSdkFragmentIdcardCameraBinding((FrameLayout) rootView, idcardCameraView,
          idcardListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
