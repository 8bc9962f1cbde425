/*
 * Wraps a ConstraintLayout-rooted camera view layout with a toolbar, cancel and flash controls, a
 * finder overlay and placeholder, a toast view, the camera container and an included permission
 * placeholder. inflate builds the layout and hands its root to bind. bind checks the nine children
 * in a fixed order, and the first one missing ends the binding with an exception that carries that
 * child's resource name. Callers reach each child through the public fields instead of looking it
 * up again.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.genericdocument.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;
import io.gallero.sdk.ui.view.widget.ToastView;

public final class GalleroSdkGenericDocumentCameraViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This field holds the included permission placeholder as its own binding object, not as a raw
     * view, so that layout's children are reached through it.
     */
    @NonNull
    public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

    @NonNull
    public final Toolbar cameraTopToolbar;

    @NonNull
    public final CancelView cancelView;

    @NonNull
    public final FrameLayout finderCenterPlaceholder;

    @NonNull
    public final FinderOverlayView finderOverlay;

    @NonNull
    public final CheckableFrameLayout flashBtn;

    @NonNull
    public final CheckableImageButton flashIcon;

    @NonNull
    public final ToastView genericDocumentToastView;

    @NonNull
    public final GalleroCameraContainerView galleroCameraView;

    /**
     * Private, so the only way to get an instance is bind, after each of the nine views has been
     * found.
     */
    private GalleroSdkGenericDocumentCameraViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
            @NonNull Toolbar cameraTopToolbar, @NonNull CancelView cancelView,
            @NonNull FrameLayout finderCenterPlaceholder, @NonNull FinderOverlayView finderOverlay,
            @NonNull CheckableFrameLayout flashBtn, @NonNull CheckableImageButton flashIcon,
            @NonNull ToastView genericDocumentToastView, @NonNull GalleroCameraContainerView galleroCameraView) {
        this.rootView = rootView;
        this.cameraPermissionView = cameraPermissionView;
        this.cameraTopToolbar = cameraTopToolbar;
        this.cancelView = cancelView;
        this.finderCenterPlaceholder = finderCenterPlaceholder;
        this.finderOverlay = finderOverlay;
        this.flashBtn = flashBtn;
        this.flashIcon = flashIcon;
        this.genericDocumentToastView = genericDocumentToastView;
        this.galleroCameraView = galleroCameraView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkGenericDocumentCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static GalleroSdkGenericDocumentCameraViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout root that bind needs.
        // Attaching happens separately, after inflation, through addView.
        View root = inflater.inflate(R.layout.gallero_sdk_generic_document_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkGenericDocumentCameraViewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before it searches. A null result breaks out of this labeled block
        // with id still naming that lookup. For example, if every view up to cancelView is present
        // but cancelView is not, the loop stops with id equal to R.id.cancelView, and only that
        // view is reported.
        missingId: {
            id = R.id.camera_permission_view;
            // The included layout is first found as a plain View because its concrete root type is
            // decided by the included layout, not by this one.
            View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPermissionView == null) {
                break missingId;
            }
            // The nested binding is built as soon as the included view is found, before the
            // remaining lookups run.
            GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

            id = R.id.cameraTopToolbar;
            Toolbar cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
            if (cameraTopToolbar == null) {
                break missingId;
            }

            id = R.id.cancelView;
            CancelView cancelView = ViewBindings.findChildViewById(rootView, id);
            if (cancelView == null) {
                break missingId;
            }

            id = R.id.finder_center_placeholder;
            FrameLayout finderCenterPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (finderCenterPlaceholder == null) {
                break missingId;
            }

            id = R.id.finder_overlay;
            FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
            if (finderOverlay == null) {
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

            id = R.id.generic_document_toast_view;
            ToastView genericDocumentToastView = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentToastView == null) {
                break missingId;
            }

            id = R.id.gallero_camera_view;
            GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
            if (galleroCameraView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. If it is not, this cast throws
            // ClassCastException after all the lookups have already succeeded.
            return new GalleroSdkGenericDocumentCameraViewBinding((ConstraintLayout) rootView,
                    binding_cameraPermissionView, cameraTopToolbar, cancelView, finderCenterPlaceholder,
                    finderOverlay, flashBtn, flashIcon, genericDocumentToastView, galleroCameraView);
        }
        // getResourceName returns the full name in package:type/entry form, so the message
        // identifies the exact missing id. If the id is not a known resource, that call throws
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
