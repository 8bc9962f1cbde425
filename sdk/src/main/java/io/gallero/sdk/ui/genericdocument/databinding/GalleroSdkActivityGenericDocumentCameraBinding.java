/*
 * Binds the document camera activity layout to typed view references. inflate builds the tree from
 * the layout resource and passes its root to bind. bind finds the camera view and the field list
 * view by ID and keeps them with the root. bind can also be called on a tree that was built
 * elsewhere.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.genericdocument.R;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView;
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView;

public final class GalleroSdkActivityGenericDocumentCameraBinding implements ViewBinding {
  /**
   * bind casts the given root to FrameLayout, so a root of any other type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GenericDocumentCameraView genericDocumentCameraView;

  @NonNull
  public final GenericDocumentFieldListView genericDocumentListView;

  private GalleroSdkActivityGenericDocumentCameraBinding(@NonNull FrameLayout rootView,
      @NonNull GenericDocumentCameraView genericDocumentCameraView,
      @NonNull GenericDocumentFieldListView genericDocumentListView) {
    this.rootView = rootView;
    this.genericDocumentCameraView = genericDocumentCameraView;
    this.genericDocumentListView = genericDocumentListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityGenericDocumentCameraBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityGenericDocumentCameraBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout params apply to the root. Attaching happens
    // below by hand, and with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_generic_document_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityGenericDocumentCameraBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its ID for the error below.
    int id;
    // Example: if the camera view is found but the list view lookup returns null, id still holds
    // the list view's ID and the error message names that resource.
    missingId: {
      id = R.id.genericDocumentCameraView;
      GenericDocumentCameraView genericDocumentCameraView = rootView.findViewById(id);
      if (genericDocumentCameraView == null) {
        break missingId;
      }

      id = R.id.genericDocumentListView;
      GenericDocumentFieldListView genericDocumentListView = rootView.findViewById(id);
      if (genericDocumentListView == null) {
        break missingId;
      }

      return new GalleroSdkActivityGenericDocumentCameraBinding((FrameLayout) rootView,
          genericDocumentCameraView, genericDocumentListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the lookups after it are never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
