/*
 * Binds the dialog layout, a LinearLayout holding a license-plate TextView and a confirm Button.
 * inflate creates the view tree from the layout resource and defers to bind. bind looks up each
 * child by id and, if one is absent, throws a NullPointerException naming the first missing id.
 */
package io.gallero.sdk.ui.mc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.mc.R;

public final class GalleroSdkDialogMcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView galleroSdkViewLicensePlateText;

  @NonNull
  public final Button galleroSdkViewMcConfirmButton;

  private GalleroSdkDialogMcBinding(@NonNull LinearLayout rootView,
      @NonNull TextView galleroSdkViewLicensePlateText,
      @NonNull Button galleroSdkViewMcConfirmButton) {
    this.rootView = rootView;
    this.galleroSdkViewLicensePlateText = galleroSdkViewLicensePlateText;
    this.galleroSdkViewMcConfirmButton = galleroSdkViewMcConfirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkDialogMcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkDialogMcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent shape layout parameters without adding the view; the add
    // happens just below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_dialog_mc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkDialogMcBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Children are checked in this order, so when both are missing the error names the
      // license-plate text id.
      id = R.id.gallero_sdk_view_license_plate_text;
      TextView galleroSdkViewLicensePlateText = ViewBindings.findChildViewById(rootView, id);
      if (galleroSdkViewLicensePlateText == null) {
        break missingId;
      }

      id = R.id.gallero_sdk_view_mc_confirm_button;
      Button galleroSdkViewMcConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (galleroSdkViewMcConfirmButton == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root type throws ClassCastException here
      // rather than the missing-view error.
      return new GalleroSdkDialogMcBinding((LinearLayout) rootView, galleroSdkViewLicensePlateText,
          galleroSdkViewMcConfirmButton);
    }
    // getResourceName yields the full package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
