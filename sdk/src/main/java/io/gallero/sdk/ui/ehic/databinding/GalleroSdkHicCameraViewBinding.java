/*
 * Builds a typed holder for the health insurance card camera layout, a ConstraintLayout holding
 * the camera container, finder overlay, top toolbar, flash controls, cancel controls, a permission
 * placeholder and a placeholder below the finder. Both inflate overloads create the layout and
 * hand its root to bind. bind resolves all nine ids in a fixed order and calls the constructor
 * only after every lookup succeeds, so a built instance never holds a null view. The first id that
 * fails is turned into its resource name for the exception.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.ehic.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

/**
 * Binding of `gallero_sdk_hic_camera_view` (root ConstraintLayout), written in the form of the committed bindings.
 */
public final class GalleroSdkHicCameraViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final CancelView cancelView;

  @NonNull
  public final TextView cancelBtn;

  /**
   * Holds the placeholder's own binding rather than the bare view, so callers reach its children
   * through that binding.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final ConstraintLayout finderBottomPlaceholder;

  /**
   * Private, so bind is the only way in, and it passes only views that were found.
   */
  private GalleroSdkHicCameraViewBinding(@NonNull ConstraintLayout rootView, @NonNull GalleroCameraContainerView galleroCameraView, @NonNull FinderOverlayView finderOverlay, @NonNull Toolbar cameraTopToolbar, @NonNull CheckableFrameLayout flashBtn, @NonNull CheckableImageButton flashIcon, @NonNull CancelView cancelView, @NonNull TextView cancelBtn, @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView, @NonNull ConstraintLayout finderBottomPlaceholder) {
    this.rootView = rootView;
    this.galleroCameraView = galleroCameraView;
    this.finderOverlay = finderOverlay;
    this.cameraTopToolbar = cameraTopToolbar;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.cancelView = cancelView;
    this.cancelBtn = cancelBtn;
    this.cameraPermissionView = cameraPermissionView;
    this.finderBottomPlaceholder = finderBottomPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkHicCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkHicCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets parent build LayoutParams from the root's layout_
    // attributes while the add happens below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_hic_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkHicCameraViewBinding bind(@NonNull View rootView) {
    // A missing required view is reported by its resource name.
    int id;
    // Each failed lookup breaks straight out of this labeled block to the throw below, with id
    // still holding the id that failed; only a full pass reaches the return.
    missingId: {
      id = R.id.gallero_camera_view;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants but
      // not rootView itself, and gives null when rootView is not a ViewGroup.
      GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.cameraTopToolbar;
      Toolbar cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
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

      id = R.id.cancelView;
      CancelView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.camera_permission_view;
      // Fetched as a plain View because only the nested binding built from it is stored.
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionViewBinding = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      id = R.id.finder_bottom_placeholder;
      ConstraintLayout finderBottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (finderBottomPlaceholder == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout.
      return new GalleroSdkHicCameraViewBinding((ConstraintLayout) rootView, galleroCameraView, finderOverlay, cameraTopToolbar, flashBtn, flashIcon, cancelView, cancelBtn, cameraPermissionViewBinding, finderBottomPlaceholder);
    }
    // Example: if both flashBtn and flash_icon are absent, flashBtn is checked first, so the
    // message names only it, in the package:id/flashBtn form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
