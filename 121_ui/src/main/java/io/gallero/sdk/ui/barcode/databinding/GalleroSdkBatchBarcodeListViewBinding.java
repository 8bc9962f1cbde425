/*
 * Binds the batch barcode list layout, a CoordinatorLayout root holding a bottom sheet, its peek
 * view and arrow, a content view, clear and submit buttons, a code count text, and a vertical
 * RecyclerView with an empty-state text. bind finds nine children by id in a fixed order and
 * constructs the binding only when all are present; inflate inflates the layout and delegates to
 * bind. The root is also exposed a second time as listRootLayout.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.barcode.R;

public final class GalleroSdkBatchBarcodeListViewBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot; listRootLayout refers to the same object.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout batchBarcodeBottomContentView;

    @NonNull
    public final RelativeLayout batchBarcodeBottomPeekView;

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
     * Not looked up by id: bind sets it to the cast root, so it and getRoot always return the same
     * CoordinatorLayout.
     */
    @NonNull
    public final CoordinatorLayout listRootLayout;

    /**
     * Takes eleven views, of which the first and last are the same root; every other argument has
     * already passed a null check in bind.
     */
    private GalleroSdkBatchBarcodeListViewBinding(@NonNull CoordinatorLayout rootView,
                                                  @NonNull FrameLayout batchBarcodeBottomContentView,
                                                  @NonNull RelativeLayout batchBarcodeBottomPeekView,
                                                  @NonNull LinearLayout batchBarcodeBottomSheet,
                                                  @NonNull ImageView batchBarcodeBottomSheetPeekArrow,
                                                  @NonNull Button batchBarcodeClearButton,
                                                  @NonNull TextView batchBarcodeCodesCount,
                                                  @NonNull Button batchBarcodeSubmitButton,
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

    /**
     * Inflates with no parent, so the returned root gets no layout parameters from a container and
     * is left unattached.
     */
    @NonNull
    public static GalleroSdkBatchBarcodeListViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleroSdkBatchBarcodeListViewBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the returned view is the inflated layout itself, not
        // the parent; attaching is done explicitly next, and needs parent non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.gallero_sdk_batch_barcode_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Called on both the attached and the detached path, so the same checks apply whatever
        // attachToParent is.
        return bind(root);
    }

    @NonNull
    public static GalleroSdkBatchBarcodeListViewBinding bind(@NonNull View rootView) {
        // Tracks the id of the lookup currently being tried; after the labeled block ends without
        // a return it is the id of the first view that was not found.
        int id;
        missingId:
        {
            // Nine lookups follow, nested so that each runs only if the previous one succeeded;
            // the order decides which missing view is reported when several are absent.
            id = R.id.batch_barcode_bottom_content_view;
            FrameLayout batchBarcodeBottomContentView = rootView.findViewById(id);
            if (batchBarcodeBottomContentView != null) {
                id = R.id.batch_barcode_bottom_peek_view;
                RelativeLayout batchBarcodeBottomPeekView = rootView.findViewById(id);
                if (batchBarcodeBottomPeekView != null) {
                    id = R.id.batch_barcode_bottom_sheet;
                    LinearLayout batchBarcodeBottomSheet = rootView.findViewById(id);
                    if (batchBarcodeBottomSheet != null) {
                        id = R.id.batch_barcode_bottom_sheet_peek_arrow;
                        ImageView batchBarcodeBottomSheetPeekArrow = rootView.findViewById(id);
                        if (batchBarcodeBottomSheetPeekArrow != null) {
                            id = R.id.batch_barcode_clear_button;
                            Button batchBarcodeClearButton = rootView.findViewById(id);
                            if (batchBarcodeClearButton != null) {
                                id = R.id.batch_barcode_codes_count;
                                TextView batchBarcodeCodesCount = rootView.findViewById(id);
                                if (batchBarcodeCodesCount != null) {
                                    id = R.id.batch_barcode_submit_button;
                                    Button batchBarcodeSubmitButton = rootView.findViewById(id);
                                    if (batchBarcodeSubmitButton != null) {
                                        id = R.id.batch_barcode_vertical_empty_view;
                                        TextView batchBarcodeVerticalEmptyView = rootView.findViewById(id);
                                        if (batchBarcodeVerticalEmptyView != null) {
                                            id = R.id.batch_barcode_vertical_recycler_view;
                                            RecyclerView batchBarcodeVerticalRecyclerView = rootView.findViewById(id);
                                            if (batchBarcodeVerticalRecyclerView != null) {
                                                // Cast reached only after all nine lookups succeed;
                                                // a root that is not a CoordinatorLayout throws
                                                // ClassCastException here rather than the
                                                // missing-view exception.
                                                CoordinatorLayout listRootLayout = (CoordinatorLayout) rootView;
                                                return new GalleroSdkBatchBarcodeListViewBinding((CoordinatorLayout) rootView,
                                                        batchBarcodeBottomContentView, batchBarcodeBottomPeekView,
                                                        batchBarcodeBottomSheet, batchBarcodeBottomSheetPeekArrow,
                                                        batchBarcodeClearButton, batchBarcodeCodesCount,
                                                        batchBarcodeSubmitButton, batchBarcodeVerticalEmptyView,
                                                        batchBarcodeVerticalRecyclerView, listRootLayout);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: with the first four views found but batch_barcode_clear_button absent, the
        // fifth lookup returns null, id stays R.id.batch_barcode_clear_button, and the thrown
        // message is the fixed prefix followed by the package-qualified name ending in
        // id/batch_barcode_clear_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
