/*
 * Binds the finder view layout by finding its controls below a ConstraintLayout root and exposing
 * them as public final fields. inflate inflates the layout unattached, adds it to a parent only on
 * request, and delegates to bind. bind looks the views up in a fixed order and wraps the
 * permission placeholder in that layout's own binding. It either returns a binding whose fields
 * are all non-null or throws a NullPointerException naming the first missing id. getRoot and
 * cameraRootLayout return the same root object.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.document.ui.DocumentScannerView;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.docdetector.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

public final class GalleroSdkFinderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the placeholder layout's binding built from the view under camera_permission_view, not
   * the view itself.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  /**
   * This is the root cast to ConstraintLayout, the same object that getRoot returns, not a child
   * found by id.
   */
  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final CancelView cancel;

  @NonNull
  public final DocumentScannerView documentScannerView;

  @NonNull
  public final FadeAnimationView fadeAnimationView;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final ShutterButton shutterBtn;

  private GalleroSdkFinderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull Toolbar cameraTopToolbar,
      @NonNull CancelView cancel, @NonNull DocumentScannerView documentScannerView,
      @NonNull FadeAnimationView fadeAnimationView, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon, @NonNull TextView hint,
      @NonNull ProgressBar progressView, @NonNull ShutterButton shutterBtn) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancel = cancel;
    this.documentScannerView = documentScannerView;
    this.fadeAnimationView = fadeAnimationView;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.hint = hint;
    this.progressView = progressView;
    this.shutterBtn = shutterBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkFinderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Calling with a null parent and no attaching leaves the root without parent-generated layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFinderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params, so when attachToParent is true the
    // later addView call needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_finder_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFinderViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // The ten lookups run in this fixed order and stop at the first null, so the earliest
      // missing view is the one reported. For example, if cancel and shutterBtn are both absent,
      // the message names cancel.
      id = R.id.camera_permission_view;
      // findChildViewById returns null if no view below the root carries this id.
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // Only the binding produced from the found view is passed on to the constructor, not the raw
      // view.
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionBinding = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // No lookup happens here, so id keeps R.id.camera_permission_view until the next assignment,
      // and no break can occur in between.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.cameraTopToolbar;
      Toolbar cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancel;
      // The result is assigned to CancelView unchecked, so a view of another class with this id
      // throws ClassCastException rather than reaching the missing-view path.
      CancelView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.document_scanner_view;
      DocumentScannerView documentScannerView = ViewBindings.findChildViewById(rootView, id);
      if (documentScannerView == null) {
        break missingId;
      }

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (fadeAnimationView == null) {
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

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.shutterBtn;
      ShutterButton shutterBtn = ViewBindings.findChildViewById(rootView, id);
      if (shutterBtn == null) {
        break missingId;
      }

      // All lookups succeeded, and the same root object is passed as both rootView and
      // cameraRootLayout.
      return new GalleroSdkFinderViewBinding((ConstraintLayout) rootView, cameraPermissionBinding,
          cameraRootLayout, cameraTopToolbar, cancel, documentScannerView, fadeAnimationView,
          flashBtn, flashIcon, hint, progressView, shutterBtn);
    }
    // Only a break reaches this line, so id holds the id whose lookup returned null, and its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
