/*
 * Binds the detector view's layout to one holder with a field per view. The layout is a
 * ConstraintLayout holding a camera container, polygon overlay, two toolbars, flash and batch
 * toggles, a shutter, save and cancel buttons, a progress bar and a permission placeholder.
 * inflate loads the layout and passes its root to bind. bind checks each required id in a fixed
 * order, building the holder only when all are found and otherwise throwing with the first missing
 * id's name. The placeholder is exposed as its own nested binding, and cameraRootLayout is the
 * root itself.
 */
package io.gallero.sdk.ui.multipleobjects.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.multipleobjects.MultiplePolygonsView;
import io.gallero.sdk.ui.multipleobjects.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;

public final class GalleroSdkMultipleObjectsDetectorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The checkable container of the batch toggle; its icon and label are reachable separately
   * through batchButtonIcon and batchButtonText.
   */
  @NonNull
  public final CheckableFrameLayout batchButton;

  @NonNull
  public final CheckableImageButton batchButtonIcon;

  @NonNull
  public final CheckedTextView batchButtonText;

  @NonNull
  public final Toolbar bottomToolbar;

  /**
   * Holds a nested binding built from the placeholder view, so its children are reached through
   * this object rather than through a plain View field.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  /**
   * Same object as the root returned by getRoot; bind takes it from rootView instead of looking it
   * up by id.
   */
  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final GalleroCameraContainerView cameraView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final FadeAnimationView fadeAnimationView;

  @NonNull
  public final CheckableFrameLayout flashButton;

  @NonNull
  public final CheckableImageButton flashButtonIcon;

  @NonNull
  public final CheckedTextView flashButtonText;

  @NonNull
  public final MultiplePolygonsView polygonView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ShutterButton shutterButton;

  @NonNull
  public final Toolbar topToolbar;

  /**
   * Private so instances only come from bind, which has already checked every argument for null
   * before calling it.
   */
  private GalleroSdkMultipleObjectsDetectorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckableFrameLayout batchButton, @NonNull CheckableImageButton batchButtonIcon,
      @NonNull CheckedTextView batchButtonText, @NonNull Toolbar bottomToolbar,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull GalleroCameraContainerView cameraView,
      @NonNull TextView cancelButton, @NonNull FadeAnimationView fadeAnimationView,
      @NonNull CheckableFrameLayout flashButton, @NonNull CheckableImageButton flashButtonIcon,
      @NonNull CheckedTextView flashButtonText, @NonNull MultiplePolygonsView polygonView,
      @NonNull ProgressBar progressView, @NonNull TextView saveButton,
      @NonNull ShutterButton shutterButton, @NonNull Toolbar topToolbar) {
    this.rootView = rootView;
    this.batchButton = batchButton;
    this.batchButtonIcon = batchButtonIcon;
    this.batchButtonText = batchButtonText;
    this.bottomToolbar = bottomToolbar;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraView = cameraView;
    this.cancelButton = cancelButton;
    this.fadeAnimationView = fadeAnimationView;
    this.flashButton = flashButton;
    this.flashButtonIcon = flashButtonIcon;
    this.flashButtonText = flashButtonText;
    this.polygonView = polygonView;
    this.progressView = progressView;
    this.saveButton = saveButton;
    this.shutterButton = shutterButton;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment, so the returned root carries no
   * container layout params.
   */
  @NonNull
  public static GalleroSdkMultipleObjectsDetectorViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkMultipleObjectsDetectorViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the layout's root is returned, not the parent; the optional addView
    // below then attaches it, and that needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gallero_sdk_multiple_objects_detector_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkMultipleObjectsDetectorViewBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be reported by name.
    int id;
    // Each lookup sets id before calling findViewById, so after any break, id names the view that
    // failed. The checks run in a fixed order, so when both cancelButton and saveButton are absent
    // the message names cancelButton, the earlier check.
    missingId: {
      id = R.id.batchButton;
      CheckableFrameLayout batchButton = rootView.findViewById(id);
      if (batchButton == null) {
        break missingId;
      }

      id = R.id.batchButtonIcon;
      CheckableImageButton batchButtonIcon = rootView.findViewById(id);
      if (batchButtonIcon == null) {
        break missingId;
      }

      id = R.id.batchButtonText;
      CheckedTextView batchButtonText = rootView.findViewById(id);
      if (batchButtonText == null) {
        break missingId;
      }

      id = R.id.bottomToolbar;
      Toolbar bottomToolbar = rootView.findViewById(id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.camera_permission_view;
      // Fetched as a plain View because its children are bound by another binding class, whose
      // bind builds the typed holder on the next line.
      View cameraPermissionView = rootView.findViewById(id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // Runs before the remaining lookups; if this nested bind throws, the checks from cameraView
      // onward never run.
      GalleroSdkCameraViewPermissionPlaceholderBinding bindingCameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // No lookup or null check is needed because this is the root itself; the cast needs the root
      // to be a ConstraintLayout, the same cast applied when the holder is built.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.cameraView;
      GalleroCameraContainerView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = rootView.findViewById(id);
      if (fadeAnimationView == null) {
        break missingId;
      }

      id = R.id.flashButton;
      CheckableFrameLayout flashButton = rootView.findViewById(id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.flashButtonIcon;
      CheckableImageButton flashButtonIcon = rootView.findViewById(id);
      if (flashButtonIcon == null) {
        break missingId;
      }

      id = R.id.flashButtonText;
      CheckedTextView flashButtonText = rootView.findViewById(id);
      if (flashButtonText == null) {
        break missingId;
      }

      id = R.id.polygonView;
      MultiplePolygonsView polygonView = rootView.findViewById(id);
      if (polygonView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.shutterButton;
      ShutterButton shutterButton = rootView.findViewById(id);
      if (shutterButton == null) {
        break missingId;
      }

      id = R.id.topToolbar;
      Toolbar topToolbar = rootView.findViewById(id);
      if (topToolbar == null) {
        break missingId;
      }

      // Reached only when every lookup returned a non-null view, which is what lets each field be
      // declared @NonNull.
      return new GalleroSdkMultipleObjectsDetectorViewBinding((ConstraintLayout) rootView, batchButton,
          batchButtonIcon, batchButtonText, bottomToolbar, bindingCameraPermissionView,
          cameraRootLayout, cameraView, cancelButton, fadeAnimationView, flashButton, flashButtonIcon,
          flashButtonText, polygonView, progressView, saveButton, shutterButton, topToolbar);
    }
    // getResourceName yields the full package:type/entry form, so a missing shutterButton gives a
    // message ending in id/shutterButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
