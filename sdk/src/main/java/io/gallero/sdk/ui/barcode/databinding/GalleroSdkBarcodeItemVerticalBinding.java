/*
 * Binds one row of the vertical batch barcode list: a FrameLayout root holding a swipeable
 * LinearLayout, an image with a progress bar, a delete icon, and title and subtitle texts. inflate
 * loads the row and passes its root to bind, which finds the children by id one at a time and
 * throws on the first that is missing, so a returned binding has every field set.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.R;

public final class GalleroSdkBarcodeItemVerticalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout batchBarcodeSwipeable;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView galleroBarcodeDeleteIcon;

  @NonNull
  public final FrameLayout galleroBarcodeOuterLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private GalleroSdkBarcodeItemVerticalBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout batchBarcodeSwipeable, @NonNull ImageView image,
      @NonNull ProgressBar progress, @NonNull ImageView galleroBarcodeDeleteIcon,
      @NonNull FrameLayout galleroBarcodeOuterLayout, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.batchBarcodeSwipeable = batchBarcodeSwipeable;
    this.image = image;
    this.progress = progress;
    this.galleroBarcodeDeleteIcon = galleroBarcodeDeleteIcon;
    this.galleroBarcodeOuterLayout = galleroBarcodeOuterLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBarcodeItemVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied and the row stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBarcodeItemVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the row root, not parent, is handed to bind; attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_item_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBarcodeItemVerticalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups follow this order and id always holds the one being tried; if image is found but
      // progress is not, the exception names progress even though the delete icon, subtitle and
      // title were never checked.
      id = R.id.batch_barcode_swipeable;
      LinearLayout batchBarcodeSwipeable = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeSwipeable == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.gallero_barcode_delete_icon;
      ImageView galleroBarcodeDeleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (galleroBarcodeDeleteIcon == null) {
        break missingId;
      }

      // The cast sits between lookups: a root that is not a FrameLayout throws ClassCastException
      // only after the first four children are found, and before subtitle and title are checked.
      FrameLayout galleroBarcodeOuterLayout = (FrameLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and galleroBarcodeOuterLayout refer to the same FrameLayout.
      return new GalleroSdkBarcodeItemVerticalBinding((FrameLayout) rootView, batchBarcodeSwipeable,
          image, progress, galleroBarcodeDeleteIcon, galleroBarcodeOuterLayout, subtitle, title);
    }
    // Reached only through a break, with id naming the first missing child in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
