/*
 * Binds the MRZ finder description: inflate attaches the layout's views to a caller's parent, then
 * bind finds the one required TextView by id. bind returns a binding holding the root and that
 * view, or throws naming the missing id.
 */
package io.gallero.sdk.ui.mrz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.mrz.R;

/**
 * Binding of the MRZ finder description (gallero_sdk_mrz_description_view, a merge layout included in the MRZ and
 * NFC passport camera layouts), in the form of GalleroSdkMrzNfcDescriptionViewBinding.
 */
public final class GalleroSdkMrzDescriptionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView finderDescription;

  private GalleroSdkMrzDescriptionViewBinding(@NonNull View rootView,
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
  public static GalleroSdkMrzDescriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the inflated views are attached to it and it becomes the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so bind searches parent rather than a separate
    // returned view.
    inflater.inflate(R.layout.gallero_sdk_mrz_description_view, parent);
    return bind(parent);
  }

  @NonNull
  public static GalleroSdkMrzDescriptionViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block keeps id set, so the code below can name the missing
    // view.
    missingId: {
      id = R.id.finder_description;
      TextView finderDescription = rootView.findViewById(id);
      if (finderDescription == null) {
        break missingId;
      }

      return new GalleroSdkMrzDescriptionViewBinding(rootView, finderDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
