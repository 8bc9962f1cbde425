/*
 * Gives callers typed access to the NFC passport screen's app bar, toolbar, passport text fields,
 * image, progress bar, retry button and scan area. Both inflate overloads finish in bind, and bind
 * may also be given an existing view tree. bind first casts the root, then checks nine ids in a
 * fixed order, stopping at the first one it cannot find. Every field is required, so a layout that
 * lacks any of these views yields no binding at all. The FrameLayout root is exposed both through
 * getRoot and as cameraRootLayout.
 */
package io.gallero.sdk.ui.nfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import io.gallero.sdk.ui.nfc.R;

/**
 * Binds gallero_sdk_nfc_camera_view; the FrameLayout root is also exposed as cameraRootLayout.
 */
public final class GalleroSdkNfcCameraViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView; it is exposed as a public field so callers can reach the
   * root without calling getRoot.
   */
  @NonNull
  public final FrameLayout cameraRootLayout;

  @NonNull
  public final AppBarLayout mrzNfcAppbar;

  @NonNull
  public final ImageView mrzNfcImage;

  @NonNull
  public final TextView mrzNfcPassportDates;

  @NonNull
  public final TextView mrzNfcPassportNumber;

  @NonNull
  public final TextView mrzNfcPassportTitle;

  @NonNull
  public final ProgressBar mrzNfcProgressbar;

  @NonNull
  public final Button mrzNfcRetryButton;

  @NonNull
  public final LinearLayout mrzNfcScanTag;

  @NonNull
  public final Toolbar mrzNfcToolbar;

  private GalleroSdkNfcCameraViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cameraRootLayout, @NonNull AppBarLayout mrzNfcAppbar,
      @NonNull ImageView mrzNfcImage, @NonNull TextView mrzNfcPassportDates,
      @NonNull TextView mrzNfcPassportNumber, @NonNull TextView mrzNfcPassportTitle,
      @NonNull ProgressBar mrzNfcProgressbar, @NonNull Button mrzNfcRetryButton,
      @NonNull LinearLayout mrzNfcScanTag, @NonNull Toolbar mrzNfcToolbar) {
    this.rootView = rootView;
    this.cameraRootLayout = cameraRootLayout;
    this.mrzNfcAppbar = mrzNfcAppbar;
    this.mrzNfcImage = mrzNfcImage;
    this.mrzNfcPassportDates = mrzNfcPassportDates;
    this.mrzNfcPassportNumber = mrzNfcPassportNumber;
    this.mrzNfcPassportTitle = mrzNfcPassportTitle;
    this.mrzNfcProgressbar = mrzNfcProgressbar;
    this.mrzNfcRetryButton = mrzNfcRetryButton;
    this.mrzNfcScanTag = mrzNfcScanTag;
    this.mrzNfcToolbar = mrzNfcToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkNfcCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkNfcCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is a separate step. With
    // attachToParent true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.gallero_sdk_nfc_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkNfcCameraViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error thrown below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before a missing child could be reported.
      FrameLayout cameraRootLayout = (FrameLayout) rootView;

      // The ids are checked in this order, so a layout missing both the app bar and the toolbar
      // reports only mrz_nfc_appbar.
      id = R.id.mrz_nfc_appbar;
      AppBarLayout mrzNfcAppbar = rootView.findViewById(id);
      if (mrzNfcAppbar == null) {
        break missingId;
      }

      id = R.id.mrz_nfc_image;
      ImageView mrzNfcImage = rootView.findViewById(id);
      if (mrzNfcImage == null) {
        break missingId;
      }

      id = R.id.mrz_nfc_passport_dates;
      TextView mrzNfcPassportDates = rootView.findViewById(id);
      if (mrzNfcPassportDates == null) {
        break missingId;
      }

      id = R.id.mrz_nfc_passport_number;
      TextView mrzNfcPassportNumber = rootView.findViewById(id);
      if (mrzNfcPassportNumber == null) {
        break missingId;
      }

      id = R.id.mrz_nfc_passport_title;
      TextView mrzNfcPassportTitle = rootView.findViewById(id);
      if (mrzNfcPassportTitle == null) {
        break missingId;
      }

      id = R.id.mrz_nfc_progressbar;
      ProgressBar mrzNfcProgressbar = rootView.findViewById(id);
      if (mrzNfcProgressbar == null) {
        break missingId;
      }

      id = R.id.mrz_nfc_retry_button;
      Button mrzNfcRetryButton = rootView.findViewById(id);
      if (mrzNfcRetryButton == null) {
        break missingId;
      }

      id = R.id.mrz_nfc_scan_tag;
      LinearLayout mrzNfcScanTag = rootView.findViewById(id);
      if (mrzNfcScanTag == null) {
        break missingId;
      }

      id = R.id.mrz_nfc_toolbar;
      Toolbar mrzNfcToolbar = rootView.findViewById(id);
      if (mrzNfcToolbar == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point, and rootView with cameraRootLayout is the same
      // FrameLayout passed twice.
      return new GalleroSdkNfcCameraViewBinding((FrameLayout) rootView, cameraRootLayout,
          mrzNfcAppbar, mrzNfcImage, mrzNfcPassportDates, mrzNfcPassportNumber, mrzNfcPassportTitle,
          mrzNfcProgressbar, mrzNfcRetryButton, mrzNfcScanTag, mrzNfcToolbar);
    }
    // id still holds the failing lookup; for example, if the retry button is absent, the message
    // names mrz_nfc_retry_button's resource. The three passport text fields and the earlier views
    // were found before that point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
