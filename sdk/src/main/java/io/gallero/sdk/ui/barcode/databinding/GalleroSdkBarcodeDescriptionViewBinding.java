/*
 * Binds the finder description layout, a ConstraintLayout whose only looked-up child is the
 * finder_description TextView. inflate loads the layout and passes the root to bind, which casts
 * the root for finderBottomPlaceholder and throws if the text view is absent.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.R;

public final class GalleroSdkBarcodeDescriptionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; both come from one cast of the root in bind.
   */
  @NonNull
  public final ConstraintLayout finderBottomPlaceholder;

  @NonNull
  public final TextView finderDescription;

  private GalleroSdkBarcodeDescriptionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout finderBottomPlaceholder, @NonNull TextView finderDescription) {
    this.rootView = rootView;
    this.finderBottomPlaceholder = finderBottomPlaceholder;
    this.finderDescription = finderDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBarcodeDescriptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBarcodeDescriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the layout root, not parent, goes to bind; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_description_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBarcodeDescriptionViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Taken before any lookup, so a root of another type throws ClassCastException before the
      // missing-view check can run.
      ConstraintLayout finderBottomPlaceholder = (ConstraintLayout) rootView;

      id = R.id.finder_description;
      TextView finderDescription = ViewBindings.findChildViewById(rootView, id);
      if (finderDescription == null) {
        break missingId;
      }

      return new GalleroSdkBarcodeDescriptionViewBinding((ConstraintLayout) rootView,
          finderBottomPlaceholder, finderDescription);
    }
    // finder_description is the only id the block can break with, so this message can name nothing
    // else.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
