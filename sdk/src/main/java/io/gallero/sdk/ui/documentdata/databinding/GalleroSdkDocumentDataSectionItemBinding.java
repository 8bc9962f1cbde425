/*
 * Binds a section row layout whose LinearLayout root doubles as the item view and holds one
 * TextView. inflate creates the layout and passes the root to bind. bind casts the root first and
 * then looks up that text view.
 */
package io.gallero.sdk.ui.documentdata.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.documentdata.R;

/**
 * Holds the views of gallero_sdk_document_data_section_item. There is a single child lookup, and
 * the root doubles as the item view.
 */
public final class GalleroSdkDocumentDataSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, since bind passes the one cast root for both.
   */
  @NonNull
  public final LinearLayout genericDocumentFieldItem;

  @NonNull
  public final TextView genericDocumentFieldValue;

  private GalleroSdkDocumentDataSectionItemBinding(@NonNull LinearLayout rootView,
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
  public static GalleroSdkDocumentDataSectionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkDocumentDataSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false so the returned view is this layout's root rather than the
    // parent. A true flag then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.gallero_sdk_document_data_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkDocumentDataSectionItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // The cast comes before the only lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when the text view is present.
      LinearLayout genericDocumentFieldItem = (LinearLayout) rootView;

      id = R.id.generic_document_field_value;
      TextView genericDocumentFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldValue == null) {
        break missingId;
      }

      return new GalleroSdkDocumentDataSectionItemBinding((LinearLayout) rootView,
          genericDocumentFieldItem, genericDocumentFieldValue);
    }
    // Only one break exists, so the message always names generic_document_field_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
