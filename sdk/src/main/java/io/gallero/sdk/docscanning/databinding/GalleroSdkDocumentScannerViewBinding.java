/*
 * Binds the document scanner layout: inflating builds the view tree, bind finds the finder overlay
 * and polygon view by ID, and the result exposes them with the camera container root. The layout
 * root is the camera container, so both camera fields and getRoot return that one view. A failed
 * lookup throws an exception naming the missing resource.
 */
package io.gallero.sdk.docscanning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.docscanning.R;
import io.gallero.sdk.ui.PolygonView;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;

/**
 * This class contains the implementation of the ViewBinding.
 */
public final class GalleroSdkDocumentScannerViewBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final FinderOverlayView finderOverlay;

    @NonNull
    public final PolygonView polygonView;

    /**
     * Not annotated, but bind fills it with the cast root view, the same object as
     * galleroCameraView.
     */
    public final GalleroCameraContainerView rootCameraView;

    @NonNull
    public final GalleroCameraContainerView galleroCameraView;

    public GalleroSdkDocumentScannerViewBinding(GalleroCameraContainerView rootCameraView,
                                                FinderOverlayView finderOverlay, PolygonView polygonView,
                                                GalleroCameraContainerView galleroCameraView) {
        this.rootCameraView = rootCameraView;
        this.finderOverlay = finderOverlay;
        this.polygonView = polygonView;
        this.galleroCameraView = galleroCameraView;
    }

    @NonNull
    public static GalleroSdkDocumentScannerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkDocumentScannerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is not asked to attach, but parent still supplies the layout params; the
        // view is added below, so with attachToParent true the parent must be non-null or addView
        // throws.
        View root = inflater.inflate(R.layout.gallero_sdk_document_scanner_view, parent, false/*force to attach manually*/);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkDocumentScannerViewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before the null check, so breaking out of this labeled
        // block leaves id naming the view that was not found, and the code after the block puts it
        // in the error message.
        missingId:
        {
            id = R.id.finder_overlay;
            FinderOverlayView finderOverlay = (FinderOverlayView) ViewBindings.findChildViewById(rootView, id);
            if (finderOverlay == null) {
                break missingId;
            }
            id = R.id.polygonView;
            PolygonView polygonView = (PolygonView) ViewBindings.findChildViewById(rootView, id);
            if (polygonView == null) {
                break missingId;
            }

            // The layout root is itself the camera container, so rootCameraView and
            // galleroCameraView are the same view; a layout whose root has another type fails this
            // cast.
            GalleroCameraContainerView galleroCameraView = (GalleroCameraContainerView) rootView;

            return new GalleroSdkDocumentScannerViewBinding((GalleroCameraContainerView) rootView, finderOverlay,
                    polygonView, galleroCameraView);
        }
        // getResourceName returns the full package:type/entry name, so the message points to the
        // exact missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public GalleroCameraContainerView getRoot() {
        return rootCameraView;
    }
}
