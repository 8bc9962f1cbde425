/*
 * Binds the barcode camera layout: a ConstraintLayout root with the scanner view, a permission
 * placeholder, a top toolbar, a cancel view and a flash button with its icon. inflate loads the
 * layout and passes the root to bind, which finds each child by id in a fixed order, wraps the
 * permission placeholder in its own binding and throws on the first missing id. rootView and
 * cameraRootLayout both hold the root.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.barcode.ui.BarcodeScannerView;
import io.gallero.sdk.ui.barcode.R;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkBarcodeCameraViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarcodeScannerView barcodeScannerView;

  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  /**
   * Not looked up by id: it is the root layout cast again, the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final CancelView cancelView;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  private GalleroSdkBarcodeCameraViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarcodeScannerView barcodeScannerView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull Toolbar cameraTopToolbar,
      @NonNull CancelView cancelView, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon) {
    this.rootView = rootView;
    this.barcodeScannerView = barcodeScannerView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBarcodeCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBarcodeCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the call returns the layout root, not parent; attaching, when asked,
    // follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBarcodeCameraViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each search so a break leaves it naming the failed view; with the scanner
      // view present and the permission view absent, the message ends with the full resource name
      // of camera_permission_view.
      id = R.id.barcode_scanner_view;
      BarcodeScannerView barcodeScannerView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScannerView == null) {
        break missingId;
      }

      id = R.id.camera_permission_view;
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // The raw placeholder view is handed to the nested binding's bind, and the resulting
      // binding, not the view, is what this binding stores in cameraPermissionView.
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // Cast before the toolbar lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every later child exists.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.cameraTopToolbar;
      Toolbar cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancelView;
      CancelView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.flashBtn;
      CheckableFrameLayout flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      CheckableImageButton flashIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      return new GalleroSdkBarcodeCameraViewBinding((ConstraintLayout) rootView, barcodeScannerView,
          binding_cameraPermissionView, cameraRootLayout, cameraTopToolbar, cancelView, flashBtn,
          flashIcon);
    }
    // getResourceName gives the package-qualified name, so a missing flash icon yields a message
    // ending in the form package:id/flash_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
