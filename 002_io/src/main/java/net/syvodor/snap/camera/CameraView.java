/*
 * Wraps the CWAC camera preview view with tap-to-focus, a drawn focus rectangle and a timed
 * fall-back from a single autofocus pass to continuous focus. When the preview starts, it also
 * sets picture size, JPEG format, scene mode and focus and metering areas. A preview-frame
 * pipeline hands each camera frame, one at a time on a single dispatcher thread, to the registered
 * FrameHandlers in registration order. It stops at the first handler that reports the frame
 * handled, and otherwise gives the buffer back to the camera. For each frame, the finder overlay
 * found in the grandparent view is mapped into normalized preview coordinates. onResume and
 * onPause toggle a flag that gates starting and stopping the preview, and window attach and detach
 * restart or shut down the dispatcher.
 */
package net.syvodor.snap.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.commonsware.cwac.camera.DeviceProfile;
import com.commonsware.cwac.camera.PictureTransaction;

import io.gallero.sdk.base.R;
import io.gallero.sdk.util.log.Logger;
import io.gallero.sdk.util.log.LoggerProvider;
import io.gallero.sdk.util.snap.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("deprecation")
class CameraView extends com.commonsware.cwac.camera.CameraView {

    /**
     * If the camera has not reported a focus result this many milliseconds after autoFocus starts,
     * the posted runnable switches to continuous focus.
     */
    private static final int AUTO_FOCUS_TIMEOUT_MS = 5000;
    /**
     * A successful focus younger than this suppresses a new autoFocus pass, which then only
     * reports completion.
     */
    private static final int DELAY_REFOCUSING_NEEDED_MS = 3000;
    private static final int DELAY_HIDE_TOUCH_FOCUS_MS = 1000;
    private static final int DELAY_ENABLE_CONTINUOUS_FOCUS_MS = 1000;
    private static final int DELAY_CAMERA_BUFFER_INIT_MS = 1000;
    /**
     * Used both as a half-size in Camera.Area units for the default centre area and as a half-size
     * in view pixels for the touch rectangle.
     */
    private static final int DEFAULT_FOCUS_AREA_SIZE = 75;
    /**
     * Serves as the area weight and as the bound of the Camera.Area coordinate space, which runs
     * from -1000 to 1000 on both axes.
     */
    private static final int AREA_WEIGHT = 1000;
    private static final int MIN_AREA_COORD = -AREA_WEIGHT;
    private static final int MAX_AREA_COORD = AREA_WEIGHT;
    private static final String SAMSUNG_SCENE_MODE_TEXT = "text";

    /**
     * onPreviewFrame drops new frames while this many dispatched frames have not yet passed their
     * return-to-camera task.
     */
    private static final int MAX_FRAMES_IN_PROCESSING = 2;

    private Camera camera;

    private final Handler autoFocusHandler = new Handler();

    /**
     * Posted on two queues: on autoFocusHandler as the focus timeout and on the view's own queue
     * after preview start, so onPause clears both.
     */
    private final Runnable cancelAutoFocusAndStartContinuousRunnable = new Runnable() {
        @Override
        public void run() {
            continuousFocus();
        }
    };

    /**
     * Zero means no recent success, so the throttle in autoFocus never blocks, because the elapsed
     * time is then the full clock value.
     */
    private long lastFocusedTime = 0;

    private final Paint touchFocusPaint;

    /**
     * In view pixels, centred on the last touch; null means no touch since the preview started, so
     * the default or polygon area is used.
     */
    private Rect touchRect;

    private List<PointF> polygon = Collections.emptyList();

    private boolean autoFocusOnTouch = true;

    private boolean isAutoFocusing = false;

    /**
     * Set by onResume and cleared by onPause; startPreview, startPreviewSync and stopPreview do
     * nothing while it is false.
     */
    private boolean cameraAvailable = false;

    private final PreviewBufferImpl previewBuffer = new PreviewBufferImpl();

    private final Logger logger = LoggerProvider.getLogger();

    private AutofocusCallback autofocusCallback = AutofocusCallback.NULL;

    private CameraOpenCallback cameraOpenCallback = CameraOpenCallback.NULL;

    /**
     * Read once in pixels and copied into every Frame given to the handlers.
     */
    private int finderInnerThresholdPx;
    private int finderOuterThresholdPx;

