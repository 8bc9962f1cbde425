/*
 * Wraps a FrameLayout-rooted camera screen layout and exposes its two child views, a
 * GenericDocumentCameraView and a GenericDocumentFieldListView. The inflate methods build the
 * layout from its resource and pass the root to bind, which finds each child by id and either
 * returns a filled binding or throws an exception naming the first id it could not find.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.genericdocument.R;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView;
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView;

public final class GalleroSdkActivityGenericDocumentCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final GenericDocumentCameraView genericDocumentCameraView;

    @NonNull
    public final GenericDocumentFieldListView genericDocumentListView;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private GalleroSdkActivityGenericDocumentCameraBinding(@NonNull FrameLayout rootView,
            @NonNull GenericDocumentCameraView genericDocumentCameraView,
            @NonNull GenericDocumentFieldListView genericDocumentListView) {
        this.rootView = rootView;
        this.genericDocumentCameraView = genericDocumentCameraView;
        this.genericDocumentListView = genericDocumentListView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkActivityGenericDocumentCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is used for addView.
     */
    @NonNull
    public static GalleroSdkActivityGenericDocumentCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToRoot set to false so the inflater returns the layout's
        // own root rather than the parent. The parent still supplies the layout params.
        View root = inflater.inflate(R.layout.gallero_sdk_activity_generic_document_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkActivityGenericDocumentCameraBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block and skips the return. id still holds
        // the id that failed, so the exception names the first missing view in lookup order.
        missingId: {
            id = R.id.genericDocumentCameraView;
            GenericDocumentCameraView genericDocumentCameraView = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentCameraView == null) {
                break missingId;
            }

            id = R.id.genericDocumentListView;
            GenericDocumentFieldListView genericDocumentListView = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentListView == null) {
                break missingId;
            }

            // The cast requires the root to be a FrameLayout. Any other root type fails here with
            // a ClassCastException instead of the missing-view error.
            return new GalleroSdkActivityGenericDocumentCameraBinding((FrameLayout) rootView,
                    genericDocumentCameraView, genericDocumentListView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
