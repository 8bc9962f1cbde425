/*
 * Turns the camera screen layout into a typed holder of its controls. inflate builds the tree from
 * the layout resource and hands the root to bind, which runs twenty-one ID lookups in a fixed
 * order and stops at the first view that is missing. The included permission placeholder is found
 * as a plain View and passed to its own binding's bind, so its contents are reached through a
 * nested object. The root is stored twice, as rootView and as cameraRootLayout.
 */
package io.gallero.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.R;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.PolygonView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;

/**
 * Holds every required view of gallero_sdk_camera_view, plus a nested binding for the included
 * permission placeholder. All fields are set once, from bind, and none is ever null.
 */
public final class GalleroSdkCameraViewBinding implements ViewBinding {
  /**
   * The same object as cameraRootLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Checkable container for the automatic toggle; its icon and label are separate fields, each
   * found from the root by its own ID rather than from inside this container.
   */
  @NonNull
  public final CheckableFrameLayout autoSnapBtn;

  @NonNull
  public final CheckableImageButton automaticIcon;

  @NonNull
  public final CheckedTextView automaticText;

  @NonNull
  public final Toolbar cameraBottomToolbar;

  @NonNull
  public final RelativeLayout cameraHolder;

  /**
   * A nested binding object, not a view; it is built from the view found under
   * camera_permission_view.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  /**
   * Not found by ID: it is the root cast to ConstraintLayout, so it is identical to rootView.
   */
  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final FadeAnimationView fadeAnimationView;

  /**
   * Flash toggle; as with the other two toggles, its icon and text are held in separate fields.
   */
  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final CheckedTextView flashTextView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final CheckableFrameLayout multiPageBtn;

  @NonNull
  public final CheckableImageButton multiPageIcon;

  @NonNull
  public final CheckedTextView multiPageText;

  @NonNull
  public final PolygonView polygonView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView saveBtn;

  /**
   * The field name differs from the resource ID it is found by, gallero_camera_view.
   */
  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  @NonNull
  public final ShutterButton shutterBtn;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded; bind passes the
   * arguments in this exact order.
   */
  private GalleroSdkCameraViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckableFrameLayout autoSnapBtn, @NonNull CheckableImageButton automaticIcon,
      @NonNull CheckedTextView automaticText, @NonNull Toolbar cameraBottomToolbar,
      @NonNull RelativeLayout cameraHolder,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull Toolbar cameraTopToolbar,
      @NonNull TextView cancelBtn, @NonNull FadeAnimationView fadeAnimationView,
      @NonNull CheckableFrameLayout flashBtn, @NonNull CheckableImageButton flashIcon,
      @NonNull CheckedTextView flashTextView, @NonNull TextView hint,
      @NonNull CheckableFrameLayout multiPageBtn, @NonNull CheckableImageButton multiPageIcon,
      @NonNull CheckedTextView multiPageText, @NonNull PolygonView polygonView,
      @NonNull ProgressBar progressView, @NonNull TextView saveBtn,
      @NonNull GalleroCameraContainerView galleroCameraView, @NonNull ShutterButton shutterBtn) {
    this.rootView = rootView;
    this.autoSnapBtn = autoSnapBtn;
    this.automaticIcon = automaticIcon;
    this.automaticText = automaticText;
    this.cameraBottomToolbar = cameraBottomToolbar;
    this.cameraHolder = cameraHolder;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelBtn = cancelBtn;
    this.fadeAnimationView = fadeAnimationView;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.flashTextView = flashTextView;
    this.hint = hint;
    this.multiPageBtn = multiPageBtn;
    this.multiPageIcon = multiPageIcon;
    this.multiPageText = multiPageText;
    this.polygonView = polygonView;
    this.progressView = progressView;
    this.saveBtn = saveBtn;
    this.galleroCameraView = galleroCameraView;
    this.shutterBtn = shutterBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attaching, so the root has no container layout params.
   */
  @NonNull
  public static GalleroSdkCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that the inflater returns the layout root for bind instead of the
    // parent; with attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.gallero_sdk_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkCameraViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // Each step stores the ID before its lookup, so a break leaves id naming exactly the view that
    // failed. With several views missing, only the first one in this order is reported, for
    // example autoSnapBtn ahead of shutterBtn.
    missingId: {
      id = R.id.autoSnapBtn;
      // findViewById is generic, so a view with the right ID but another class fails here with
      // ClassCastException instead of the missing-view error.
      CheckableFrameLayout autoSnapBtn = rootView.findViewById(id);
      if (autoSnapBtn == null) {
        break missingId;
      }

      id = R.id.automatic_icon;
      CheckableImageButton automaticIcon = rootView.findViewById(id);
      if (automaticIcon == null) {
        break missingId;
      }

      id = R.id.automatic_text;
      CheckedTextView automaticText = rootView.findViewById(id);
      if (automaticText == null) {
        break missingId;
      }

      id = R.id.camera_bottom_toolbar;
      Toolbar cameraBottomToolbar = rootView.findViewById(id);
      if (cameraBottomToolbar == null) {
        break missingId;
      }

      id = R.id.cameraHolder;
      RelativeLayout cameraHolder = rootView.findViewById(id);
      if (cameraHolder == null) {
        break missingId;
      }

      id = R.id.camera_permission_view;
      // Typed as a plain View because only the included layout's root is needed here; its inner
      // views are handled by the nested binding.
      View cameraPermissionView = rootView.findViewById(id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // Built before the remaining lookups, so anything this bind throws comes ahead of an error
      // for a later missing view.
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionBinding = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // The cast sits mid-sequence: a root that is not a ConstraintLayout passes the first six
      // lookups and then fails here with ClassCastException.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.cameraTopToolbar;
      Toolbar cameraTopToolbar = rootView.findViewById(id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = rootView.findViewById(id);
      if (fadeAnimationView == null) {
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

      id = R.id.flash_text_view;
      CheckedTextView flashTextView = rootView.findViewById(id);
      if (flashTextView == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.multiPageBtn;
      CheckableFrameLayout multiPageBtn = rootView.findViewById(id);
      if (multiPageBtn == null) {
        break missingId;
      }

      id = R.id.multi_page_icon;
      CheckableImageButton multiPageIcon = rootView.findViewById(id);
      if (multiPageIcon == null) {
        break missingId;
      }

      id = R.id.multi_page_text;
      CheckedTextView multiPageText = rootView.findViewById(id);
      if (multiPageText == null) {
        break missingId;
      }

      id = R.id.polygonView;
      PolygonView polygonView = rootView.findViewById(id);
      if (polygonView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      TextView saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = rootView.findViewById(id);
      if (galleroCameraView == null) {
        break missingId;
      }

      id = R.id.shutterBtn;
      ShutterButton shutterBtn = rootView.findViewById(id);
      if (shutterBtn == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, which yields the same object as
      // cameraRootLayout.
      return new GalleroSdkCameraViewBinding((ConstraintLayout) rootView, autoSnapBtn, automaticIcon,
          automaticText, cameraBottomToolbar, cameraHolder, cameraPermissionBinding, cameraRootLayout,
          cameraTopToolbar, cancelBtn, fadeAnimationView, flashBtn, flashIcon, flashTextView, hint,
          multiPageBtn, multiPageIcon, multiPageText, polygonView, progressView, saveBtn,
          galleroCameraView, shutterBtn);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message, and throws Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
