/*
 * Binds the batch scanning screen, a FrameLayout holding a BarcodeCameraView and a
 * BatchBarcodeListView. Either inflate overload loads the layout and passes its root to bind,
 * which looks up both children by id and throws if one is absent, so a returned binding never
 * holds a null field.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.R;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView;

public final class GalleroSdkActivityBatchBarcodeCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BarcodeCameraView barcodeCameraView;

  @NonNull
  public final BatchBarcodeListView batchBarcodeListView;

  private GalleroSdkActivityBatchBarcodeCameraBinding(@NonNull FrameLayout rootView,
      @NonNull BarcodeCameraView barcodeCameraView,
      @NonNull BatchBarcodeListView batchBarcodeListView) {
    this.rootView = rootView;
    this.barcodeCameraView = barcodeCameraView;
    this.batchBarcodeListView = batchBarcodeListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityBatchBarcodeCameraBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied and the view is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityBatchBarcodeCameraBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_activity_batch_barcode_camera, parent, false);
    // parent must be non-null when attachToParent is true; the root is added only after inflation,
    // so inflate returns the layout root itself rather than parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityBatchBarcodeCameraBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order and id keeps the last one tried; if barcodeCameraView is found
      // but batchBarcodeListView is not, the exception names batchBarcodeListView.
      id = R.id.barcodeCameraView;
      BarcodeCameraView barcodeCameraView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeCameraView == null) {
        break missingId;
      }

      id = R.id.batchBarcodeListView;
      BatchBarcodeListView batchBarcodeListView = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeListView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a wrong root type surfaces as a
      // ClassCastException rather than the missing-view message.
      return new GalleroSdkActivityBatchBarcodeCameraBinding((FrameLayout) rootView, barcodeCameraView, batchBarcodeListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
