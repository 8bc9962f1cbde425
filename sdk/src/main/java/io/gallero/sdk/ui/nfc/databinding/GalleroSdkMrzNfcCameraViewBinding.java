/*
 * Gives callers typed access to the camera screen's toolbar, cancel control, finder overlay parts,
 * flash controls, camera container and permission placeholder. Both inflate overloads finish in
 * bind, and bind may also be called on an existing tree. bind checks twelve ids in a fixed order
 * and stops at the first one it cannot find, so later ids go unchecked and only the first missing
 * one is reported. The permission placeholder is not kept as a raw view: it is wrapped in its own
 * binding, which this class exposes as a nested binding. The root is exposed twice, through
 * getRoot and through cameraRootLayout.
 */
package io.gallero.sdk.ui.nfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.nfc.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

/**
 * Binds the layout gallero_sdk_mrz_nfc_camera_view; its root must be a ConstraintLayout and is
 * also exposed as cameraRootLayout.
 */
public final class GalleroSdkMrzNfcCameraViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  /**
   * Holds the same object as rootView; bind fills both from the one root cast.
   */
  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final CancelView cancelView;

  @NonNull
  public final ConstraintLayout finderBottomPlaceholder;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final FrameLayout finderOverride;

  @NonNull
  public final ConstraintLayout finderOverrideContainer;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final ImageView mrzNfcDocumentFinder;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  private GalleroSdkMrzNfcCameraViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull Toolbar cameraTopToolbar,
      @NonNull CancelView cancelView, @NonNull ConstraintLayout finderBottomPlaceholder,
      @NonNull FinderOverlayView finderOverlay, @NonNull FrameLayout finderOverride,
      @NonNull ConstraintLayout finderOverrideContainer, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon, @NonNull ImageView mrzNfcDocumentFinder,
      @NonNull ConstraintLayout relativeLayout,
      @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.finderBottomPlaceholder = finderBottomPlaceholder;
    this.finderOverlay = finderOverlay;
    this.finderOverride = finderOverride;
    this.finderOverrideContainer = finderOverrideContainer;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.mrzNfcDocumentFinder = mrzNfcDocumentFinder;
    this.relativeLayout = relativeLayout;
    this.galleroCameraView = galleroCameraView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkMrzNfcCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkMrzNfcCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, and attaching happens in the next step. With
    // attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.gallero_sdk_mrz_nfc_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkMrzNfcCameraViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error thrown below.
    int id;
    missingId: {
      id = R.id.camera_permission_view;
      // This lookup comes first, so a layout missing both this view and the toolbar reports only
      // camera_permission_view.
      View cameraPermissionView = rootView.findViewById(id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // The found view is handed to the placeholder binding's own bind, which resolves that
      // sub-layout's children, so this field exposes those children rather than the bare view.
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView_binding = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // The root is taken as is, with no lookup, so it cannot be missing. The cast throws
      // ClassCastException when the root is not a ConstraintLayout, and it runs only after the
      // permission view was found, so a missing placeholder is reported before a wrong root type.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.cameraTopToolbar;
      Toolbar cameraTopToolbar = rootView.findViewById(id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancelView;
      CancelView cancelView = rootView.findViewById(id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.finder_bottom_placeholder;
      ConstraintLayout finderBottomPlaceholder = rootView.findViewById(id);
      if (finderBottomPlaceholder == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = rootView.findViewById(id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.finder_override;
      FrameLayout finderOverride = rootView.findViewById(id);
      if (finderOverride == null) {
        break missingId;
      }

      id = R.id.finder_override_container;
      ConstraintLayout finderOverrideContainer = rootView.findViewById(id);
      if (finderOverrideContainer == null) {
        break missingId;
      }

      // The flash button and its icon are looked up separately, and each one is required, so a
      // layout with the button but no icon still fails at flash_icon.
      id = R.id.flashBtn;
      CheckableFrameLayout flashBtn = rootView.findViewById(id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      CheckableImageButton flashIcon = rootView.findViewById(id);
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.mrz_nfc_document_finder;
      ImageView mrzNfcDocumentFinder = rootView.findViewById(id);
      if (mrzNfcDocumentFinder == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      // Reaching the return past this check means all twelve lookups succeeded, because each
      // earlier failure breaks out before the constructor call.
      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = rootView.findViewById(id);
      if (galleroCameraView == null) {
        break missingId;
      }

      // rootView is passed twice, once cast as the root and once as cameraRootLayout, so both
      // fields point to one view.
      return new GalleroSdkMrzNfcCameraViewBinding((ConstraintLayout) rootView,
          cameraPermissionView_binding, cameraRootLayout, cameraTopToolbar, cancelView,
          finderBottomPlaceholder, finderOverlay, finderOverride, finderOverrideContainer, flashBtn,
          flashIcon, mrzNfcDocumentFinder, relativeLayout, galleroCameraView);
    }
    // getResourceName turns the failing int id into its resource name, so the message names the
    // missing view rather than printing a bare number; for example, if cancelView is absent, id is
    // R.id.cancelView at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
