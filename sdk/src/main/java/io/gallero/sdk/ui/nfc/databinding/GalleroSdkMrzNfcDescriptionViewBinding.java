/*
 * Binds a layout whose only required view is a text view, with the layout inflated directly into a
 * caller-supplied parent. Because of that, the binding's root is the parent itself. There is no
 * overload without a parent, and bind searches whatever view it is given for finder_description.
 */
package io.gallero.sdk.ui.nfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.nfc.R;

/**
 * Binds gallero_sdk_mrz_nfc_description_view, which is inflated straight into a parent; the root
 * is that parent, not a view of the layout.
 */
public final class GalleroSdkMrzNfcDescriptionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView finderDescription;

  private GalleroSdkMrzNfcDescriptionViewBinding(@NonNull View rootView,
      @NonNull TextView finderDescription) {
    this.rootView = rootView;
    this.finderDescription = finderDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkMrzNfcDescriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks the @NonNull contract at runtime, so a null parent fails here with the message
    // "parent" rather than later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to the non-null parent, so the text view
    // becomes findable from parent and bind is then called on parent, not on the inflated layout.
    inflater.inflate(R.layout.gallero_sdk_mrz_nfc_description_view, parent);
    return bind(parent);
  }

  @NonNull
  public static GalleroSdkMrzNfcDescriptionViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error thrown below.
    int id;
    missingId: {
      id = R.id.finder_description;
      TextView finderDescription = rootView.findViewById(id);
      if (finderDescription == null) {
        break missingId;
      }

      // The root stays a plain View, so unlike the other bindings no cast can fail here.
      return new GalleroSdkMrzNfcDescriptionViewBinding(rootView, finderDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
