/*
 * Binds the row layout for one document field to typed references: three TextViews, two ImageViews
 * and a FrameLayout found by ID, plus the root LinearLayout. inflate builds the row from the
 * layout resource and passes it to bind. bind resolves each child by ID and returns an instance
 * only when every lookup succeeds. The row root is exposed twice, as getRoot and as
 * genericDocumentFieldItem.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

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

import io.gallero.sdk.ui.genericdocument.R;

public final class GalleroSdkGenericDocumentFieldItemBinding implements ViewBinding {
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
   * Same object as the root: bind assigns the cast root here instead of searching for a child, so
   * no lookup can fail for it.
   */
  @NonNull
  public final LinearLayout genericDocumentFieldItem;

  @NonNull
  public final TextView genericDocumentFieldType;

  @NonNull
  public final TextView genericDocumentFieldValue;

  /**
   * The constructor is private and called only from bind, after bind has confirmed that each view
   * is non-null.
   */
  private GalleroSdkGenericDocumentFieldItemBinding(@NonNull LinearLayout rootView,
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
  public static GalleroSdkGenericDocumentFieldItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the row is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkGenericDocumentFieldItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the row its layout params, while attachment is left to
    // the check below.
    View root = inflater.inflate(R.layout.gallero_sdk_generic_document_field_item, parent, false);
    // attachToParent true with a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkGenericDocumentFieldItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its ID for the error below.
    int id;
    // Lookups run in field order. Example: if the confidence text is found but the confidence
    // image is missing, the block breaks with id set to the image's ID, and nothing after it is
    // checked.
    missingId: {
      id = R.id.generic_document_field_confidence;
      TextView genericDocumentFieldConfidence = rootView.findViewById(id);
      if (genericDocumentFieldConfidence == null) {
        break missingId;
      }

      id = R.id.generic_document_field_confidence_image;
      ImageView genericDocumentFieldConfidenceImage = rootView.findViewById(id);
      if (genericDocumentFieldConfidenceImage == null) {
        break missingId;
      }

      id = R.id.generic_document_field_confidence_layout;
      FrameLayout genericDocumentFieldConfidenceLayout = rootView.findViewById(id);
      if (genericDocumentFieldConfidenceLayout == null) {
        break missingId;
      }

      id = R.id.generic_document_field_image;
      ImageView genericDocumentFieldImage = rootView.findViewById(id);
      if (genericDocumentFieldImage == null) {
        break missingId;
      }

      // The root is taken as the item without findViewById. The cast to LinearLayout throws
      // ClassCastException if the root is of another type.
      LinearLayout genericDocumentFieldItem = (LinearLayout) rootView;

      id = R.id.generic_document_field_type;
      TextView genericDocumentFieldType = rootView.findViewById(id);
      if (genericDocumentFieldType == null) {
        break missingId;
      }

      id = R.id.generic_document_field_value;
      TextView genericDocumentFieldValue = rootView.findViewById(id);
      if (genericDocumentFieldValue == null) {
        break missingId;
      }

      return new GalleroSdkGenericDocumentFieldItemBinding((LinearLayout) rootView,
          genericDocumentFieldConfidence, genericDocumentFieldConfidenceImage,
          genericDocumentFieldConfidenceLayout, genericDocumentFieldImage,
          genericDocumentFieldItem, genericDocumentFieldType, genericDocumentFieldValue);
    }
    // Resource name of the first missing ID, used in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
