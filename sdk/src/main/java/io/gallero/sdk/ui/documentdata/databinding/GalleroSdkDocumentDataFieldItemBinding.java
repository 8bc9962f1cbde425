/*
 * Binds one row layout: a LinearLayout root with three TextViews, two ImageViews and a FrameLayout
 * found by child lookup. inflate creates the layout and passes its root to bind. bind runs six
 * lookups in a fixed order, with a cast of the root placed between them, and builds the binding
 * from the results. The root also fills genericDocumentFieldItem, so that field and getRoot return
 * the same object.
 */
package io.gallero.sdk.ui.documentdata.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.documentdata.R;

/**
 * Holds the views of gallero_sdk_document_data_field_item. Instances come only from bind, which
 * fails instead of storing a null, so every field is non-null.
 */
public final class GalleroSdkDocumentDataFieldItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView genericDocumentFieldConfidence;

  @NonNull
  public final ImageView genericDocumentFieldConfidenceImage;

  @NonNull
  public final FrameLayout genericDocumentFieldConfidenceLayout;

  @NonNull
  public final ImageView genericDocumentFieldImage;

  /**
   * Holds the same LinearLayout as rootView, because bind fills both from the one root view.
   */
  @NonNull
  public final LinearLayout genericDocumentFieldItem;

  @NonNull
  public final TextView genericDocumentFieldType;

  @NonNull
  public final TextView genericDocumentFieldValue;

  private GalleroSdkDocumentDataFieldItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView genericDocumentFieldConfidence,
      @NonNull ImageView genericDocumentFieldConfidenceImage,
      @NonNull FrameLayout genericDocumentFieldConfidenceLayout,
      @NonNull ImageView genericDocumentFieldImage,
      @NonNull LinearLayout genericDocumentFieldItem, @NonNull TextView genericDocumentFieldType,
      @NonNull TextView genericDocumentFieldValue) {
    this.rootView = rootView;
    this.genericDocumentFieldConfidence = genericDocumentFieldConfidence;
    this.genericDocumentFieldConfidenceImage = genericDocumentFieldConfidenceImage;
    this.genericDocumentFieldConfidenceLayout = genericDocumentFieldConfidenceLayout;
    this.genericDocumentFieldImage = genericDocumentFieldImage;
    this.genericDocumentFieldItem = genericDocumentFieldItem;
    this.genericDocumentFieldType = genericDocumentFieldType;
    this.genericDocumentFieldValue = genericDocumentFieldValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkDocumentDataFieldItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, with no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkDocumentDataFieldItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false so the call returns this layout's root rather than the parent. A
    // given parent still supplies layout params.
    View root = inflater.inflate(R.layout.gallero_sdk_document_data_field_item, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkDocumentDataFieldItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.generic_document_field_confidence;
      TextView genericDocumentFieldConfidence = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldConfidence == null) {
        break missingId;
      }

      id = R.id.generic_document_field_confidence_image;
      ImageView genericDocumentFieldConfidenceImage = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldConfidenceImage == null) {
        break missingId;
      }

      id = R.id.generic_document_field_confidence_layout;
      FrameLayout genericDocumentFieldConfidenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldConfidenceLayout == null) {
        break missingId;
      }

      id = R.id.generic_document_field_image;
      ImageView genericDocumentFieldImage = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldImage == null) {
        break missingId;
      }

      // The root is the item view itself, so it comes from a cast and not from a child lookup.
      // Because the cast sits between lookups, a root that is not a LinearLayout throws
      // ClassCastException once the first four children are found, before type and value are
      // checked.
      LinearLayout genericDocumentFieldItem = (LinearLayout) rootView;

      // Example: with the four earlier views present but generic_document_field_type absent, the
      // cast above has already passed and the break leaves id equal to
      // R.id.generic_document_field_type.
      id = R.id.generic_document_field_type;
      TextView genericDocumentFieldType = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldType == null) {
        break missingId;
      }

      id = R.id.generic_document_field_value;
      TextView genericDocumentFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldValue == null) {
        break missingId;
      }

      // The root goes in twice, once as rootView and once as genericDocumentFieldItem, and both
      // values come from the same cast.
      return new GalleroSdkDocumentDataFieldItemBinding((LinearLayout) rootView,
          genericDocumentFieldConfidence, genericDocumentFieldConfidenceImage,
          genericDocumentFieldConfidenceLayout, genericDocumentFieldImage, genericDocumentFieldItem,
          genericDocumentFieldType, genericDocumentFieldValue);
    }
    // Only ids assigned before a break can reach this line, so the message always names the first
    // absent view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
