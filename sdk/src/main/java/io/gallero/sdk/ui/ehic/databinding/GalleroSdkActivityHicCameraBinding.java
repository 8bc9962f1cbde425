/*
 * Wraps an inflated camera screen layout whose root is a FrameLayout and gives typed access to its
 * one HealthInsuranceCardCameraView. Both inflate overloads end in bind, which looks that child up
 * by id and either builds the binding or throws naming the id; bind also accepts a root inflated
 * elsewhere.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.gallero.sdk.ui.ehic.R;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView;

/**
 * Binding of `gallero_sdk_activity_hic_camera` (root FrameLayout), written in the form of the committed bindings.
 */
public final class GalleroSdkActivityHicCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HealthInsuranceCardCameraView hicCameraView;

  private GalleroSdkActivityHicCameraBinding(@NonNull FrameLayout rootView, @NonNull HealthInsuranceCardCameraView hicCameraView) {
    this.rootView = rootView;
    this.hicCameraView = hicCameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityHicCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams, so whoever adds the
    // root to a container later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityHicCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets parent turn the root's layout_ attributes into
    // LayoutParams, and leaves the add to the next step; attachToParent true with a null parent
    // fails at parent.addView.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_hic_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityHicCameraBinding bind(@NonNull View rootView) {
    // A missing required view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.hicCameraView;
      HealthInsuranceCardCameraView hicCameraView = ViewBindings.findChildViewById(rootView, id);
      if (hicCameraView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a FrameLayout.
      return new GalleroSdkActivityHicCameraBinding((FrameLayout) rootView, hicCameraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
