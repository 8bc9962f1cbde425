/*
 * Redraws the detection polygon from workflow frame results. A frame handler passes each
 * FrameHandlerResult to workflowResultHandler. Only Success results are unpacked, and their
 * polygon update is posted to the view's UI thread. Both paths return false.
 */
package io.gallero.sdk.ui.view.workflow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import io.gallero.sdk.SdkLicenseError;
import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.sdk.ui.PolygonView;
import io.gallero.sdk.ui.view.workflow.camera.WorkflowFrameHandler;

public class WorkflowPolygonView extends PolygonView {

    public WorkflowPolygonView(Context context) {
        super(context);
    }

    public WorkflowPolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * A public field, so a WorkflowFrameHandler can hold and call this handler directly.
     */
    public WorkflowFrameHandler.ResultHandler workflowResultHandler = new WorkflowFrameHandler.ResultHandler() {
        @Override
        public boolean handle(@NonNull FrameHandlerResult<WorkflowFrameHandler.DetectedFrameData, SdkLicenseError> result) {
            // Go through Object: the wildcard error type is not cast-compatible with Success directly
            if ((Object) result instanceof FrameHandlerResult.Success) {
                return handleSuccess((FrameHandlerResult.Success<WorkflowFrameHandler.DetectedFrameData>) (Object) result);
            } else {
                // Non-success results, whose error type is SdkLicenseError, leave the current
                // polygon as it is.
                return false;
            }
        }
    };

    private boolean handleSuccess(@NonNull FrameHandlerResult.Success<WorkflowFrameHandler.DetectedFrameData> result) {
        WorkflowFrameHandler.DetectedFrameData detectedFrameData = result.getValue();
        // View.post queues the redraw on the UI thread, whatever thread handle was called on.
        post(new Runnable() {
            @Override
            public void run() {
                // Detection result, orientation and polygon all come from the one frame's data,
                // captured before posting.
                updatePolygon(detectedFrameData.getDetectionResult(), detectedFrameData.getFrameOrientation(), detectedFrameData.getPolygon());
            }
        });
        return false;
    }
}
