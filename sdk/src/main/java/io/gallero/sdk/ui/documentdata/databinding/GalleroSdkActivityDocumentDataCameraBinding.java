/*
 * Gives typed access to the two child views of the document data camera activity layout so callers
 * skip their own lookups. Either inflate overload creates the layout and hands its root to bind;
 * bind can also wrap a view that is already inflated.
 */
package io.gallero.sdk.ui.documentdata.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.documentdata.R;
import io.gallero.sdk.ui.view.documentdata.DocumentDataCameraView;
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListView;

/**
 * Holds the views of gallero_sdk_activity_document_data_camera. Only bind creates instances, and
 * it throws rather than pass a null, so both view fields are always non-null.
 */
public final class GalleroSdkActivityDocumentDataCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DocumentDataCameraView documentDataCameraView;

  @NonNull
  public final DocumentDataFieldListView documentDataListView;

  private GalleroSdkActivityDocumentDataCameraBinding(@NonNull FrameLayout rootView,
      @NonNull DocumentDataCameraView documentDataCameraView,
      @NonNull DocumentDataFieldListView documentDataListView) {
    this.rootView = rootView;
    this.documentDataCameraView = documentDataCameraView;
    this.documentDataListView = documentDataListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityDocumentDataCameraBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityDocumentDataCameraBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params, and
    // it returns the layout's own root rather than the parent, which is the view bind needs.
    // Attaching is then done by hand.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_document_data_camera, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null because addView
      // is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityDocumentDataCameraBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.documentDataCameraView;
      DocumentDataCameraView documentDataCameraView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataCameraView == null) {
        break missingId;
      }

      id = R.id.documentDataListView;
      DocumentDataFieldListView documentDataListView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataListView == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root that is not a FrameLayout fails
      // with ClassCastException rather than the missing-view error.
      return new GalleroSdkActivityDocumentDataCameraBinding((FrameLayout) rootView,
          documentDataCameraView, documentDataListView);
    }
    // getResourceName returns the full package:type/entry form, so a missing list view gives a
    // message ending in id/documentDataListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
