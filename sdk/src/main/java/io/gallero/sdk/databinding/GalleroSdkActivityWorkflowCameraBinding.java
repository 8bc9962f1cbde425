/*
 * Binds the workflow-camera activity layout, whose only required child is a frame that hosts
 * content. inflate produces the view tree and bind checks it. bind returns a holder of the
 * RelativeLayout root and the container, or throws with the missing ID's resource name.
 */
package io.gallero.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.R;

/**
 * Holds the views of gallero_sdk_activity_workflow_camera. The root must be a RelativeLayout that
 * contains a FrameLayout with id fragmentContainer.
 */
public final class GalleroSdkActivityWorkflowCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private GalleroSdkActivityWorkflowCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the caller decides where the root is placed.
   */
  @NonNull
  public static GalleroSdkActivityWorkflowCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityWorkflowCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent shape the root's layout params while
    // the inflater still returns the root; the addView below then requires a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_workflow_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityWorkflowCameraBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, after the
      // container has already been found.
      return new GalleroSdkActivityWorkflowCameraBinding((RelativeLayout) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
