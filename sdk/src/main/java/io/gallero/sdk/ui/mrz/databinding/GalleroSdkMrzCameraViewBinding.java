/*
 * Builds a typed holder for the MRZ camera layout: the permission placeholder, top toolbar, cancel
 * view, finder overlay, flash controls and camera container. The inflate overloads create the
 * layout and give its root to bind, which resolves seven ids in turn and constructs the binding
 * only when every one is found. Because the root is kept as a plain View and never cast, any
 * layout holding these ids with matching view classes can be bound. The first id that fails stops
 * the search and is reported by resource name.
 */
package io.gallero.sdk.ui.mrz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.mrz.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

/**
 * Binding of the MRZ camera view's layout (gallero_sdk_mrz_camera_view), in the form of the committed bindings: the
 * views that MRZCameraView and the MRZ and NFC passport configuration helpers reach. It also binds the NFC passport
 * screen's camera layout, which holds the same ids.
 */
public final class GalleroSdkMrzCameraViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Holds the placeholder's nested binding, so its children are reached through it rather than
   * through a raw view.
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

  private GalleroSdkMrzCameraViewBinding(@NonNull View rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull Toolbar cameraTopToolbar, @NonNull CancelView cancelView,
      @NonNull FinderOverlayView finderOverlay, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon, @NonNull GalleroCameraContainerView galleroCameraView) {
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
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkMrzCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams from its layout_ attributes; the caller
    // supplies them when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkMrzCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only generates LayoutParams from the root's layout_ attributes; attachToParent true
    // with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.gallero_sdk_mrz_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkMrzCameraViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw, with id holding the id
    // that failed.
    missingId: {
      id = R.id.camera_permission_view;
      // Plain findViewById also tests rootView itself before its descendants.
      View cameraPermissionView = rootView.findViewById(id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // Only this nested binding is stored; the raw view is not kept.
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView_binding = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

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

      // rootView is stored as given, so unlike the other camera bindings no cast can fail here.
      return new GalleroSdkMrzCameraViewBinding(rootView, cameraPermissionView_binding,
          cameraTopToolbar, cancelView, finderOverlay, flashBtn, flashIcon, galleroCameraView);
    }
    // Example: if camera_permission_view and gallero_camera_view are both absent, the permission
    // view is checked first, so only it is named, as package:id/camera_permission_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
