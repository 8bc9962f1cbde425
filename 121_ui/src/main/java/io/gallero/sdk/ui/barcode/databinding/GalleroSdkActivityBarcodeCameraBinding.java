/*
 * Wraps the inflated barcode camera activity layout, whose root is a RelativeLayout holding one
 * FrameLayout found by id. Callers get an instance through inflate or bind; inflate hands its root
 * to bind, which either returns a binding with both views set or throws naming the missing id.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.barcode.R;

public final class GalleroSdkActivityBarcodeCameraBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * Private, so every instance comes from bind, which has already checked that fragmentContainer
     * exists.
     */
    private GalleroSdkActivityBarcodeCameraBinding(@NonNull RelativeLayout rootView,
                                                   @NonNull FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkActivityBarcodeCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkActivityBarcodeCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the parent only supplies layout parameters;
        // attaching is done by hand below, which needs a non-null parent whenever attachToParent
        // is true.
        View root = inflater.inflate(R.layout.gallero_sdk_activity_barcode_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkActivityBarcodeCameraBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            FrameLayout fragmentContainer = rootView.findViewById(R.id.fragmentContainer);
            if (fragmentContainer == null) {
                id = R.id.fragmentContainer;
                break missingId;
            }

            // The root is cast without a check, so a layout whose root is not a RelativeLayout
            // fails here with ClassCastException.
            return new GalleroSdkActivityBarcodeCameraBinding((RelativeLayout) rootView, fragmentContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
