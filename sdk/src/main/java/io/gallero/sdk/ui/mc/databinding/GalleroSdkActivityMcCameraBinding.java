/*
 * Wraps the camera activity layout, whose root view is itself the MedicalCertificateCameraView, so
 * binding needs no child lookups. inflate builds the layout from the resource and hands it to
 * bind, which casts the root and exposes it both as getRoot() and as mcCameraView.
 */
package io.gallero.sdk.ui.mc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.mc.R;
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView;

public final class GalleroSdkActivityMcCameraBinding implements ViewBinding {
  @NonNull
  private final MedicalCertificateCameraView rootView;

  @NonNull
  public final MedicalCertificateCameraView mcCameraView;

  private GalleroSdkActivityMcCameraBinding(@NonNull MedicalCertificateCameraView rootView,
      @NonNull MedicalCertificateCameraView mcCameraView) {
    this.rootView = rootView;
    this.mcCameraView = mcCameraView;
  }

  @Override
  @NonNull
  public MedicalCertificateCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityMcCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityMcCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the parent only supplies layout
    // parameters; attaching happens below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_mc_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityMcCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a MedicalCertificateCameraView; any other root type fails this cast
    // with ClassCastException.
    MedicalCertificateCameraView mcCameraView = (MedicalCertificateCameraView) rootView;

    return new GalleroSdkActivityMcCameraBinding((MedicalCertificateCameraView) rootView, mcCameraView);
  }
}
