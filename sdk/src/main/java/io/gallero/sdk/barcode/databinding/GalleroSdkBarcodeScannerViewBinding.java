/*
 * Typed view binding for the full barcode scanner layout. It follows the same inflate-then-bind
 * path: the layout is inflated, optionally attached, and then bound. bind resolves two required
 * children, the polygon view and the finder overlay, and fails fast if either is absent. The root
 * is the camera container, exposed both through getRoot and through galleroCameraView as one
 * instance. All fields are final and set once in the private constructor, so instances come only
 * from inflate or bind.
 */
package io.gallero.sdk.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.barcode.R;
import io.gallero.sdk.barcode.ui.BarcodePolygonsView;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;

public final class GalleroSdkBarcodeScannerViewBinding implements ViewBinding {
  @NonNull
  private final GalleroCameraContainerView rootView;

  @NonNull
  public final BarcodePolygonsView barcodesPolygonView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  private GalleroSdkBarcodeScannerViewBinding(@NonNull GalleroCameraContainerView rootView,
      @NonNull BarcodePolygonsView barcodesPolygonView, @NonNull FinderOverlayView finderOverlay,
      @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.barcodesPolygonView = barcodesPolygonView;
    this.finderOverlay = finderOverlay;
    this.galleroCameraView = galleroCameraView;
  }

  @Override
  @NonNull
  public GalleroCameraContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBarcodeScannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is unattached and uses no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBarcodeScannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so addView below is the only attach step, and attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_scanner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBarcodeScannerViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in order, and id is overwritten before each one, so the exception names the
    // first missing view. For example, if both views are absent, it reports barcodes_polygon_view.
    missingId: {
      id = R.id.barcodes_polygon_view;
      BarcodePolygonsView barcodesPolygonView = ViewBindings.findChildViewById(rootView, id);
      if (barcodesPolygonView == null) {
        break missingId;
      }

      // This lookup is reached only if the polygon view was found.
      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      // The layout root is the camera container, so rootView and galleroCameraView are the same
      // object. Any other root type throws ClassCastException here.
      GalleroCameraContainerView galleroCameraView = (GalleroCameraContainerView) rootView;

      return new GalleroSdkBarcodeScannerViewBinding((GalleroCameraContainerView) rootView,
          barcodesPolygonView, finderOverlay, galleroCameraView);
    }
    // The numeric ID left in id is resolved to its full resource name, so the message identifies
    // which required child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
