/*
 * Binds the section row layout, whose root LinearLayout is itself the item and whose only
 * looked-up child is a value TextView. inflate builds the row from the layout resource and passes
 * it to bind, which fails if that TextView is absent.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.genericdocument.R;

public final class GalleroSdkGenericDocumentSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, taken by cast rather than by lookup.
   */
  @NonNull
  public final LinearLayout genericDocumentFieldItem;

  @NonNull
  public final TextView genericDocumentFieldValue;

  private GalleroSdkGenericDocumentSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout genericDocumentFieldItem,
      @NonNull TextView genericDocumentFieldValue) {
    this.rootView = rootView;
    this.genericDocumentFieldItem = genericDocumentFieldItem;
    this.genericDocumentFieldValue = genericDocumentFieldValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkGenericDocumentSectionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkGenericDocumentSectionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. With attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.gallero_sdk_generic_document_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkGenericDocumentSectionItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its ID for the error below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException ahead of the missing-view check.
      LinearLayout genericDocumentFieldItem = (LinearLayout) rootView;

      id = R.id.generic_document_field_value;
      TextView genericDocumentFieldValue = rootView.findViewById(id);
      if (genericDocumentFieldValue == null) {
        break missingId;
      }

      return new GalleroSdkGenericDocumentSectionItemBinding((LinearLayout) rootView,
          genericDocumentFieldItem, genericDocumentFieldValue);
    }
    // id can only be the value view's ID here, since that is the only lookup that breaks the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
