/*
 * Inflates or wraps the mock camera layout and exposes its root, error hint, image and permission
 * button views as typed fields. inflate creates the view tree and then always passes it to bind,
 * which looks up each child by id and throws on the first one absent.
 */
package io.gallero.sdk.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.camera.R;

/**
 * Holds the views of gallero_mock_camera_view; bind guarantees every field is non-null.
 */
public final class GalleroMockCameraViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView errorHint;

  @NonNull
  public final ImageView imageView;

  /**
   * The same object as rootView, because bind casts rootView for both fields.
   */
  @NonNull
  public final FrameLayout mockCameraRoot;

  @NonNull
  public final Button permissionButton;

  public GalleroMockCameraViewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView errorHint, @NonNull ImageView imageView,
      @NonNull FrameLayout mockCameraRoot, @NonNull Button permissionButton) {
    this.rootView = rootView;
    this.errorHint = errorHint;
    this.imageView = imageView;
    this.mockCameraRoot = mockCameraRoot;
    this.permissionButton = permissionButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroMockCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroMockCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off and attaches below, so attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.gallero_mock_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroMockCameraViewBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was last looked up.
    int id;
    // Each failed lookup breaks out of this block to the throw; for example, a missing image_view
    // leaves id as R.id.image_view, so the message names that view.
    missingId: {
      id = R.id.error_hint;
      AppCompatTextView errorHint = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (errorHint == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Cast with no lookup, so a root that is not a FrameLayout throws ClassCastException here
      // instead of the missing-view exception.
      FrameLayout mockCameraRoot = (FrameLayout) rootView;

      id = R.id.permission_button;
      Button permissionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (permissionButton == null) {
        break missingId;
      }

      return new GalleroMockCameraViewBinding((FrameLayout) rootView, errorHint, imageView,
          mockCameraRoot, permissionButton);
    }
    // getResourceName gives the id's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
