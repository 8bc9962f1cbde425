/*
 * Binds the workflow-camera fragment layout. inflate creates the view tree from the layout
 * resource, and bind looks up the workflow camera view, returning a holder for it and the
 * FrameLayout root. If that view is absent, bind throws a NullPointerException whose message
 * carries the missing ID's resource name.
 */
package io.gallero.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.R;
import io.gallero.sdk.ui.view.workflow.WorkflowCameraView;

/**
 * Holds the views of gallero_sdk_fragment_workflow_camera. The root must be a FrameLayout that
 * contains a WorkflowCameraView with id workflowCameraView.
 */
public final class GalleroSdkFragmentWorkflowCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WorkflowCameraView workflowCameraView;

  private GalleroSdkFragmentWorkflowCameraBinding(@NonNull FrameLayout rootView,
      @NonNull WorkflowCameraView workflowCameraView) {
    this.rootView = rootView;
    this.workflowCameraView = workflowCameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the returned root has no container layout params until it is
   * added somewhere.
   */
  @NonNull
  public static GalleroSdkFragmentWorkflowCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFragmentWorkflowCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the root detached and returned by the inflater; the
    // addView call then throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.gallero_sdk_fragment_workflow_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFragmentWorkflowCameraBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.workflowCameraView;
      WorkflowCameraView workflowCameraView = rootView.findViewById(id);
      if (workflowCameraView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new GalleroSdkFragmentWorkflowCameraBinding((FrameLayout) rootView, workflowCameraView);
    }
    // getResourceName turns the numeric ID into its full resource name, and throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
