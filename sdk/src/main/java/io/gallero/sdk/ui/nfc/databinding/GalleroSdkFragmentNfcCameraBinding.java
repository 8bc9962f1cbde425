/*
 * Gives callers typed access to the two required child views of one layout, so they need no
 * repeated id lookups. Both inflate overloads finish in bind, and callers may also call bind on a
 * view tree they already hold. bind looks up each child by id in a fixed order and builds the
 * binding only when every lookup succeeds; otherwise it throws.
 */
package io.gallero.sdk.ui.nfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.nfc.R;
import io.gallero.sdk.ui.view.nfc.MRZNfcCameraView;
import io.gallero.sdk.ui.view.nfc.NfcPassportView;

/**
 * Binds the views of the layout gallero_sdk_fragment_nfc_camera, whose root must be a FrameLayout.
 */
public final class GalleroSdkFragmentNfcCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MRZNfcCameraView mrzCameraView;

  @NonNull
  public final NfcPassportView nfcPassportView;

  private GalleroSdkFragmentNfcCameraBinding(@NonNull FrameLayout rootView,
      @NonNull MRZNfcCameraView mrzCameraView, @NonNull NfcPassportView nfcPassportView) {
    this.rootView = rootView;
    this.mrzCameraView = mrzCameraView;
    this.nfcPassportView = nfcPassportView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkFragmentNfcCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFragmentNfcCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done separately below. With attachToParent true, a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.gallero_sdk_fragment_nfc_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFragmentNfcCameraBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error thrown below.
    int id;
    missingId: {
      id = R.id.mrzCameraView;
      MRZNfcCameraView mrzCameraView = rootView.findViewById(id);
      if (mrzCameraView == null) {
        break missingId;
      }

      id = R.id.nfcPassportView;
      NfcPassportView nfcPassportView = rootView.findViewById(id);
      if (nfcPassportView == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a root that is not a
      // FrameLayout fails with ClassCastException rather than the missing-view error.
      return new GalleroSdkFragmentNfcCameraBinding((FrameLayout) rootView, mrzCameraView,
          nfcPassportView);
    }
    // id still holds the lookup that failed, so if mrzCameraView is found but nfcPassportView is
    // not, the message names nfcPassportView's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
