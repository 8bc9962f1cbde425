/*
 * Binds the polygon editing layout to typed fields, so callers can reach its buttons, hint text,
 * polygon image, magnifier, progress bar and top and bottom bars without doing their own id
 * lookups. Both inflate overloads inflate the layout and pass the root to bind. bind looks up each
 * required child by id in a fixed order. It builds the object through the private constructor only
 * when every lookup succeeds, and otherwise throws an error naming the first id it could not find.
 * Every field is final and set once, so a binding stays tied to the one view tree it was built
 * from.
 */
package io.gallero.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.R;
import io.gallero.sdk.ui.EditPolygonImageView;
import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.MagnifierView;

/**
 * Holds direct references to the views of one inflated polygon layout; getRoot returns the same
 * view that bind was given.
 */
public final class GalleroSdkPolygonViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView detect;

  @NonNull
  public final TextView done;

  /**
   * This is the root view itself, cast in bind rather than found by id, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout editViewRootLayout;

  @NonNull
  public final FadeAnimationView fadeAnimationView;

  @NonNull
  public final AppCompatTextView hintTextView;

  @NonNull
  public final EditPolygonImageView image;

  @NonNull
  public final MagnifierView magnifier;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView reset;

  @NonNull
  public final TextView rotate;

  @NonNull
  public final FrameLayout topBar;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every view
   * has been found.
   */
  private GalleroSdkPolygonViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomBar, @NonNull TextView cancel, @NonNull TextView detect,
      @NonNull TextView done, @NonNull ConstraintLayout editViewRootLayout,
      @NonNull FadeAnimationView fadeAnimationView, @NonNull AppCompatTextView hintTextView,
      @NonNull EditPolygonImageView image, @NonNull MagnifierView magnifier,
      @NonNull ProgressBar progress, @NonNull TextView reset, @NonNull TextView rotate,
      @NonNull FrameLayout topBar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.cancel = cancel;
    this.detect = detect;
    this.done = done;
    this.editViewRootLayout = editViewRootLayout;
    this.fadeAnimationView = fadeAnimationView;
    this.hintTextView = hintTextView;
    this.image = image;
    this.magnifier = magnifier;
    this.progress = progress;
    this.reset = reset;
    this.rotate = rotate;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkPolygonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent; callers
    // must add it to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkPolygonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can build layout params from the layout root's attributes, but
    // attaching is always false here; attaching, if asked for, happens on the next lines instead.
    // A root that is not a ConstraintLayout fails later at the cast in bind.
    View root = inflater.inflate(R.layout.gallero_sdk_polygon_view, parent, false);
    if (attachToParent) {
      // Callers that pass true for attachToParent must also pass a non-null parent, since addView
      // is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkPolygonViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // Each lookup stores its id before searching, so after a break, id still holds the id of the
    // view that was missing. Only the first missing view is reported, because the lookups stop at
    // the first failure.
    missingId: {
      id = R.id.bottomBar;
      FrameLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.detect;
      TextView detect = rootView.findViewById(id);
      if (detect == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      // No lookup is needed because this view is the root, so id is not updated here. If the root
      // is not a ConstraintLayout, this cast throws ClassCastException.
      ConstraintLayout editViewRootLayout = (ConstraintLayout) rootView;

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = rootView.findViewById(id);
      if (fadeAnimationView == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      AppCompatTextView hintTextView = rootView.findViewById(id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.image;
      EditPolygonImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.magnifier;
      MagnifierView magnifier = rootView.findViewById(id);
      if (magnifier == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = rootView.findViewById(id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.rotate;
      TextView rotate = rootView.findViewById(id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new GalleroSdkPolygonViewBinding((ConstraintLayout) rootView, bottomBar, cancel,
          detect, done, editViewRootLayout, fadeAnimationView, hintTextView, image, magnifier,
          progress, reset, rotate, topBar);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message; the error is a NullPointerException, not a checked
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
