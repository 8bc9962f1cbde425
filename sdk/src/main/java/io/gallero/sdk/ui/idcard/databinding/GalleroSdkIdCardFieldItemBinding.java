/*
 * Wraps one row of the ID-card field list, a LinearLayout with text views for a field's type,
 * value and confidence, an image for the field, and a confidence image inside a FrameLayout.
 * inflate loads the row layout and defers to bind. bind looks up the six child views in a fixed
 * order and throws on the first absent one. The row root itself is exposed twice, as rootView and
 * as idCardFieldItem.
 */
package io.gallero.sdk.ui.idcard.databinding;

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

import io.gallero.sdk.ui.idcard.R;

public final class GalleroSdkIdCardFieldItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView idCardFieldConfidence;

  @NonNull
  public final ImageView idCardFieldConfidenceImage;

  @NonNull
  public final FrameLayout idCardFieldConfidenceLayout;

  @NonNull
  public final ImageView idCardFieldImage;

  /**
   * bind does not search for this view. It is the root cast to LinearLayout, the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout idCardFieldItem;

  @NonNull
  public final TextView idCardFieldType;

  @NonNull
  public final TextView idCardFieldValue;

  private GalleroSdkIdCardFieldItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView idCardFieldConfidence, @NonNull ImageView idCardFieldConfidenceImage,
      @NonNull FrameLayout idCardFieldConfidenceLayout, @NonNull ImageView idCardFieldImage,
      @NonNull LinearLayout idCardFieldItem, @NonNull TextView idCardFieldType,
      @NonNull TextView idCardFieldValue) {
    this.rootView = rootView;
    this.idCardFieldConfidence = idCardFieldConfidence;
    this.idCardFieldConfidenceImage = idCardFieldConfidenceImage;
    this.idCardFieldConfidenceLayout = idCardFieldConfidenceLayout;
    this.idCardFieldImage = idCardFieldImage;
    this.idCardFieldItem = idCardFieldItem;
    this.idCardFieldType = idCardFieldType;
    this.idCardFieldValue = idCardFieldValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkIdCardFieldItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkIdCardFieldItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent only supplying layout params. attachToParent then adds the
    // row through addView, so passing true with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.gallero_sdk_id_card_field_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkIdCardFieldItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id set to the view that was not found.
    // Completing every lookup returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      id = R.id.id_card_field_confidence;
      TextView idCardFieldConfidence = rootView.findViewById(id);
      if (idCardFieldConfidence == null) {
        break missingId;
      }

      id = R.id.id_card_field_confidence_image;
      ImageView idCardFieldConfidenceImage = rootView.findViewById(id);
      if (idCardFieldConfidenceImage == null) {
        break missingId;
      }

      id = R.id.id_card_field_confidence_layout;
      FrameLayout idCardFieldConfidenceLayout = rootView.findViewById(id);
      if (idCardFieldConfidenceLayout == null) {
        break missingId;
      }

      id = R.id.id_card_field_image;
      ImageView idCardFieldImage = rootView.findViewById(id);
      if (idCardFieldImage == null) {
        break missingId;
      }

      // No lookup and no null check here. A root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view error.
      LinearLayout idCardFieldItem = (LinearLayout) rootView;

      id = R.id.id_card_field_type;
      TextView idCardFieldType = rootView.findViewById(id);
      if (idCardFieldType == null) {
        break missingId;
      }

      id = R.id.id_card_field_value;
      TextView idCardFieldValue = rootView.findViewById(id);
      if (idCardFieldValue == null) {
        break missingId;
      }

      return new GalleroSdkIdCardFieldItemBinding((LinearLayout) rootView, idCardFieldConfidence,
          idCardFieldConfidenceImage, idCardFieldConfidenceLayout, idCardFieldImage, idCardFieldItem,
          idCardFieldType, idCardFieldValue);
    }
    // getResourceName turns the failing id into its package:type/name form, such as the
    // id_card_field_type entry, so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
