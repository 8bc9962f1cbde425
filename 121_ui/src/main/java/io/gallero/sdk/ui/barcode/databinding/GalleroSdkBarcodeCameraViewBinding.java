/*
 * Binds the barcode camera view layout, a ConstraintLayout root holding the toolbar, cancel and
 * flash controls, finder overlay and description, camera view, and a nested permission
 * placeholder. bind looks the children up one by one in a fixed order and returns a fully
 * populated binding only when every lookup succeeds; the first missing view ends the search and
 * its id is reported in the thrown exception. The inflate overloads inflate the layout and pass
 * its root to bind, so both paths share the same checks.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.camera.GalleroCameraView;
import io.gallero.sdk.ui.barcode.R;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;

public final class GalleroSdkBarcodeCameraViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the binding of an included layout rather than a plain view; it is built by passing the
     * found view to that binding's own bind.
     */
    @NonNull
    public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

    /**
     * Refers to the same ConstraintLayout as rootView; the layout root is exposed under both
     * names.
     */
    @NonNull
    public final ConstraintLayout cameraRootLayout;

    @NonNull
    public final Toolbar cameraTopToolbar;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final TextView finderDescription;

    @NonNull
    public final FinderOverlayView finderOverlay;

    @NonNull
    public final CheckableFrameLayout flashBtn;

    @NonNull
    public final CheckableImageButton flashIcon;

    @NonNull
    public final GalleroCameraView galleroCameraView;

    private GalleroSdkBarcodeCameraViewBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
                                               @NonNull ConstraintLayout cameraRootLayout,
                                               @NonNull Toolbar cameraTopToolbar, @NonNull TextView cancelBtn,
                                               @NonNull TextView finderDescription,
                                               @NonNull FinderOverlayView finderOverlay,
                                               @NonNull CheckableFrameLayout flashBtn,
                                               @NonNull CheckableImageButton flashIcon,
                                               @NonNull GalleroCameraView galleroCameraView) {
        this.rootView = rootView;
        this.cameraPermissionView = cameraPermissionView;
        this.cameraRootLayout = cameraRootLayout;
        this.cameraTopToolbar = cameraTopToolbar;
        this.cancelBtn = cancelBtn;
        this.finderDescription = finderDescription;
        this.finderOverlay = finderOverlay;
        this.flashBtn = flashBtn;
        this.flashIcon = flashIcon;
        this.galleroCameraView = galleroCameraView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkBarcodeCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkBarcodeCameraViewBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // attachToRoot is false here so the parent only lends layout parameters; the manual
        // addView below requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_barcode_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkBarcodeCameraViewBinding bind(@NonNull View rootView) {
        // id always holds the resource id of the lookup in progress, so when the labeled block is
        // left without returning it names the view that was not found.
        int id;
        missingId:
        {
            id = R.id.camera_permission_view;
            View cameraPermissionView = rootView.findViewById(id);
            if (cameraPermissionView != null) {
                // The nested binding is created as soon as its root is found, before the remaining
                // lookups; a later missing view still makes this method throw and the nested
                // binding is dropped.
                GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionBinding = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);
                // Cast without a type check; a root that is not a ConstraintLayout raises
                // ClassCastException here, after only the permission view has been found.
                ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;
                id = R.id.cameraTopToolbar;
                Toolbar cameraTopToolbar = rootView.findViewById(id);
                if (cameraTopToolbar != null) {
                    id = R.id.cancelBtn;
                    TextView cancelBtn = rootView.findViewById(id);
                    if (cancelBtn != null) {
                        id = R.id.finder_description;
                        TextView finderDescription = rootView.findViewById(id);
                        if (finderDescription != null) {
                            id = R.id.finder_overlay;
                            FinderOverlayView finderOverlay = rootView.findViewById(id);
                            if (finderOverlay != null) {
                                id = R.id.flashBtn;
                                CheckableFrameLayout flashBtn = rootView.findViewById(id);
                                if (flashBtn != null) {
                                    id = R.id.flash_icon;
                                    CheckableImageButton flashIcon = rootView.findViewById(id);
                                    if (flashIcon != null) {
                                        id = R.id.gallero_camera_view;
                                        GalleroCameraView galleroCameraView = rootView.findViewById(id);
                                        if (galleroCameraView != null) {
                                            // Reached only when all eight lookups returned
                                            // non-null, which is what lets every public field be
                                            // marked NonNull.
                                            return new GalleroSdkBarcodeCameraViewBinding((ConstraintLayout) rootView,
                                                    cameraPermissionBinding, cameraRootLayout, cameraTopToolbar,
                                                    cancelBtn, finderDescription, finderOverlay, flashBtn, flashIcon,
                                                    galleroCameraView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if every view up to finder_overlay is found but flashBtn is missing, id
        // still holds R.id.flashBtn, getResourceName turns it into a package-qualified name ending
        // in id/flashBtn, and that name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
