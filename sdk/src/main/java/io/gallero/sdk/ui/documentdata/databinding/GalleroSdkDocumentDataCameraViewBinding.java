/*
 * Binds the document data camera view layout, whose ConstraintLayout root holds nine required
 * children, one of which is wrapped in a nested placeholder binding. inflate creates the layout
 * and defers to bind. bind writes each child's id into a shared variable, then runs its lookup,
 * and stops at the first one that fails. The root is cast to ConstraintLayout only after every
 * lookup has passed, and the binding is built from the results.
 */
package io.gallero.sdk.ui.documentdata.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.documentdata.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;
import io.gallero.sdk.ui.view.widget.ToastView;

/**
 * Holds the views of gallero_sdk_document_data_camera_view. Every field is non-null once bind
 * returns. Lookups run in a fixed order, so when several views are absent only the first one
 * checked is reported.
 */
public final class GalleroSdkDocumentDataCameraViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stores the binding created from the view found under camera_permission_view, not that view
   * itself, so callers reach the placeholder's parts through this object.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final CancelView cancelView;

  @NonNull
  public final ToastView documentDataToastView;

  @NonNull
  public final FrameLayout finderCenterPlaceholder;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  private GalleroSdkDocumentDataCameraViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull Toolbar cameraTopToolbar, @NonNull CancelView cancelView,
      @NonNull ToastView documentDataToastView, @NonNull FrameLayout finderCenterPlaceholder,
      @NonNull FinderOverlayView finderOverlay, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon,
      @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.documentDataToastView = documentDataToastView;
    this.finderCenterPlaceholder = finderCenterPlaceholder;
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
  public static GalleroSdkDocumentDataCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkDocumentDataCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToParent false so inflate returns the layout root rather than the parent, while
    // a given parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.gallero_sdk_document_data_camera_view, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkDocumentDataCameraViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Each step assigns id before its lookup. A view added to this chain must keep that order,
      // or a failure would report the previous view's name.
      id = R.id.camera_permission_view;
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // The found view is wrapped in its own binding at once, before the toolbar lookup, so that
      // nested bind runs ahead of the remaining checks.
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionViewBinding = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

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

      id = R.id.document_data_toast_view;
      ToastView documentDataToastView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataToastView == null) {
        break missingId;
      }

      id = R.id.finder_center_placeholder;
      FrameLayout finderCenterPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (finderCenterPlaceholder == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.flashBtn;
      CheckableFrameLayout flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      CheckableImageButton flashIcon = ViewBindings.findChildViewById(rootView, id);
      // Example: if flashBtn is found but flash_icon is not, the break leaves id equal to
      // R.id.flash_icon and the message names flash_icon, even when gallero_camera_view is also
      // absent.
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups, so a root of another type shows up as
      // ClassCastException only when every child exists.
      return new GalleroSdkDocumentDataCameraViewBinding((ConstraintLayout) rootView,
          cameraPermissionViewBinding, cameraTopToolbar, cancelView, documentDataToastView,
          finderCenterPlaceholder, finderOverlay, flashBtn, flashIcon, galleroCameraView);
    }
    // Turns the failing id into its full resource name for the message, for example one ending in
    // :id/cancelView when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
