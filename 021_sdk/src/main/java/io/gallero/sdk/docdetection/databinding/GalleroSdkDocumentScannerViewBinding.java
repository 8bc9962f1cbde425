/*
 * Binds the document scanner layout to typed view references. Both inflate methods inflate the
 * layout unattached, optionally add it to the parent, then pass the root to bind. bind looks up
 * the finder overlay and the polygon view by id under the root and throws NullPointerException
 * naming the first one it cannot find; otherwise it returns a binding whose root also serves as
 * the camera view.
 */
package io.gallero.sdk.docdetection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.docdetection.R;
import io.gallero.sdk.ui.PolygonView;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;

/**
 * Binding for gallero_sdk_document_scanner_view; every field is non-null once constructed.
 */
public final class GalleroSdkDocumentScannerViewBinding implements ViewBinding {
  @NonNull
  public final GalleroCameraContainerView rootView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final PolygonView polygonView;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  public GalleroSdkDocumentScannerViewBinding(@NonNull GalleroCameraContainerView rootView,
      @NonNull FinderOverlayView finderOverlay, @NonNull PolygonView polygonView,
      @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.finderOverlay = finderOverlay;
    this.polygonView = polygonView;
    this.galleroCameraView = galleroCameraView;
  }

  @Override
  @NonNull
  public GalleroCameraContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkDocumentScannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller is responsible for adding getRoot() to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkDocumentScannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than the parent, which
    // is the view bind must search; attaching happens separately below.
    View root = inflater.inflate(R.layout.gallero_sdk_document_scanner_view, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkDocumentScannerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.polygonView;
      PolygonView polygonView = ViewBindings.findChildViewById(rootView, id);
      if (polygonView == null) {
        break missingId;
      }

      // The root view doubles as the camera view, so rootView and galleroCameraView hold the same
      // object; a layout whose root is another type fails this cast with ClassCastException.
      GalleroCameraContainerView galleroCameraView = (GalleroCameraContainerView) rootView;

      return new GalleroSdkDocumentScannerViewBinding((GalleroCameraContainerView) rootView,
          finderOverlay, polygonView, galleroCameraView);
    }
    // id still holds the value assigned just before the failed lookup, so if the polygon view is
    // absent the message names polygonView rather than finder_overlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
