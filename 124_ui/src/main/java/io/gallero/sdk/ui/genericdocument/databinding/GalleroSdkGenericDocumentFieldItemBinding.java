/*
 * Wraps one row layout of the field list, whose root is a LinearLayout holding a type label, a
 * value text, a field image and a confidence area with text and an image. bind looks up the six
 * views below the root by id, reuses the root itself as the item view, and throws on the first id
 * it cannot find. inflate is a thin wrapper that builds the row from its resource and then calls
 * bind.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.genericdocument.R;

public final class GalleroSdkGenericDocumentFieldItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView genericDocumentFieldConfidence;

    @NonNull
    public final ImageView genericDocumentFieldConfidenceImage;

    @NonNull
    public final FrameLayout genericDocumentFieldConfidenceLayout;

    @NonNull
    public final ImageView genericDocumentFieldImage;

    /**
     * This field is the same object as the root, so getRoot() and this field refer to one view.
     */
    @NonNull
    public final LinearLayout genericDocumentFieldItem;

    @NonNull
    public final TextView genericDocumentFieldType;

    @NonNull
    public final TextView genericDocumentFieldValue;

    /**
     * Private; bind is the only caller, and it passes the root twice, once as the root and once as
     * the item view.
     */
    private GalleroSdkGenericDocumentFieldItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView genericDocumentFieldConfidence, @NonNull ImageView genericDocumentFieldConfidenceImage,
            @NonNull FrameLayout genericDocumentFieldConfidenceLayout, @NonNull ImageView genericDocumentFieldImage,
            @NonNull LinearLayout genericDocumentFieldItem, @NonNull TextView genericDocumentFieldType,
            @NonNull TextView genericDocumentFieldValue) {
        this.rootView = rootView;
        this.genericDocumentFieldConfidence = genericDocumentFieldConfidence;
        this.genericDocumentFieldConfidenceImage = genericDocumentFieldConfidenceImage;
        this.genericDocumentFieldConfidenceLayout = genericDocumentFieldConfidenceLayout;
        this.genericDocumentFieldImage = genericDocumentFieldImage;
        this.genericDocumentFieldItem = genericDocumentFieldItem;
        this.genericDocumentFieldType = genericDocumentFieldType;
        this.genericDocumentFieldValue = genericDocumentFieldValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkGenericDocumentFieldItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. Inflating with attachToRoot false lets
     * the parent supply the layout params without changing which view is returned.
     */
    @NonNull
    public static GalleroSdkGenericDocumentFieldItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.gallero_sdk_generic_document_field_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkGenericDocumentFieldItemBinding bind(@NonNull View rootView) {
        int id;
        // A null result from any lookup breaks out of this labeled block, with id left at the id
        // that failed, so only the first missing view in this order is reported.
        missingId: {
            id = R.id.generic_document_field_confidence;
            TextView genericDocumentFieldConfidence = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentFieldConfidence == null) {
                break missingId;
            }

            id = R.id.generic_document_field_confidence_image;
            ImageView genericDocumentFieldConfidenceImage = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentFieldConfidenceImage == null) {
                break missingId;
            }

            id = R.id.generic_document_field_confidence_layout;
            FrameLayout genericDocumentFieldConfidenceLayout = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentFieldConfidenceLayout == null) {
                break missingId;
            }

            id = R.id.generic_document_field_image;
            ImageView genericDocumentFieldImage = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentFieldImage == null) {
                break missingId;
            }

            // The item view is taken by casting the root instead of a lookup, because
            // ViewBindings.findChildViewById searches only below the view it is given and never
            // matches that view itself.
            LinearLayout genericDocumentFieldItem = (LinearLayout) rootView;

            id = R.id.generic_document_field_type;
            TextView genericDocumentFieldType = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentFieldType == null) {
                break missingId;
            }

            id = R.id.generic_document_field_value;
            TextView genericDocumentFieldValue = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentFieldValue == null) {
                break missingId;
            }

            // The root must be a LinearLayout. The cast above would already have thrown
            // ClassCastException otherwise, before the type and value lookups ran.
            return new GalleroSdkGenericDocumentFieldItemBinding((LinearLayout) rootView,
                    genericDocumentFieldConfidence, genericDocumentFieldConfidenceImage,
                    genericDocumentFieldConfidenceLayout, genericDocumentFieldImage, genericDocumentFieldItem,
                    genericDocumentFieldType, genericDocumentFieldValue);
        }
        // Resolves the failed id to its full resource name for the exception text. For example, if
        // the confidence layout is missing, the message ends with
        // id/generic_document_field_confidence_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
