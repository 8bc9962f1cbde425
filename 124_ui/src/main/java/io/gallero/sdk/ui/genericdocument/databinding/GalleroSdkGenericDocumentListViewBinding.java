/*
 * Wraps the field list layout, whose root is a CoordinatorLayout holding a bottom sheet with a
 * peek area and arrow, clear and submit buttons, confidence and field-count texts, and a vertical
 * RecyclerView. inflate builds the layout from its resource and passes the root to bind. bind
 * finds the eight children in a fixed order and throws an exception naming the first id it cannot
 * find. Callers then use the public fields to work with these views.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.genericdocument.R;

public final class GalleroSdkGenericDocumentListViewBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ConstraintLayout genericDocumentBottomPeekView;

    /**
     * This field holds the bottom sheet container as a LinearLayout, and the peek view and arrow
     * are looked up separately from it.
     */
    @NonNull
    public final LinearLayout genericDocumentBottomSheet;

    @NonNull
    public final ImageView genericDocumentBottomSheetPeekArrow;

    @NonNull
    public final Button genericDocumentClearButton;

    @NonNull
    public final TextView genericDocumentConfidenceView;

    @NonNull
    public final TextView genericDocumentFieldsCount;

    @NonNull
    public final Button genericDocumentSubmitButton;

    /**
     * This field holds the RecyclerView only; it does not set up an adapter or a layout manager.
     */
    @NonNull
    public final RecyclerView genericDocumentVerticalRecyclerView;

    private GalleroSdkGenericDocumentListViewBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ConstraintLayout genericDocumentBottomPeekView, @NonNull LinearLayout genericDocumentBottomSheet,
            @NonNull ImageView genericDocumentBottomSheetPeekArrow, @NonNull Button genericDocumentClearButton,
            @NonNull TextView genericDocumentConfidenceView, @NonNull TextView genericDocumentFieldsCount,
            @NonNull Button genericDocumentSubmitButton,
            @NonNull RecyclerView genericDocumentVerticalRecyclerView) {
        this.rootView = rootView;
        this.genericDocumentBottomPeekView = genericDocumentBottomPeekView;
        this.genericDocumentBottomSheet = genericDocumentBottomSheet;
        this.genericDocumentBottomSheetPeekArrow = genericDocumentBottomSheetPeekArrow;
        this.genericDocumentClearButton = genericDocumentClearButton;
        this.genericDocumentConfidenceView = genericDocumentConfidenceView;
        this.genericDocumentFieldsCount = genericDocumentFieldsCount;
        this.genericDocumentSubmitButton = genericDocumentSubmitButton;
        this.genericDocumentVerticalRecyclerView = genericDocumentVerticalRecyclerView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleroSdkGenericDocumentListViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, because addView is called on it without a
     * check.
     */
    @NonNull
    public static GalleroSdkGenericDocumentListViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout root rather than the parent,
        // which is the view bind expects. When the parent is given, it still supplies the layout
        // params.
        View root = inflater.inflate(R.layout.gallero_sdk_generic_document_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleroSdkGenericDocumentListViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run from the peek view to the RecyclerView. A null result breaks out of the
        // block at once, so later lookups are skipped and id stays at the one that failed.
        missingId: {
            id = R.id.generic_document_bottom_peek_view;
            ConstraintLayout genericDocumentBottomPeekView = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentBottomPeekView == null) {
                break missingId;
            }

            id = R.id.generic_document_bottom_sheet;
            // The bottom sheet is found by id like any other child, so it may be nested at any
            // depth below the root.
            LinearLayout genericDocumentBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentBottomSheet == null) {
                break missingId;
            }

            id = R.id.generic_document_bottom_sheet_peek_arrow;
            ImageView genericDocumentBottomSheetPeekArrow = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentBottomSheetPeekArrow == null) {
                break missingId;
            }

            id = R.id.generic_document_clear_button;
            Button genericDocumentClearButton = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentClearButton == null) {
                break missingId;
            }

            id = R.id.generic_document_confidence_view;
            TextView genericDocumentConfidenceView = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentConfidenceView == null) {
                break missingId;
            }

            id = R.id.generic_document_fields_count;
            TextView genericDocumentFieldsCount = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentFieldsCount == null) {
                break missingId;
            }

            id = R.id.generic_document_submit_button;
            Button genericDocumentSubmitButton = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentSubmitButton == null) {
                break missingId;
            }

            id = R.id.generic_document_vertical_recycler_view;
            RecyclerView genericDocumentVerticalRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (genericDocumentVerticalRecyclerView == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout. A different root type makes this cast throw
            // ClassCastException even when all eight children were found.
            return new GalleroSdkGenericDocumentListViewBinding((CoordinatorLayout) rootView,
                    genericDocumentBottomPeekView, genericDocumentBottomSheet, genericDocumentBottomSheetPeekArrow,
                    genericDocumentClearButton, genericDocumentConfidenceView, genericDocumentFieldsCount,
                    genericDocumentSubmitButton, genericDocumentVerticalRecyclerView);
        }
        // For example, if every view but the submit button is present, id is
        // R.id.generic_document_submit_button here, and the message ends with its full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
