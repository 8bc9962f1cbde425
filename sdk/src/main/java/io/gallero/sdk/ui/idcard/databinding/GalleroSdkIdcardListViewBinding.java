/*
 * Gives typed access to the ID-card field list screen. The screen is a CoordinatorLayout root with
 * a bottom sheet, a peek view and arrow, a RecyclerView, clear and submit buttons, field-count and
 * confidence labels, and a ToastView. inflate loads R.layout.gallero_sdk_idcard_list_view and
 * calls bind. bind looks up nine children in declaration order, stops at the first missing one,
 * and otherwise passes them with the root to the private constructor. listRootLayout and rootView
 * end up as one object.
 */
package io.gallero.sdk.ui.idcard.databinding;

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

import io.gallero.sdk.ui.idcard.R;
import io.gallero.sdk.ui.view.widget.ToastView;

public final class GalleroSdkIdcardListViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout idCardBottomPeekView;

  @NonNull
  public final LinearLayout idCardBottomSheet;

  @NonNull
  public final ImageView idCardBottomSheetPeekArrow;

  @NonNull
  public final Button idCardClearButton;

  @NonNull
  public final TextView idCardConfidenceView;

  @NonNull
  public final TextView idCardFieldsCount;

  @NonNull
  public final Button idCardSubmitButton;

  @NonNull
  public final ToastView idCardToastView;

  @NonNull
  public final RecyclerView idCardVerticalRecyclerView;

  /**
   * Not looked up: bind assigns it the root cast to CoordinatorLayout, so it is identical to
   * getRoot().
   */
  @NonNull
  public final CoordinatorLayout listRootLayout;

  private GalleroSdkIdcardListViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout idCardBottomPeekView, @NonNull LinearLayout idCardBottomSheet,
      @NonNull ImageView idCardBottomSheetPeekArrow, @NonNull Button idCardClearButton,
      @NonNull TextView idCardConfidenceView, @NonNull TextView idCardFieldsCount,
      @NonNull Button idCardSubmitButton, @NonNull ToastView idCardToastView,
      @NonNull RecyclerView idCardVerticalRecyclerView, @NonNull CoordinatorLayout listRootLayout) {
    this.rootView = rootView;
    this.idCardBottomPeekView = idCardBottomPeekView;
    this.idCardBottomSheet = idCardBottomSheet;
    this.idCardBottomSheetPeekArrow = idCardBottomSheetPeekArrow;
    this.idCardClearButton = idCardClearButton;
    this.idCardConfidenceView = idCardConfidenceView;
    this.idCardFieldsCount = idCardFieldsCount;
    this.idCardSubmitButton = idCardSubmitButton;
    this.idCardToastView = idCardToastView;
    this.idCardVerticalRecyclerView = idCardVerticalRecyclerView;
    this.listRootLayout = listRootLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkIdcardListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so attaching the returned root and giving it layout params is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkIdcardListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. attachToParent is applied through addView afterwards, which
    // requires parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.gallero_sdk_idcard_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkIdcardListViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id first, then breaks out of this block on a null result. For example,
    // if only the recycler view is absent, id equals R.id.id_card_vertical_recycler_view when
    // control leaves, and the eight earlier lookups are discarded.
    missingId: {
      id = R.id.id_card_bottom_peek_view;
      RelativeLayout idCardBottomPeekView = rootView.findViewById(id);
      if (idCardBottomPeekView == null) {
        break missingId;
      }

      id = R.id.id_card_bottom_sheet;
      LinearLayout idCardBottomSheet = rootView.findViewById(id);
      if (idCardBottomSheet == null) {
        break missingId;
      }

      id = R.id.id_card_bottom_sheet_peek_arrow;
      ImageView idCardBottomSheetPeekArrow = rootView.findViewById(id);
      if (idCardBottomSheetPeekArrow == null) {
        break missingId;
      }

      id = R.id.id_card_clear_button;
      Button idCardClearButton = rootView.findViewById(id);
      if (idCardClearButton == null) {
        break missingId;
      }

      id = R.id.id_card_confidence_view;
      TextView idCardConfidenceView = rootView.findViewById(id);
      if (idCardConfidenceView == null) {
        break missingId;
      }

      id = R.id.id_card_fields_count;
      TextView idCardFieldsCount = rootView.findViewById(id);
      if (idCardFieldsCount == null) {
        break missingId;
      }

      id = R.id.id_card_submit_button;
      Button idCardSubmitButton = rootView.findViewById(id);
      if (idCardSubmitButton == null) {
        break missingId;
      }

      id = R.id.id_card_toast_view;
      ToastView idCardToastView = rootView.findViewById(id);
      if (idCardToastView == null) {
        break missingId;
      }

      id = R.id.id_card_vertical_recycler_view;
      RecyclerView idCardVerticalRecyclerView = rootView.findViewById(id);
      if (idCardVerticalRecyclerView == null) {
        break missingId;
      }

      // Taken after the lookups, so a root of the wrong type throws ClassCastException only once
      // every child has been found.
      CoordinatorLayout listRootLayout = (CoordinatorLayout) rootView;

      return new GalleroSdkIdcardListViewBinding((CoordinatorLayout) rootView, idCardBottomPeekView,
          idCardBottomSheet, idCardBottomSheetPeekArrow, idCardClearButton, idCardConfidenceView,
          idCardFieldsCount, idCardSubmitButton, idCardToastView, idCardVerticalRecyclerView,
          listRootLayout);
    }
    // Runs only after a break. Resolving the id to its resource name makes the message identify
    // the view rather than just its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
