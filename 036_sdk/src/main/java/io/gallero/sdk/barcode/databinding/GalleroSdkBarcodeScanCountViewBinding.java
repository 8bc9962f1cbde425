/*
 * Typed view binding for the barcode scan-count layout. The inflate methods load the layout
 * resource and can attach it to a parent, then pass the root to bind. bind looks up the polygon
 * child by ID and wraps it, together with the root, in an immutable holder. The layout root is
 * itself the camera view, so getRoot and galleroCameraView return the same instance. If the child
 * is absent, bind throws NullPointerException naming the missing resource.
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
import io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;

public final class GalleroSdkBarcodeScanCountViewBinding implements ViewBinding {
  @NonNull
  private final GalleroCameraXView rootView;

  @NonNull
  public final BarcodePolygonsStaticView barcodesPolygonView;

  @NonNull
  public final GalleroCameraXView galleroCameraView;

  private GalleroSdkBarcodeScanCountViewBinding(@NonNull GalleroCameraXView rootView,
      @NonNull BarcodePolygonsStaticView barcodesPolygonView,
      @NonNull GalleroCameraXView galleroCameraView) {
    this.rootView = rootView;
    this.barcodesPolygonView = barcodesPolygonView;
    this.galleroCameraView = galleroCameraView;
  }

  @Override
  @NonNull
  public GalleroCameraXView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBarcodeScanCountViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned view is detached, and the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBarcodeScanCountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params; attaching is always done separately
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_scan_count_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBarcodeScanCountViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw, with id still holding
    // the ID that was not found.
    missingId: {
      id = R.id.barcodes_polygon_view;
      BarcodePolygonsStaticView barcodesPolygonView = ViewBindings.findChildViewById(rootView, id);
      if (barcodesPolygonView == null) {
        break missingId;
      }

      // The layout root is the camera view, so rootView and galleroCameraView are the same object.
      // Any other root type throws ClassCastException here.
      GalleroCameraXView galleroCameraView = (GalleroCameraXView) rootView;

      return new GalleroSdkBarcodeScanCountViewBinding((GalleroCameraXView) rootView,
          barcodesPolygonView, galleroCameraView);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry form for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
