/*
 * Binds the batch barcode camera fragment layout, a FrameLayout root with a BarcodeCameraView and
 * a BatchBarcodeListView. bind looks up the camera view first and the list view second, building
 * the binding only when both exist and otherwise throwing with the id of the first one missing;
 * both inflate overloads end in bind.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.barcode.R;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView;

public final class GalleroSdkFragmentBatchBarcodeCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BarcodeCameraView barcodeCameraView;

    @NonNull
    public final BatchBarcodeListView batchBarcodeListView;

    private GalleroSdkFragmentBatchBarcodeCameraBinding(@NonNull FrameLayout rootView,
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
    public static GalleroSdkFragmentBatchBarcodeCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkFragmentBatchBarcodeCameraBinding inflate(@NonNull LayoutInflater inflater,
                                                                      @Nullable ViewGroup parent,
                                                                      boolean attachToParent) {
        // The parent only provides layout parameters during inflation; attaching happens
        // explicitly below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_fragment_batch_barcode_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkFragmentBatchBarcodeCameraBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Order matters for reporting: if both views are missing, the message names
            // barcodeCameraView because the list view is never looked up.
            id = R.id.barcodeCameraView;
            BarcodeCameraView barcodeCameraView = rootView.findViewById(id);
            if (barcodeCameraView != null) {
                id = R.id.batchBarcodeListView;
                BatchBarcodeListView batchBarcodeListView = rootView.findViewById(id);
                if (batchBarcodeListView != null) {
                    // Unchecked cast of the root to FrameLayout, done only after both children are
                    // found.
                    return new GalleroSdkFragmentBatchBarcodeCameraBinding((FrameLayout) rootView,
                            barcodeCameraView, batchBarcodeListView);
                }
            }
        }
        // Example: camera view found, list view missing, so id holds R.id.batchBarcodeListView and
        // the message ends with its package-qualified name ending in id/batchBarcodeListView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
