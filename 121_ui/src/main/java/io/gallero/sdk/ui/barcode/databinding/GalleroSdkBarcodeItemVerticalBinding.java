/*
 * Binds one vertical barcode list item layout: a FrameLayout root containing a swipeable
 * LinearLayout, an image with a progress bar, a delete icon, and title and subtitle texts. The
 * inflate overloads inflate the layout and hand its root to bind, which checks each child in a
 * fixed order and either builds the binding or throws for the first missing id.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.barcode.R;

/**
 * Holds the views of one vertical barcode list item. galleroBarcodeOuterLayout is the root
 * FrameLayout itself; every other field comes from a checked lookup.
 */
public final class GalleroSdkBarcodeItemVerticalBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout batchBarcodeSwipeable;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final ImageView galleroBarcodeDeleteIcon;

    @NonNull
    public final FrameLayout galleroBarcodeOuterLayout;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * Private, so instances exist only after bind has verified all six looked-up children.
     */
    private GalleroSdkBarcodeItemVerticalBinding(@NonNull FrameLayout rootView,
                                                 @NonNull LinearLayout batchBarcodeSwipeable,
                                                 @NonNull ImageView image, @NonNull ProgressBar progress,
                                                 @NonNull ImageView galleroBarcodeDeleteIcon,
                                                 @NonNull FrameLayout galleroBarcodeOuterLayout,
                                                 @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.batchBarcodeSwipeable = batchBarcodeSwipeable;
        this.image = image;
        this.progress = progress;
        this.galleroBarcodeDeleteIcon = galleroBarcodeDeleteIcon;
        this.galleroBarcodeOuterLayout = galleroBarcodeOuterLayout;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkBarcodeItemVerticalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Shared by the single-argument overload, which passes a null parent and false so the item is
     * returned unattached.
     */
    @NonNull
    public static GalleroSdkBarcodeItemVerticalBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout parameters during inflation; the explicit
        // addView afterward means a null parent with attachToParent true fails with
        // NullPointerException.
        View root = inflater.inflate(R.layout.gallero_sdk_barcode_item_vertical, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkBarcodeItemVerticalBinding bind(@NonNull View rootView) {
        // Set before each lookup so that leaving the labeled block without returning leaves it on
        // the id that failed.
        int id;
        missingId:
        {
            // Lookups run in this order; reordering them changes which id is named when several
            // views are missing at once.
            id = R.id.batch_barcode_swipeable;
            LinearLayout batchBarcodeSwipeable = rootView.findViewById(id);
            if (batchBarcodeSwipeable != null) {
                id = R.id.image;
                ImageView image = rootView.findViewById(id);
                if (image != null) {
                    id = R.id.progress;
                    ProgressBar progress = rootView.findViewById(id);
                    if (progress != null) {
                        id = R.id.gallero_barcode_delete_icon;
                        ImageView galleroBarcodeDeleteIcon = rootView.findViewById(id);
                        if (galleroBarcodeDeleteIcon != null) {
                            // The root is cast only after four children are found, so a
                            // non-FrameLayout root with a missing earlier child reports that child
                            // instead of a ClassCastException.
                            FrameLayout galleroBarcodeOuterLayout = (FrameLayout) rootView;
                            id = R.id.subtitle;
                            TextView subtitle = rootView.findViewById(id);
                            if (subtitle != null) {
                                id = R.id.title;
                                TextView title = rootView.findViewById(id);
                                if (title != null) {
                                    // The root appears twice, once as rootView and once as
                                    // galleroBarcodeOuterLayout. Both refer to the same
                                    // FrameLayout.
                                    return new GalleroSdkBarcodeItemVerticalBinding((FrameLayout) rootView,
                                            batchBarcodeSwipeable, image, progress, galleroBarcodeDeleteIcon,
                                            galleroBarcodeOuterLayout, subtitle, title);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if title is missing after subtitle was found, id is R.id.title and the
        // message ends with the package-qualified name whose entry part is id/title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