    public CameraView(Context context) {
        super(context);
        // The paint starts white; white is the marker for "focus pending" that updateTouchRect
        // checks before colouring the result.
        touchFocusPaint = new Paint();
        touchFocusPaint.setColor(getResources().getColor(android.R.color.white));
        touchFocusPaint.setStyle(Paint.Style.STROKE);
        touchFocusPaint.setStrokeWidth(getResources().getDimension(R.dimen.touch_focus_polygon_width));
        touchFocusPaint.setAntiAlias(true);
        finderInnerThresholdPx = context.getResources().getDimensionPixelSize(R.dimen.default_finder_inner_threshold);
        finderOuterThresholdPx = context.getResources().getDimensionPixelSize(R.dimen.default_finder_outer_threshold);
    }

    @Override
    public void onCameraOpen(Camera camera) throws RuntimeException {
        logger.logMethod();
        super.onCameraOpen(camera);
        // Kept for setShutterSound, which does nothing until a camera has been opened here.
        this.camera = camera;
        cameraOpenCallback.onCameraOpened();
    }

    @Override
    public void autoFocus() {
        logger.logMethod();
        // Runs only when at least 3000 ms have passed since the last successful focus and no other
        // focus pass is in flight.
        if (System.currentTimeMillis() - lastFocusedTime >= DELAY_REFOCUSING_NEEDED_MS &&
                isAutoFocusAvailable()) {
            // Removing first leaves at most one timeout pending, so a repeated call restarts the
            // 5000 ms window rather than stacking runnables.
            autoFocusHandler.removeCallbacks(cancelAutoFocusAndStartContinuousRunnable);
            autoFocusHandler.postDelayed(cancelAutoFocusAndStartContinuousRunnable,
                    AUTO_FOCUS_TIMEOUT_MS);
            // Set before the parameters are changed so that isAutoFocusAvailable returns false and
            // touches cannot start a second pass meanwhile.
            isAutoFocusing = true;

            try {
                Camera.Parameters params = getCameraParameters();
                Utils.enableAutoFocus(params);
                applyFocusAndMeteringArea(params);
                setCameraParameters(params);
                // The result arrives later through onAutoFocus, which clears the flag and the
                // timeout and notifies the callback.
                super.autoFocus();
            } catch (RuntimeException exception) {
                logger.logException(exception);
                // On a parameter or camera error the pass is abandoned at once and the callback
                // still hears completion, so callers waiting on it are released.
                isAutoFocusing = false;
                autofocusCallback.onAutoFocusCompleted();
            }
        } else {
            // A throttled or unavailable request still reports completion immediately.
            autofocusCallback.onAutoFocusCompleted();
        }
    }

    @Override
    public void cancelAutoFocus() {
        logger.logMethod();
        super.cancelAutoFocus();
        // A rectangle still white turns red here and hides after a delay, showing the pass ended
        // without success.
        updateTouchRect(false);
        isAutoFocusing = false;
        autoFocusHandler.removeCallbacks(cancelAutoFocusAndStartContinuousRunnable);
    }

    @Override
    public boolean isAutoFocusAvailable() {
        logger.logMethod();
        // Also false while this view's own pass is running, which keeps touches and autoFocus
        // calls from overlapping.
        return super.isAutoFocusAvailable() && !isAutoFocusing;
    }

    public void setAutofocusCallback(AutofocusCallback autofocusCallback) {
        logger.logMethod();
        // A null argument becomes the no-op object, so callbacks can be invoked without null
        // checks.
        this.autofocusCallback = autofocusCallback != null ? autofocusCallback : AutofocusCallback.NULL;
    }

    public void setCameraOpenCallback(CameraOpenCallback cameraOpenCallback) {
        logger.logMethod();
        this.cameraOpenCallback = cameraOpenCallback != null ? cameraOpenCallback : CameraOpenCallback.NULL;
    }

