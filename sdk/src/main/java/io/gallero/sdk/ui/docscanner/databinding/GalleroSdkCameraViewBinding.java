/*
 * Holds typed references to every view of the document scanner camera layout, so callers need no
 * lookups of their own. inflate builds R.layout.gallero_sdk_camera_view and hands its root to
 * bind. bind finds each required child by id and wraps the permission placeholder in its own
 * binding. Only then does it call the private constructor, so an instance exists only when all
 * views were found. The root itself also serves as cameraRootLayout. A missing view ends bind with
 * a NullPointerException naming that view's resource, and no partial binding is returned.
 */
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.document.ui.DocumentScannerView;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.docscanner.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;

public final class GalleroSdkCameraViewBinding implements ViewBinding {
  /**
   * The layout's root, which getRoot returns; it is the same object as cameraRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckableFrameLayout autoSnapBtn;

  @NonNull
  public final CheckableImageButton automaticIcon;

  @NonNull
  public final CheckedTextView automaticText;

  @NonNull
  public final Toolbar cameraBottomToolbar;

  /**
   * A nested binding, not a View: the placeholder's own views are reached through it, and its root
   * is the view found under camera_permission_view.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  /**
   * Not looked up by id: bind casts the root into this field, so it and rootView always hold one
   * object.
   */
  @NonNull
  public final RelativeLayout cameraRootLayout;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final DocumentScannerView documentScannerView;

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
  public final ProgressBar progressView;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final ShutterButton shutterBtn;

  /**
   * Private, so bind is the only way in; every argument has already passed bind's null checks.
   */
  private GalleroSdkCameraViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckableFrameLayout autoSnapBtn, @NonNull CheckableImageButton automaticIcon,
      @NonNull CheckedTextView automaticText, @NonNull Toolbar cameraBottomToolbar,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull RelativeLayout cameraRootLayout, @NonNull Toolbar cameraTopToolbar,
      @NonNull TextView cancelBtn, @NonNull DocumentScannerView documentScannerView,
      @NonNull FadeAnimationView fadeAnimationView, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon, @NonNull CheckedTextView flashTextView,
      @NonNull TextView hint, @NonNull CheckableFrameLayout multiPageBtn,
      @NonNull CheckableImageButton multiPageIcon, @NonNull CheckedTextView multiPageText,
      @NonNull ProgressBar progressView, @NonNull TextView saveBtn,
      @NonNull ShutterButton shutterBtn) {
    this.rootView = rootView;
    this.autoSnapBtn = autoSnapBtn;
    this.automaticIcon = automaticIcon;
    this.automaticText = automaticText;
    this.cameraBottomToolbar = cameraBottomToolbar;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelBtn = cancelBtn;
    this.documentScannerView = documentScannerView;
    this.fadeAnimationView = fadeAnimationView;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.flashTextView = flashTextView;
    this.hint = hint;
    this.multiPageBtn = multiPageBtn;
    this.multiPageIcon = multiPageIcon;
    this.multiPageText = multiPageText;
    this.progressView = progressView;
    this.saveBtn = saveBtn;
    this.shutterBtn = shutterBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are taken from a container and nothing is attached; the
    // caller adds getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, inflate uses it to build the root's layout params. Passing false
    // keeps the returned view the new root and not the parent, and attaching is then done
    // separately below.
    View root = inflater.inflate(R.layout.gallero_sdk_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the new root whether or not it was attached, so lookups run the same way in
    // both cases.
    return bind(root);
  }

  @NonNull
  public static GalleroSdkCameraViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the missing view.
    int id;
    // Each step sets id before its lookup, so after a break id still holds the one that failed.
    // Lookups run in a fixed order: if flashBtn and hint are both missing, flashBtn is reported
    // because it is checked first.
    missingId: {
      id = R.id.autoSnapBtn;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself, and returns the first match in child order.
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

      id = R.id.camera_permission_view;
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // The nested bind runs at once on the placeholder view; anything it throws leaves this
      // method before the later views here are checked.
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionBinding = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // If the root is not a RelativeLayout, this cast throws ClassCastException rather than the
      // missing-view error, and only after the first five lookups succeeded.
      RelativeLayout cameraRootLayout = (RelativeLayout) rootView;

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

      id = R.id.shutterBtn;
      ShutterButton shutterBtn = ViewBindings.findChildViewById(rootView, id);
      if (shutterBtn == null) {
        break missingId;
      }

      // The same cast again, so the root argument and cameraRootLayout refer to one view.
      return new GalleroSdkCameraViewBinding((RelativeLayout) rootView, autoSnapBtn,
          automaticIcon, automaticText, cameraBottomToolbar, cameraPermissionBinding,
          cameraRootLayout, cameraTopToolbar, cancelBtn, documentScannerView, fadeAnimationView,
          flashBtn, flashIcon, flashTextView, hint, multiPageBtn, multiPageIcon, multiPageText,
          progressView, saveBtn, shutterBtn);
    }
    // getResourceName turns the failing id into its package:type/name form for the message, e.g.
    // the entry automatic_text when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
