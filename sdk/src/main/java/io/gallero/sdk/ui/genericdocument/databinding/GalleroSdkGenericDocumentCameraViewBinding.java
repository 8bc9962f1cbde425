/*
 * Binds the generic document camera view layout to typed references for a toolbar, a cancel view,
 * a finder overlay, a flash button and icon, a camera container and a permission placeholder.
 * inflate builds the tree from the layout resource and hands the root to bind. bind looks up each
 * view by ID in a fixed order and builds an instance only when every one is found. The permission
 * placeholder is not kept as a raw view: the view found for it is passed to that placeholder's own
 * binding, and the resulting binding is stored.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.genericdocument.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkGenericDocumentCameraViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view, so the placeholder's root is reached through it.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final CancelView cancelView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  private GalleroSdkGenericDocumentCameraViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull Toolbar cameraTopToolbar, @NonNull CancelView cancelView,
      @NonNull FinderOverlayView finderOverlay, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon,
      @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.finderOverlay = finderOverlay;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.galleroCameraView = galleroCameraView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkGenericDocumentCameraViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkGenericDocumentCameraViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. With attachToParent true the root is added afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_generic_document_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkGenericDocumentCameraViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its ID for the error below.
    int id;
    // Order decides the error message: the permission view is checked first, so if both it and the
    // toolbar are absent, only the permission view's ID is reported.
    missingId: {
      id = R.id.camera_permission_view;
      View cameraPermissionView = rootView.findViewById(id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // Wrapping happens before the remaining lookups, so any failure from this nested bind
      // surfaces before the toolbar is checked.
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionBinding = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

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

      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = rootView.findViewById(id);
      if (finderOverlay == null) {
        break missingId;
      }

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

      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = rootView.findViewById(id);
      if (galleroCameraView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even after
      // every lookup has passed.
      return new GalleroSdkGenericDocumentCameraViewBinding((ConstraintLayout) rootView,
          cameraPermissionBinding, cameraTopToolbar, cancelView, finderOverlay, flashBtn, flashIcon,
          galleroCameraView);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