    private void applyFocusAndMeteringArea(Camera.Parameters parameters) {

        // Areas are set only when the device reports support; each kind gets its own freshly built
        // list from getAreas.
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> areaList = getAreas();
            parameters.setFocusAreas(areaList);
        }

        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areaList = getAreas();
            parameters.setMeteringAreas(areaList);
        }
    }

    @NonNull
    private List<Camera.Area> getAreas() {
        Rect areaRect;

        // Touch pixels are divided by the view size to get 0..1 fractions, then mapped to
        // -1000..1000; a touch rectangle left edge at 0 becomes -1000.
        if (touchRect != null) {
            areaRect = new Rect(polygonCoordToAreaCoord((float) touchRect.left / getWidth()),
                    polygonCoordToAreaCoord((float) touchRect.top / getHeight()),
                    polygonCoordToAreaCoord((float) touchRect.right / getWidth()),
                    polygonCoordToAreaCoord((float) touchRect.bottom / getHeight()));
        } else {
            if (!polygon.isEmpty()) {
                float leftMin = 1;
                float rightMin = 0;
                float topMin = 1;
                float bottomMin = 0;
                // Finds the bounding box of the polygon points, which are expected as 0..1
                // fractions of the frame.
                for (PointF point : polygon) {
                    if (point.x < leftMin) leftMin = point.x;
                    if (point.x > rightMin) rightMin = point.x;
                    if (point.y < topMin) topMin = point.y;
                    if (point.y > bottomMin) bottomMin = point.y;
                }

                float width = (rightMin - leftMin) / 2.0f;

                leftMin = width - 0.075f;
                rightMin = width + 0.075f;
                areaRect = new Rect(
                        polygonCoordToAreaCoord(leftMin),
                        polygonCoordToAreaCoord(topMin),
                        polygonCoordToAreaCoord(rightMin),
                        polygonCoordToAreaCoord(bottomMin));
            } else {
                // Without a touch or polygon, the area is a 150-unit square at the centre of the
                // -1000..1000 space.
                areaRect = new Rect(-DEFAULT_FOCUS_AREA_SIZE, -DEFAULT_FOCUS_AREA_SIZE,
                        DEFAULT_FOCUS_AREA_SIZE, DEFAULT_FOCUS_AREA_SIZE);
            }
        }
        // A single area at the full weight of 1000 is used for both focus and metering.
        Camera.Area area = new Camera.Area(areaRect, AREA_WEIGHT);
        List<Camera.Area> areaList = new ArrayList<>();
        areaList.add(area);
        return areaList;
    }

    private int polygonCoordToAreaCoord(float coord) {
        // Maps a 0..1 fraction to -1000..1000 and clamps it: 0.5 gives -1000 + round(1000) = 0,
        // while 1.2 gives 1400 and is clamped to 1000.
        int areaCoord = MIN_AREA_COORD + Math.round(coord * AREA_WEIGHT * 2);
        if (areaCoord > MAX_AREA_COORD) {
            areaCoord = MAX_AREA_COORD;
        }
        if (areaCoord < MIN_AREA_COORD) {
            areaCoord = MIN_AREA_COORD;
        }
        return areaCoord;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        logger.logMethod();
        // Only a pass started here updates the rectangle and clears the timeout; a late result
        // after a cancel skips this block.
        if (isAutoFocusing) {
            updateTouchRect(success);
            autoFocusHandler.removeCallbacks(cancelAutoFocusAndStartContinuousRunnable);
            isAutoFocusing = false;
            super.onAutoFocus(success, camera);
        }
        // A failure resets the time to zero so the next autoFocus is not throttled; a success
        // blocks new passes for 3000 ms.
        lastFocusedTime = success ? System.currentTimeMillis() : 0;
        // Notified on every camera result, whether or not the pass was still tracked.
        autofocusCallback.onAutoFocusCompleted();
    }

    private void updateTouchRect(boolean success) {
        if (touchRect != null) {
            // A white paint means a fresh touch whose result is not shown yet; it is coloured
            // green or red and hidden after 1000 ms.
            if (touchFocusPaint.getColor() == Color.WHITE) {
                touchFocusPaint.setColor(getResources().getColor(
                        success ? android.R.color.holo_green_light : android.R.color.holo_red_light));
                invalidate();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The hide is skipped if a newer touch reset the paint to white in the
                        // meantime, so its rectangle stays visible.
                        if (touchFocusPaint.getColor() != Color.WHITE) {
                            touchFocusPaint.setAlpha(0);
                            invalidate();
                        }
                    }
                }, DELAY_HIDE_TOUCH_FOCUS_MS);
            } else {
                // A rectangle already coloured by an earlier result is hidden at once by making
                // the paint transparent.
                touchFocusPaint.setAlpha(0);
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only the first touch-down is consumed, and only when tap focus is enabled and no pass is
        // running; other events go to the parent class.
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                isAutoFocusAvailable() && autoFocusOnTouch) {
            autoFocusOnTouch(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private void autoFocusOnTouch(MotionEvent event) {
        // Setting opaque white also restores the alpha that an earlier hide set to zero, which
        // makes the rectangle visible again.
        touchFocusPaint.setColor(getResources().getColor(android.R.color.white));
        float x = event.getX();
        float y = event.getY();
        // A 150-pixel square centred on the touch; it may extend past the view edges, and getAreas
        // clamps it when converting.
        touchRect = new Rect((int) (x - DEFAULT_FOCUS_AREA_SIZE),
                (int) (y - DEFAULT_FOCUS_AREA_SIZE), (int) (x + DEFAULT_FOCUS_AREA_SIZE),
                (int) (y + DEFAULT_FOCUS_AREA_SIZE));
        invalidate();
        // The rectangle is drawn even when autoFocus is then throttled.
        autoFocus();
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Drawn after the children so the focus rectangle sits above the preview surface.
        super.dispatchDraw(canvas);
        if (touchRect != null) {
            canvas.drawRect(touchRect, touchFocusPaint);
        }
    }

    @Override
    public void onResume() {
        logger.logMethod();
        super.onResume();
        cameraAvailable = true;
    }

    @Override
    public void onPause() {
        logger.logMethod();
        // The runnable may sit on the view queue from preview start and on the handler queue as a
        // focus timeout; both are cleared.
        removeCallbacks(cancelAutoFocusAndStartContinuousRunnable);
        autoFocusHandler.removeCallbacks(cancelAutoFocusAndStartContinuousRunnable);
        super.onPause();
        cameraAvailable = false;
        // Detaches the preview callback so no frames reach the dispatcher while paused.
        previewBuffer.deleteFrame();
    }

    @Override
    public void startPreview() {
        logger.logMethod();
        if (cameraAvailable) {
            Camera.Parameters parameters = getCameraParameters();
            // Preview starts only when parameters can be read, so a missing camera does nothing
            // here.
            if (parameters != null) {
                super.startPreview();
            }
        }
    }

    @Override
    protected void startPreviewSync() {
        logger.logMethod();
        if (cameraAvailable) {
            // Every preview start clears the old focus target and focus state, so the next focus
            // uses the default centre area.
            polygon = Collections.emptyList();
            touchRect = null;
            isAutoFocusing = false;

            Camera.Parameters parameters = getCameraParameters();
            if (parameters != null) {
                // Parameters are built up in one object and applied synchronously before the frame
                // buffer is sized from the preview size.
                applyAdvancedParameter(parameters);
                applyFocusAndMeteringArea(parameters);
                setCameraParametersSync(parameters);
                Camera.Size previewSize = getPreviewSize();
                if (previewSize != null) {
                    // Sizing the buffer and the finder from the same preview size keeps the frame
                    // width and height that handlers see consistent with the overlay geometry.
                    previewBuffer.allocateFrame(previewSize.width, previewSize.height);
                    adjustFinderView(previewSize);
                }
                super.startPreviewSync();
            }

            // Continuous focus is enabled 1000 ms after each preview start; onPause removes the
            // pending post.
            enableContinuousFocusWithDaley();
        }
    }

    private void enableContinuousFocusWithDaley() {
        postDelayed(cancelAutoFocusAndStartContinuousRunnable, DELAY_ENABLE_CONTINUOUS_FOCUS_MS);
    }

    @Override
    public void takePicture(PictureTransaction xact) {
        logger.logMethod();
        super.takePicture(xact);
    }

    private void applyAdvancedParameter(@NotNull Camera.Parameters parameters) {
        // The host chooses the picture size from these parameters.
        Camera.Size defaultSize = getCameraHost().getPictureSize(null, parameters);
        parameters.setPictureSize(defaultSize.width, defaultSize.height);
        parameters.setPictureFormat(ImageFormat.JPEG);

        // Custom ROMs keep the device's default JPEG quality.
        if (!getCameraHost().getDeviceProfile().isCustomRom()) {
            parameters.setJpegQuality(100);
        }

        // Use the text scene mode where the device supports it
        List<String> sceneModes = parameters.getSupportedSceneModes();
        if (sceneModes != null && sceneModes.contains(SAMSUNG_SCENE_MODE_TEXT)) {
            parameters.setSceneMode(SAMSUNG_SCENE_MODE_TEXT);
        }
    }

    private void adjustFinderView(Camera.Size previewSize) {
        // The finder overlay is looked up in the grandparent; without one this step does nothing.
        if (getParent() == null || getParent().getParent() == null) {
            return;
        }
        ViewParent viewParent = getParent().getParent();
        if (!(viewParent instanceof ViewGroup)) {
            return;
        }
        View finderView = ((ViewGroup) viewParent).findViewById(R.id.finder_overlay);
        if (finderView == null) {
            return;
        }

        int width;
        int height;
        int displayOrientation = getDisplayOrientation();
        // At 0 or 180 degrees the longer side becomes the width, otherwise the shorter: a 1280x720
        // preview at 90 degrees gives width 720 and height 1280.
        if (displayOrientation == 0 || displayOrientation == 180) {
            width = previewSize.width < previewSize.height ? previewSize.height : previewSize.width;
            height = previewSize.width < previewSize.height ? previewSize.width : previewSize.height;
        } else {
            width = previewSize.width > previewSize.height ? previewSize.height : previewSize.width;
            height = previewSize.width > previewSize.height ? previewSize.width : previewSize.height;
        }
        // Only overlays implementing IFinderView receive the oriented size and preview mode.
        if (finderView instanceof IFinderView) {
            CameraPreviewMode previewMode = ((CameraHost) getCameraHost()).getPreviewMode();
            ((IFinderView) finderView).setCameraParameters(width, height, previewMode);
        }
    }

    @Override
    public void stopPreview() {
        logger.logMethod();
        // Like startPreview, this does nothing while paused.
        if (cameraAvailable) {
            super.stopPreview();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again after a detach dispatches its frames on a new dispatcher.
        previewBuffer.restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        logger.logMethod();
        super.onDetachedFromWindow();
        // Shuts down the dispatcher; tasks already queued still run, and later frames return early
        // in dispatchFrame.
        previewBuffer.dispose();
    }    
    
    public void setAutoFocusOnTouch(boolean autoFocusOnTouch) {
        this.autoFocusOnTouch = autoFocusOnTouch;
    }

    public void continuousFocus() {
        logger.logMethod();
        // Cancelling first clears the tracked pass and its timeout before the focus mode changes.
        cancelAutoFocus();
        try {
            Camera.Parameters parameters = getCameraParameters();
            Utils.enableContinuousFocus(parameters);
            setCameraParameters(parameters);
        } catch (RuntimeException exception) {
            // A parameter failure is logged, and the camera keeps its previous focus mode.
            logger.logException(exception);
        }
    }

    public PreviewBuffer getPreviewBuffer() {
        return previewBuffer;
    }

    /**
     * The in-flight count is incremented when a frame is dispatched. The handlers, then the
     * decrement and buffer return, run in order on one dispatcher thread. At most MAX_FRAMES_IN_PROCESSING
     * frames are in flight.
     */
    private class PreviewBufferImpl implements PreviewBuffer, Camera.PreviewCallback {
        /**
         * Holds the buffer from the latest allocation; only this buffer is given back to the
         * camera, so buffers of an old preview size are dropped.
         */
        private final AtomicReference<byte[]> currentFrame = new AtomicReference<>();
        private int frameWidth = 0;
        private int frameHeight = 0;
        /**
         * Incremented on the camera callback thread when a frame is dispatched and decremented by
         * that frame's return task on the dispatcher.
         */
        private final AtomicInteger framesInProcessing = new AtomicInteger(0);
        /**
         * Insertion order sets the order in which handlers see a frame; adding the same handler
         * twice has no effect.
         */
        private final Set<FrameHandler> frameHandlers = new LinkedHashSet<>();

        /**
         * Replaced by restart after a shutdown, so it is reassigned only under this object's lock.
         */
        private ExecutorService frameDispatcher = newFrameDispatcher();

        private ExecutorService newFrameDispatcher() {
            return Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("FRAME_DISPATCHER");
                    return thread;
                }
            });
        }

        @Override
        public void addFrameHandler(FrameHandler frameHandler) {
            logger.logMethod();
            // Guarded by the set itself because dispatchFrame iterates it while holding the same
            // lock.
            synchronized (frameHandlers) {
                frameHandlers.add(frameHandler);
            }
        }

        @Override
        public void removeFrameHandler(FrameHandler frameHandler) {
            logger.logMethod();
            synchronized (frameHandlers) {
                frameHandlers.remove(frameHandler);
            }
        }

        private synchronized void allocateFrame(final int frameWidth, final int frameHeight) {
            // Detaching the callback first means no frames arrive while the size fields change.
            deleteFrame();
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            // The buffer is queued 1000 ms later on the view's queue; an existing buffer of equal
            // length is reused, not replaced.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPreviewBufferSupported()) {
                        byte[] newPreviewBuffer = allocateFrameBuffer(frameWidth, frameHeight);
                        if (currentFrame.get() == null || newPreviewBuffer.length != currentFrame.get().length) {
                            currentFrame.set(newPreviewBuffer);
                        }
                        addPreviewCallbackBuffer(currentFrame.get());
                    }
                }
            }, DELAY_CAMERA_BUFFER_INIT_MS);
            // The callback is reattached at once; until the delayed buffer is queued, frame
            // delivery depends on the camera's behaviour with no buffers.
            setPreviewCallback(this);
        }

        /**
         * Preview callback buffers are not used on custom ROMs.
         *
         * @return true if preview buffer feature is supported on current device
         */
        private boolean isPreviewBufferSupported() {
            return !DeviceProfile.getInstance(getContext()).isCustomRom();
        }

        private synchronized void deleteFrame() {
            setPreviewCallback(null);
        }

        private byte[] allocateFrameBuffer(int frameWidth, int frameHeight) {
            // NV21 uses 12 bits per pixel, so a 1280x720 frame needs 1280 * 720 * 12 / 8 =
            // 1,382,400 bytes.
            return new byte[frameWidth * frameHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
        }

        private void dispose() {
            frameDispatcher.shutdown();
        }

        private synchronized void restart() {
            // Only a shut-down dispatcher is replaced, so repeated attaches keep one live thread.
            if (frameDispatcher.isShutdown()) {
                frameDispatcher = newFrameDispatcher();
            }
        }

        public synchronized void onPreviewFrame(final byte[] frame, Camera camera) {
            // A rejected frame is returned from here without dispatch, and its buffer is not
            // re-queued.
            if (isUnderBackpressure()) {
                logger.e("Camera", "Frame rejected - too many frames in processing");
                return;
            }
            // Holding the set's lock keeps handler registration from changing the set during the
            // dispatch loop.
            synchronized (frameHandlers) {
                dispatchFrame(frame);
            }
        }

        private boolean isUnderBackpressure(){
            return framesInProcessing.get() >= MAX_FRAMES_IN_PROCESSING;
        }

        private void dispatchFrame(final byte[] frame) {
            // After dispose no work is queued, and the count is left unchanged.
            if (frameDispatcher.isShutdown()) {
                return;
            }

            // The count is incremented on the calling thread, so it rises as soon as the frame is
            // queued, before the frame's handler tasks run.
            framesInProcessing.incrementAndGet();
            // This task only logs.
            frameDispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    logger.logMethod();
                }
            });

            final AtomicBoolean handled = new AtomicBoolean(false);
            // Size and orientation are copied at dispatch time so queued handlers see values
            // matching this frame even if allocateFrame runs later.
            final int frameWidth = this.frameWidth;
            final int frameHeight = this.frameHeight;
            final int displayOrientation = getDisplayOrientation();
            Rect realFinderRect = null;
            RectF finderRectF = new RectF(0f, 0f, 1f, 1f);
            // Without readable parameters the handlers receive a null finder rect and the full
            // 0..1 visible rect.
            final Camera.Parameters cameraParameters = getCameraParameters();
            if (cameraParameters != null) {
                Camera.Size size = cameraParameters.getPreviewSize();
                int width;
                int height;
                // The same orientation rule as adjustFinderView, so both compute the same width
                // and height.
                if (displayOrientation == 0 || displayOrientation == 180) {
                    width = size.width < size.height ? size.height : size.width;
                    height = size.width < size.height ? size.width : size.height;
                } else {
                    width = size.width > size.height ? size.height : size.width;
                    height = size.width > size.height ? size.width : size.height;
                }
                CameraPreviewMode currentPreviewMode = ((CameraHost) getCameraHost()).getPreviewMode();
                RectF finderRectFLayoutButNotScaled =
                        calculateFinderRectF(width, height, currentPreviewMode);
                // May be null when the view is not nested two levels deep in a ViewGroup, and then
                // handlers receive null.
                finderRectF =
                        calculateVisibleRectF(width, height, currentPreviewMode);
                // A null finder rect means no visible overlay; handlers then receive a null pixel
                // rect.
                if (finderRectFLayoutButNotScaled != null) {
                    realFinderRect =
                            new Rect(
                                    (int)(width * finderRectFLayoutButNotScaled.left),
                                    (int)(height * finderRectFLayoutButNotScaled.top),
                                    (int)(width * finderRectFLayoutButNotScaled.right),
                                    (int)(height * finderRectFLayoutButNotScaled.bottom)
                            );
                    // skip frame if corners of finder rectangle doesn't fit to the preview frame
                    if (realFinderRect.left < 0 || realFinderRect.left > width ||
                            realFinderRect.top < 0 || realFinderRect.top > height ||
                            realFinderRect.right < 0 || realFinderRect.right > width ||
                            realFinderRect.bottom < 0 || realFinderRect.bottom > height ||
                            realFinderRect.width() <= 0 || realFinderRect.height() <= 0
                    ) {
                        logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.");
                        // A mismatched frame still passes through the return task, so the
                        // in-flight count is decremented.
                        returnFrameToCamera(frame, handled);
                        return;
                    }
                }
            }

            final Rect resultFinderRect = realFinderRect;
            final RectF resultFinderRectF = finderRectF;
            // One task per handler; the single dispatcher thread runs them in order, and once one
            // returns true the later ones return without handling.
            for (final FrameHandler frameHandler : frameHandlers) {
                frameDispatcher.execute(new Runnable() {
                    @Override
                    public void run() {
                        logger.logMethod();
                        if (handled.get()) {
                            return;
                        }
                        boolean result = frameHandler.handleFrame(new FrameHandler.Frame(frame, frameWidth, frameHeight, displayOrientation, resultFinderRect, resultFinderRectF, finderInnerThresholdPx, finderOuterThresholdPx));
                        // The last handler that actually ran sets the flag, so a true from an
                        // earlier handler is never overwritten.
                        handled.set(result);
                    }
                });
            }
            // Queued after all handler tasks, so it runs only once every handler for this frame
            // has finished.
            returnFrameToCamera(frame, handled);
        }

        private void returnFrameToCamera(final byte[] frame, final AtomicBoolean handled) {
            frameDispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    logger.logMethod();
                    // Decrementing here lets onPreviewFrame accept another frame once this one is
                    // fully processed.
                    framesInProcessing.decrementAndGet();
                    if (handled.get()) {
                        return;
                    }
                    // A handled frame is kept by the pipeline; an unhandled one is re-queued only
                    // if it is still the current buffer.
                    if (currentFrame.get() == frame) {
                        addPreviewCallbackBuffer(frame);
                    }
                }
            });
        }
    }

    /**
     * Returns the part of the preview visible inside the grandparent, as 0..1 fractions of the
     * oriented preview size.
     */
    private RectF calculateVisibleRectF(int width, int height, CameraPreviewMode previewMode) {
        if (getParent() == null || getParent().getParent() == null) {
            return null;
        }
        ViewParent viewParent = getParent().getParent();
        if (!(viewParent instanceof ViewGroup)) {
            return null;
        }
        int actualWidth = ((View) viewParent).getMeasuredWidth();
        int actualHeight = ((View) viewParent).getMeasuredHeight();
        double heightRatio = (double) actualHeight / height;
        double widthRatio = (double) actualWidth / width;
        // FILL_IN scales the preview by the larger ratio so it covers the container, and the
        // overflow is cropped equally from both sides.
        if (previewMode == CameraPreviewMode.FILL_IN) {
            int offsetWidth;
            int offsetHeight;

            if (heightRatio > widthRatio) {
                offsetWidth = (int) (width * heightRatio);
                offsetHeight = actualHeight;
            } else {
                offsetWidth = actualWidth;
                offsetHeight = (int) (height * widthRatio);
            }

            // Example: container 1080x1800 and preview 720x1280 give ratios 1.40625 and 1.5, so
            // the scaled size is 1080x1920 and 60 pixels are cropped top and bottom.
            int visibleRectOffsetWidth = (offsetWidth - actualWidth) / 2;
            int visibleRectOffsetHeight = (offsetHeight - actualHeight) / 2;

            // With that example top is 60 / 1920 = 0.03125 and bottom 1860 / 1920 = 0.96875, while
            // left and right stay 0 and 1.
            float top = normalizeF((float) visibleRectOffsetHeight / offsetHeight);
            float left =  normalizeF((float) visibleRectOffsetWidth / offsetWidth);
            float bottom = normalizeF((float) (offsetHeight - visibleRectOffsetHeight) / offsetHeight);
            float right = normalizeF((float) (offsetWidth - visibleRectOffsetWidth) / offsetWidth);
            return new RectF(left, top, right, bottom);
        }
        // Other modes show the whole frame.
        return new RectF(0f, 0f, 1f, 1f);
    }

    /**
     * Maps the overlay's content box, in grandparent pixels, to 0..1 fractions of the scaled
     * preview.
     */
    private RectF calculateFinderRectF(int width, int height, CameraPreviewMode previewMode) {
        if (getParent() == null || getParent().getParent() == null) {
            return null;
        }
        ViewParent viewParent = getParent().getParent();
        if (!(viewParent instanceof ViewGroup)) {
            return null;
        }
        View finderView = ((ViewGroup) viewParent).findViewById(R.id.finder_overlay);
        // A hidden or missing overlay yields null, and then dispatchFrame passes no pixel rect.
        if (finderView == null || finderView.getVisibility() != View.VISIBLE) {
            return null;
        }
        int actualWidth = ((View) viewParent).getMeasuredWidth();
        int actualHeight = ((View) viewParent).getMeasuredHeight();
        Rect finderRect = new Rect();
        // The drawing rect is in the overlay's own coordinates; offsetDescendantRectToMyCoords
        // moves it into the grandparent's.
        finderView.getDrawingRect(finderRect);
        // Determines the location of the finder overlay view from the root view
        ((ViewGroup) viewParent).offsetDescendantRectToMyCoords(finderView, finderRect);
        // cutting padding
        finderRect = new Rect(
                finderRect.left + finderView.getPaddingLeft(),
                finderRect.top + finderView.getPaddingTop(),
                finderRect.right - finderView.getPaddingRight(),
                finderRect.bottom - finderView.getPaddingBottom()
        );
        double heightRatio = (double) actualHeight / height;
        double widthRatio = (double) actualWidth / width;
        int offsetWidth;
        int offsetHeight;
        // FILL_IN uses the larger ratio, so the preview covers the container; other modes use the
        // smaller, so it fits inside with margins.
        if (previewMode == CameraPreviewMode.FILL_IN) {
            if (heightRatio > widthRatio) {
                offsetWidth = (int) (width * heightRatio);
                offsetHeight = actualHeight;
            } else {
                offsetWidth = actualWidth;
                offsetHeight = (int) (height * widthRatio);
            }
        } else {
            if (heightRatio > widthRatio) {
                offsetWidth = actualWidth;
                offsetHeight = (int) (height * widthRatio);
            } else {
                offsetWidth = (int) (width * heightRatio);
                offsetHeight = actualHeight;
            }
        }
        // Adding half the overflow shifts container pixels into scaled-preview pixels: in the
        // 1080x1800 example a top of 300 becomes 360 / 1920 = 0.1875, or row 240 of 1280.
        float top = normalizeF((float) (finderRect.top + ((offsetHeight - actualHeight) / 2)) / offsetHeight);
        float left = normalizeF((float) (finderRect.left + ((offsetWidth - actualWidth) / 2)) / offsetWidth);
        float bottom = normalizeF((float) (finderRect.bottom + ((offsetHeight - actualHeight) / 2)) / offsetHeight);
        float right = normalizeF((float) (finderRect.right + ((offsetWidth - actualWidth) / 2)) / offsetWidth);

        return new RectF(left, top, right, bottom);
    }

    /**
     * Clamps to 0..1, so overlay edges outside the scaled preview land on the frame border.
     */
    private float normalizeF(float rectCoordinates) {
        if (rectCoordinates < 0f) {
            return 0f;
        } else if (rectCoordinates > 1f) {
            return 1f;
        }
        return rectCoordinates;
    }

    public void addPictureCallback(PictureCallback pictureCallback) {
        logger.logMethod();
        // The cast throws ClassCastException if the host is not this package's CameraHost.
        final CameraHost cameraHost = (CameraHost) getCameraHost();
        cameraHost.addPictureCallback(pictureCallback);
    }

    public void removePictureCallback(PictureCallback pictureCallback) {
        logger.logMethod();
        final CameraHost cameraHost = (CameraHost) getCameraHost();
        cameraHost.removePictureCallback(pictureCallback);
    }

    /**
     * Enable or disable shutter sound.
     *
     * @param shutterSound boolean - true if shutter sound need to be enabled, false otherwise.
     */
    @RequiresApi(api = 17)
    public void setShutterSound(boolean shutterSound) {
        logger.logMethod();
        // The info is read for camera id 0.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // Does nothing when that camera cannot mute the shutter or no camera has been opened yet.
        if (!info.canDisableShutterSound || camera == null)
            return;
        try {
            camera.enableShutterSound(shutterSound);
        } catch (RuntimeException exception) {
            Log.e(getClass().getSimpleName(), "Could not work with camera?", exception);
        }
    }

    public interface AutofocusCallback {
        /**
         * Shared no-op instance installed when no callback is set.
         */
        AutofocusCallback NULL = new AutofocusCallback() {
            @Override
            public void onAutoFocusCompleted() {
                // do nothing - NULL object pattern
            }
        };

        void onAutoFocusCompleted();
    }
}
