/*
 * Binds the field list layout, a CoordinatorLayout root holding a bottom sheet with a peek row and
 * arrow, clear and submit buttons, confidence and field-count text, a toast view and a vertical
 * RecyclerView. inflate builds the tree from the layout resource and hands the root to bind. bind
 * resolves all nine child views by ID in order and constructs an instance only when none is
 * missing. A caller that already has the tree can call bind directly.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.genericdocument.R;
import io.gallero.sdk.ui.view.widget.ToastView;

public final class GalleroSdkGenericDocumentListViewBinding implements ViewBinding {
  /**
   * bind casts the root to CoordinatorLayout, so a root of another type throws ClassCastException
   * after all nine lookups succeed.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout genericDocumentBottomPeekView;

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

  @NonNull
  public final ToastView genericDocumentToastView;

  /**
   * Only the reference is stored; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView genericDocumentVerticalRecyclerView;

  /**
   * The constructor is private, so instances come only from bind and every field is non-null once
   * constructed.
   */
  private GalleroSdkGenericDocumentListViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout genericDocumentBottomPeekView,
      @NonNull LinearLayout genericDocumentBottomSheet,
      @NonNull ImageView genericDocumentBottomSheetPeekArrow,
      @NonNull Button genericDocumentClearButton,
      @NonNull TextView genericDocumentConfidenceView,
      @NonNull TextView genericDocumentFieldsCount, @NonNull Button genericDocumentSubmitButton,
      @NonNull ToastView genericDocumentToastView,
      @NonNull RecyclerView genericDocumentVerticalRecyclerView) {
    this.rootView = rootView;
    this.genericDocumentBottomPeekView = genericDocumentBottomPeekView;
    this.genericDocumentBottomSheet = genericDocumentBottomSheet;
    this.genericDocumentBottomSheetPeekArrow = genericDocumentBottomSheetPeekArrow;
    this.genericDocumentClearButton = genericDocumentClearButton;
    this.genericDocumentConfidenceView = genericDocumentConfidenceView;
    this.genericDocumentFieldsCount = genericDocumentFieldsCount;
    this.genericDocumentSubmitButton = genericDocumentSubmitButton;
    this.genericDocumentToastView = genericDocumentToastView;
    this.genericDocumentVerticalRecyclerView = genericDocumentVerticalRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no layout params from a container
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; whether to attach is decided below.
    View root = inflater.inflate(R.layout.gallero_sdk_generic_document_list_view, parent, false);
    // True with a null parent throws in addView, because the parent is used directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its ID for the error below.
    int id;
    // Checks follow the order of the fields, and the first null ends the block. Example: with the
    // peek view, sheet and arrow present but the clear button missing, id holds the clear button's
    // ID and the last five views are never looked up.
    missingId: {
      id = R.id.generic_document_bottom_peek_view;
      RelativeLayout genericDocumentBottomPeekView = rootView.findViewById(id);
      if (genericDocumentBottomPeekView == null) {
        break missingId;
      }

      id = R.id.generic_document_bottom_sheet;
      LinearLayout genericDocumentBottomSheet = rootView.findViewById(id);
      if (genericDocumentBottomSheet == null) {
        break missingId;
      }

      id = R.id.generic_document_bottom_sheet_peek_arrow;
      ImageView genericDocumentBottomSheetPeekArrow = rootView.findViewById(id);
      if (genericDocumentBottomSheetPeekArrow == null) {
        break missingId;
      }

      id = R.id.generic_document_clear_button;
      Button genericDocumentClearButton = rootView.findViewById(id);
      if (genericDocumentClearButton == null) {
        break missingId;
      }

      id = R.id.generic_document_confidence_view;
      TextView genericDocumentConfidenceView = rootView.findViewById(id);
      if (genericDocumentConfidenceView == null) {
        break missingId;
      }

      id = R.id.generic_document_fields_count;
      TextView genericDocumentFieldsCount = rootView.findViewById(id);
      if (genericDocumentFieldsCount == null) {
        break missingId;
      }

      id = R.id.generic_document_submit_button;
      Button genericDocumentSubmitButton = rootView.findViewById(id);
      if (genericDocumentSubmitButton == null) {
        break missingId;
      }

      id = R.id.generic_document_toast_view;
      ToastView genericDocumentToastView = rootView.findViewById(id);
      if (genericDocumentToastView == null) {
        break missingId;
      }

      id = R.id.generic_document_vertical_recycler_view;
      RecyclerView genericDocumentVerticalRecyclerView = rootView.findViewById(id);
      if (genericDocumentVerticalRecyclerView == null) {
        break missingId;
      }

      // Reached only after all nine lookups have returned non-null views.
      return new GalleroSdkGenericDocumentListViewBinding((CoordinatorLayout) rootView,
          genericDocumentBottomPeekView, genericDocumentBottomSheet,
          genericDocumentBottomSheetPeekArrow, genericDocumentClearButton,
          genericDocumentConfidenceView, genericDocumentFieldsCount, genericDocumentSubmitButton,
          genericDocumentToastView, genericDocumentVerticalRecyclerView);
    }
    // Converts the failing numeric ID into its resource name so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Each bind call reports at most one missing ID, so fixing one may reveal the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
