/*
 * Binds a layout whose content is inflated straight into a caller-supplied parent, which then
 * serves as the binding's root. inflate attaches the layout to parent and passes parent to bind,
 * which finds the single required TextView by id or throws a NullPointerException naming the
 * missing id.
 */
package io.gallero.sdk.ui.textpattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.textpattern.R;

public final class GalleroSdkTextPatternScannerDescriptionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView finderDescription;

  private GalleroSdkTextPatternScannerDescriptionViewBinding(@NonNull View rootView,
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
  public static GalleroSdkTextPatternScannerDescriptionViewBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked up front because parent is both where the layout is attached and the view later
    // bound as root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent; the returned view is not
    // kept.
    inflater.inflate(R.layout.gallero_sdk_text_pattern_scanner_description_view, parent);
    return bind(parent);
  }

  @NonNull
  public static GalleroSdkTextPatternScannerDescriptionViewBinding bind(@NonNull View rootView) {
    // A missing required view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.finder_description;
      TextView finderDescription = ViewBindings.findChildViewById(rootView, id);
      if (finderDescription == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, so any View type can act as the root that holds
      // this child.
      return new GalleroSdkTextPatternScannerDescriptionViewBinding(rootView, finderDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
