/*
 * Binds the batch barcode list layout: a CoordinatorLayout root holding a bottom sheet with a peek
 * area and arrow, a code count, clear and submit buttons, an empty-state text and a RecyclerView.
 * inflate loads the layout and passes its root to bind, which looks up nine children by id in a
 * fixed order, casts the root last, and throws naming the first id it cannot find. The returned
 * binding therefore has no null field, and listRootLayout is the same object as rootView.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

import io.gallero.sdk.ui.barcode.R;

public final class GalleroSdkBatchBarcodeListViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), which is typed as CoordinatorLayout rather than
   * plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout batchBarcodeBottomContentView;

  @NonNull
  public final ConstraintLayout batchBarcodeBottomPeekView;

  @NonNull
  public final LinearLayout batchBarcodeBottomSheet;

  @NonNull
  public final ImageView batchBarcodeBottomSheetPeekArrow;

  @NonNull
  public final Button batchBarcodeClearButton;

  @NonNull
  public final TextView batchBarcodeCodesCount;

  @NonNull
  public final Button batchBarcodeSubmitButton;

  @NonNull
  public final TextView batchBarcodeVerticalEmptyView;

  @NonNull
  public final RecyclerView batchBarcodeVerticalRecyclerView;

  /**
   * Not looked up by id; it is the root cast in bind, so it always equals getRoot().
   */
  @NonNull
  public final CoordinatorLayout listRootLayout;

  private GalleroSdkBatchBarcodeListViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout batchBarcodeBottomContentView,
      @NonNull ConstraintLayout batchBarcodeBottomPeekView,
      @NonNull LinearLayout batchBarcodeBottomSheet,
      @NonNull ImageView batchBarcodeBottomSheetPeekArrow, @NonNull Button batchBarcodeClearButton,
      @NonNull TextView batchBarcodeCodesCount, @NonNull Button batchBarcodeSubmitButton,
      @NonNull TextView batchBarcodeVerticalEmptyView,
      @NonNull RecyclerView batchBarcodeVerticalRecyclerView,
      @NonNull CoordinatorLayout listRootLayout) {
    this.rootView = rootView;
    this.batchBarcodeBottomContentView = batchBarcodeBottomContentView;
    this.batchBarcodeBottomPeekView = batchBarcodeBottomPeekView;
    this.batchBarcodeBottomSheet = batchBarcodeBottomSheet;
    this.batchBarcodeBottomSheetPeekArrow = batchBarcodeBottomSheetPeekArrow;
    this.batchBarcodeClearButton = batchBarcodeClearButton;
    this.batchBarcodeCodesCount = batchBarcodeCodesCount;
    this.batchBarcodeSubmitButton = batchBarcodeSubmitButton;
    this.batchBarcodeVerticalEmptyView = batchBarcodeVerticalEmptyView;
    this.batchBarcodeVerticalRecyclerView = batchBarcodeVerticalRecyclerView;
    this.listRootLayout = listRootLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBatchBarcodeListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's XML layout parameters are not applied and the view stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBatchBarcodeListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root rather than parent, which bind
    // then casts; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_batch_barcode_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBatchBarcodeListViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Children are found by searching below rootView, so an id carried only by the root itself
      // would not be found here; that is why the root-backed field is cast instead.
      id = R.id.batch_barcode_bottom_content_view;
      FrameLayout batchBarcodeBottomContentView = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeBottomContentView == null) {
        break missingId;
      }

      id = R.id.batch_barcode_bottom_peek_view;
      ConstraintLayout batchBarcodeBottomPeekView = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeBottomPeekView == null) {
        break missingId;
      }

      id = R.id.batch_barcode_bottom_sheet;
      LinearLayout batchBarcodeBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeBottomSheet == null) {
        break missingId;
      }

      id = R.id.batch_barcode_bottom_sheet_peek_arrow;
      ImageView batchBarcodeBottomSheetPeekArrow = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeBottomSheetPeekArrow == null) {
        break missingId;
      }

      id = R.id.batch_barcode_clear_button;
      Button batchBarcodeClearButton = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeClearButton == null) {
        break missingId;
      }

      id = R.id.batch_barcode_codes_count;
      TextView batchBarcodeCodesCount = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeCodesCount == null) {
        break missingId;
      }

      id = R.id.batch_barcode_submit_button;
      Button batchBarcodeSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeSubmitButton == null) {
        break missingId;
      }

      // With all earlier views present and this one absent, id stays
      // batch_barcode_vertical_empty_view and the message ends with that resource's full name,
      // while the recycler view is never searched.
      id = R.id.batch_barcode_vertical_empty_view;
      TextView batchBarcodeVerticalEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeVerticalEmptyView == null) {
        break missingId;
      }

      id = R.id.batch_barcode_vertical_recycler_view;
      RecyclerView batchBarcodeVerticalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeVerticalRecyclerView == null) {
        break missingId;
      }

      // The cast comes after all nine lookups, so a root that is not a CoordinatorLayout only
      // shows up once every child has been found, as a ClassCastException instead of the
      // missing-view message.
      CoordinatorLayout listRootLayout = (CoordinatorLayout) rootView;

      return new GalleroSdkBatchBarcodeListViewBinding((CoordinatorLayout) rootView,
          batchBarcodeBottomContentView, batchBarcodeBottomPeekView, batchBarcodeBottomSheet,
          batchBarcodeBottomSheetPeekArrow, batchBarcodeClearButton, batchBarcodeCodesCount,
          batchBarcodeSubmitButton, batchBarcodeVerticalEmptyView, batchBarcodeVerticalRecyclerView,
          listRootLayout);
    }
    // id holds the child lookup that failed; the thrown NullPointerException carries its full
    // resource name after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
