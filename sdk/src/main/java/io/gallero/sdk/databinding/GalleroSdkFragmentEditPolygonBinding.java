/*
 * Gives typed access to the polygon-editing layout. `inflate` loads the layout and can add it to a
 * parent. `bind` requires an EditPolygonView with ID polygonView and exposes the root
 * RelativeLayout twice: once privately as the root and once publicly as backgroundView. A layout
 * without the polygon view fails inside `bind`.
 */
package io.gallero.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.R;
import io.gallero.sdk.ui.view.edit.EditPolygonView;

public final class GalleroSdkFragmentEditPolygonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backgroundView;

  @NonNull
  public final EditPolygonView polygonView;

  private GalleroSdkFragmentEditPolygonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundView, @NonNull EditPolygonView polygonView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.polygonView = polygonView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkFragmentEditPolygonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFragmentEditPolygonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, not the parent; `bind` casts that
    // root to RelativeLayout.
    View root = inflater.inflate(R.layout.gallero_sdk_fragment_edit_polygon, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFragmentEditPolygonBinding bind(@NonNull View rootView) {
    // No lookup is done here: the background view is the root itself, cast to RelativeLayout, and
    // it throws ClassCastException if the layout root is some other type.
    RelativeLayout backgroundView = (RelativeLayout) rootView;

    int id = R.id.polygonView;
    EditPolygonView polygonView = rootView.findViewById(id);
    if (polygonView == null) {
      // The full resource name goes into the message, so the missing ID can be read from the
      // exception.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The same root object is passed twice, as root and as backgroundView.
    return new GalleroSdkFragmentEditPolygonBinding((RelativeLayout) rootView, backgroundView,
        polygonView);
  }
}
