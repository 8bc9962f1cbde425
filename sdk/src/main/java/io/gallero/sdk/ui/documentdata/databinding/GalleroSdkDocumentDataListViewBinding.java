/*
 * Binds the document data list layout, whose root is a CoordinatorLayout. inflate creates the
 * layout and defers to bind. bind resolves eight required views anywhere below the root, each by
 * child lookup because none of them is the root, and then casts the root. Callers keep the
 * returned object and reach each view through its public final fields, which are set once in the
 * constructor and never reassigned.
 */
package io.gallero.sdk.ui.documentdata.databinding;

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

import io.gallero.sdk.ui.documentdata.R;

/**
 * Holds the views of gallero_sdk_document_data_list_view, a CoordinatorLayout with a bottom sheet,
 * buttons, counters and a RecyclerView. Every field is non-null once bind returns.
 */
public final class GalleroSdkDocumentDataListViewBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout so getRoot hands callers the exact root type. The cast in bind is
   * what makes that type hold.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout documentDataBottomPeekView;

  @NonNull
  public final LinearLayout documentDataBottomSheet;

  @NonNull
  public final ImageView documentDataBottomSheetPeekArrow;

  @NonNull
  public final Button documentDataClearButton;

  @NonNull
  public final TextView documentDataConfidenceView;

  @NonNull
  public final TextView documentDataFieldsCount;

  @NonNull
  public final Button documentDataSubmitButton;

  @NonNull
  public final RecyclerView documentDataVerticalRecyclerView;

  private GalleroSdkDocumentDataListViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout documentDataBottomPeekView,
      @NonNull LinearLayout documentDataBottomSheet,
      @NonNull ImageView documentDataBottomSheetPeekArrow, @NonNull Button documentDataClearButton,
      @NonNull TextView documentDataConfidenceView, @NonNull TextView documentDataFieldsCount,
      @NonNull Button documentDataSubmitButton,
      @NonNull RecyclerView documentDataVerticalRecyclerView) {
    this.rootView = rootView;
    this.documentDataBottomPeekView = documentDataBottomPeekView;
    this.documentDataBottomSheet = documentDataBottomSheet;
    this.documentDataBottomSheetPeekArrow = documentDataBottomSheetPeekArrow;
    this.documentDataClearButton = documentDataClearButton;
    this.documentDataConfidenceView = documentDataConfidenceView;
    this.documentDataFieldsCount = documentDataFieldsCount;
    this.documentDataSubmitButton = documentDataSubmitButton;
    this.documentDataVerticalRecyclerView = documentDataVerticalRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkDocumentDataListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkDocumentDataListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false so inflate returns the layout root rather than the parent, while
    // a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.gallero_sdk_document_data_list_view, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, which then requires a non-null parent because
      // addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkDocumentDataListViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Lookups start with the peek view and end with the recycler view. That order, not the
      // position of views in the layout, decides which missing id gets reported.
      id = R.id.document_data_bottom_peek_view;
      ConstraintLayout documentDataBottomPeekView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataBottomPeekView == null) {
        break missingId;
      }

      id = R.id.document_data_bottom_sheet;
      LinearLayout documentDataBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (documentDataBottomSheet == null) {
        break missingId;
      }

      id = R.id.document_data_bottom_sheet_peek_arrow;
      ImageView documentDataBottomSheetPeekArrow = ViewBindings.findChildViewById(rootView, id);
      if (documentDataBottomSheetPeekArrow == null) {
        break missingId;
      }

      id = R.id.document_data_clear_button;
      Button documentDataClearButton = ViewBindings.findChildViewById(rootView, id);
      if (documentDataClearButton == null) {
        break missingId;
      }

      id = R.id.document_data_confidence_view;
      TextView documentDataConfidenceView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataConfidenceView == null) {
        break missingId;
      }

      id = R.id.document_data_fields_count;
      TextView documentDataFieldsCount = ViewBindings.findChildViewById(rootView, id);
      if (documentDataFieldsCount == null) {
        break missingId;
      }

      id = R.id.document_data_submit_button;
      Button documentDataSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (documentDataSubmitButton == null) {
        break missingId;
      }

      // Example: a layout lacking only the recycler view passes the seven earlier checks, breaks
      // here with id equal to R.id.document_data_vertical_recycler_view, and creates no binding.
      id = R.id.document_data_vertical_recycler_view;
      RecyclerView documentDataVerticalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataVerticalRecyclerView == null) {
        break missingId;
      }

      // The cast runs after all eight lookups, so a root of another type shows up as
      // ClassCastException only when every view exists.
      return new GalleroSdkDocumentDataListViewBinding((CoordinatorLayout) rootView,
          documentDataBottomPeekView, documentDataBottomSheet, documentDataBottomSheetPeekArrow,
          documentDataClearButton, documentDataConfidenceView, documentDataFieldsCount,
          documentDataSubmitButton, documentDataVerticalRecyclerView);
    }
    // Converts the failing id to its full package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
