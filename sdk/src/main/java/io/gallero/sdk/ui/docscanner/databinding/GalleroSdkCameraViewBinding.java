package io.gallero.sdk.ui.docscanner.databinding;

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
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.PolygonView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.docscanner.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;

/**
 * Binding of `gallero_sdk_camera_view` (root ConstraintLayout), written in the form of the committed bindings.
 */
public final class GalleroSdkCameraViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final FadeAnimationView fadeAnimationView;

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

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  @NonNull
  public final ShutterButton shutterBtn;

  private GalleroSdkCameraViewBinding(@NonNull ConstraintLayout rootView, @NonNull CheckableFrameLayout autoSnapBtn, @NonNull CheckableImageButton automaticIcon, @NonNull CheckedTextView automaticText, @NonNull Toolbar cameraBottomToolbar, @NonNull RelativeLayout cameraHolder, @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView, @NonNull Toolbar cameraTopToolbar, @NonNull TextView cancelBtn, @NonNull FadeAnimationView fadeAnimationView, @NonNull CheckableFrameLayout flashBtn, @NonNull CheckableImageButton flashIcon, @NonNull CheckedTextView flashTextView, @NonNull TextView hint, @NonNull CheckableFrameLayout multiPageBtn, @NonNull CheckableImageButton multiPageIcon, @NonNull CheckedTextView multiPageText, @NonNull PolygonView polygonView, @NonNull ProgressBar progressView, @NonNull TextView saveBtn, @NonNull GalleroCameraContainerView galleroCameraView, @NonNull ShutterButton shutterBtn) {
    this.rootView = rootView;
    this.autoSnapBtn = autoSnapBtn;
    this.automaticIcon = automaticIcon;
    this.automaticText = automaticText;
    this.cameraBottomToolbar = cameraBottomToolbar;
    this.cameraHolder = cameraHolder;
    this.cameraPermissionView = cameraPermissionView;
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

  @NonNull
  public static GalleroSdkCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkCameraViewBinding bind(@NonNull View rootView) {
    // A missing required view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.autoSnapBtn;
      CheckableFrameLayout autoSnapBtn = ViewBindings.findChildViewById(rootView, id);
      if (autoSnapBtn == null) {
        break missingId;
      }

      id = R.id.automatic_icon;
      CheckableImageButton automaticIcon = ViewBindings.findChildViewById(rootView, id);
      if (automaticIcon == null) {
        break missingId;
      }

      id = R.id.automatic_text;
      CheckedTextView automaticText = ViewBindings.findChildViewById(rootView, id);
      if (automaticText == null) {
        break missingId;
      }

      id = R.id.camera_bottom_toolbar;
      Toolbar cameraBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraBottomToolbar == null) {
        break missingId;
      }

      id = R.id.cameraHolder;
      RelativeLayout cameraHolder = ViewBindings.findChildViewById(rootView, id);
      if (cameraHolder == null) {
        break missingId;
      }

      id = R.id.camera_permission_view;
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionViewBinding = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      id = R.id.cameraTopToolbar;
      Toolbar cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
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

      id = R.id.flash_text_view;
      CheckedTextView flashTextView = ViewBindings.findChildViewById(rootView, id);
      if (flashTextView == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.multiPageBtn;
      CheckableFrameLayout multiPageBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiPageBtn == null) {
        break missingId;
      }

      id = R.id.multi_page_icon;
      CheckableImageButton multiPageIcon = ViewBindings.findChildViewById(rootView, id);
      if (multiPageIcon == null) {
        break missingId;
      }

      id = R.id.multi_page_text;
      CheckedTextView multiPageText = ViewBindings.findChildViewById(rootView, id);
      if (multiPageText == null) {
        break missingId;
      }

      id = R.id.polygonView;
      PolygonView polygonView = ViewBindings.findChildViewById(rootView, id);
      if (polygonView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      id = R.id.shutterBtn;
      ShutterButton shutterBtn = ViewBindings.findChildViewById(rootView, id);
      if (shutterBtn == null) {
        break missingId;
      }

      return new GalleroSdkCameraViewBinding((ConstraintLayout) rootView, autoSnapBtn, automaticIcon, automaticText, cameraBottomToolbar, cameraHolder, cameraPermissionViewBinding, cameraTopToolbar, cancelBtn, fadeAnimationView, flashBtn, flashIcon, flashTextView, hint, multiPageBtn, multiPageIcon, multiPageText, polygonView, progressView, saveBtn, galleroCameraView, shutterBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
