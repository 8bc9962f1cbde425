/*
 * Supplies the camera library's host with the preview size, picture size, preview format, shutter
 * and focus-sound choices, and passes each saved JPEG buffer to every registered picture callback.
 * Sizes come from a caller-set default when one is given; otherwise they are derived from the
 * camera parameters. Setters update plain fields that the host overrides read when the library
 * calls them. The finder corners and the automatic-capture flag are attached to each saved image
 * and keep their values until set again.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.PointF
import android.hardware.Camera
import com.commonsware.cwac.camera.CameraHost.RecordingHint
import com.commonsware.cwac.camera.PictureTransaction
import com.commonsware.cwac.camera.SimpleCameraHost
import io.gallero.sdk.exceptions.camera.CameraParametersException
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils

class CameraHost(context: Context) : SimpleCameraHost(context) {

    /**
     * A set, so adding the same callback twice registers it once. It is locked on every add,
     * remove and dispatch.
     */
    private val pictureCallbacks = mutableSetOf<BasePictureCallback>()
    private val logger = LoggerProvider.getLogger()

    private var defaultPictureSize: Camera.Size? = null
    private var defaultPreviewSize: Camera.Size? = null

    private object SilentShutterCallback : Camera.ShutterCallback {
        override fun onShutter() {}
    }

    private var autoFocusSoundEnabled: Boolean = true
    private var shutterSoundEnabled: Boolean = true
    private var capturedAutomatically: Boolean = false
    /**
     * The default does nothing when invoked; getShutterCallback decides whether the camera is
     * given this object at all.
     */
    private var shutterCallback: Camera.ShutterCallback = SilentShutterCallback

    /**
     * Empty until setCurrentFinderRectF is called, so images saved before that carry an empty
     * corner list.
     */
    private var currentFinderRectF: List<PointF> = listOf()
    var cameraModule = CameraModule.BACK
    var previewMode = CameraPreviewMode.FILL_IN

    /**
     * The orientation and view dimensions are not used; the preview size follows only the aspect
     * ratio of the largest supported picture size.
     */
    private fun findPreviewSize(
        displayOrientation: Int,
        width: Int,
        height: Int,
        parameters: Camera.Parameters
    ): Camera.Size {
        logger.logMethod()
        val largestSupportedPictureSize = Utils.getLargestPictureSize(parameters)
        val supportedPreviewSizes = parameters.supportedPreviewSizes
        if (supportedPreviewSizes != null && supportedPreviewSizes.isNotEmpty()) {
            // For example, a largest picture size of 4000x3000 gives a ratio of about 1.333, so
            // the largest preview size with a matching ratio is chosen.
            val largestSupportedPictureSizeRatio = largestSupportedPictureSize.width.toDouble() / largestSupportedPictureSize.height
            return Utils.getLargestSizeWithAspectRatioMatch(supportedPreviewSizes, largestSupportedPictureSizeRatio)
        }
        // Reached when the parameters report no preview sizes, either null or an empty list.
        throw CameraParametersException("Could not get a list of camera preview sizes. Camera parameters are invalid.")
    }

    override fun adjustPreviewParameters(parameters: Camera.Parameters): Camera.Parameters {
        logger.logMethod()
        super.adjustPreviewParameters(parameters)
        // The superclass adjustments are applied first, and then the preview format is set to
        // NV21.
        parameters.previewFormat = ImageFormat.NV21
        return parameters
    }

    override fun getPreviewSize(displayOrientation: Int, width: Int, height: Int, parameters: Camera.Parameters): Camera.Size {
        logger.logMethod()
        // A default preview size set through setDefaultPreviewSize takes precedence, and the
        // search runs only while it is null.
        return defaultPreviewSize ?: findPreviewSize(displayOrientation, width, height, parameters)
    }

    fun setShutterCallback(shutterCallback: Camera.ShutterCallback) {
        this.shutterCallback = shutterCallback
    }

    override fun getShutterCallback(): Camera.ShutterCallback? {
        // When shutter sound is off, the camera receives no shutter callback at all, not even the
        // silent one.
        return if (shutterSoundEnabled) shutterCallback else null
    }

    override fun getPictureSize(xact: PictureTransaction?, parameters: Camera.Parameters): Camera.Size {
        logger.logMethod()
        // The largest supported picture size is used unless a default picture size has been set.
        return defaultPictureSize ?: Utils.getLargestPictureSize(parameters)
    }

    override fun useFullBleedPreview(): Boolean {
        return when (previewMode) {
            CameraPreviewMode.FILL_IN -> true
            CameraPreviewMode.FIT_IN -> false
        }
    }

    override fun useFrontFacingCamera(): Boolean {
        return when (cameraModule) {
            CameraModule.BACK -> false
            CameraModule.FRONT -> true
        }
    }

    override fun getRecordingHint(): RecordingHint {
        return RecordingHint.STILL_ONLY
    }

    override fun saveImage(xact: PictureTransaction, image: ByteArray, imageOrientation: Int) {
        logger.logMethod()
        synchronized(pictureCallbacks) {
            pictureCallbacks.forEach {
                // A separate ImageRef is built from the buffer for each callback, along with the
                // finder corners and automatic flag current at save time.
                it.onPictureTakenInternal(ImageRef.fromEncodedBuffer(image), imageOrientation,
                    currentFinderRectF, capturedAutomatically)
            }
        }
    }

    override fun onAutoFocus(success: Boolean, camera: Camera) {
        // With the sound disabled, the superclass focus handling is skipped entirely, not only its
        // sound.
        if (autoFocusSoundEnabled) {
            super.onAutoFocus(success, camera)
        }
    }

    fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        synchronized(pictureCallbacks) {
            pictureCallbacks.add(pictureCallback)
        }
    }

    fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        synchronized(pictureCallbacks) {
            pictureCallbacks.remove(pictureCallback)
        }
    }

    fun setDefaultPictureSize(defaultPictureSize: Camera.Size?) {
        this.defaultPictureSize = defaultPictureSize
    }

    fun setDefaultPreviewSize(defaultPreviewSize: Camera.Size?) {
        this.defaultPreviewSize = defaultPreviewSize
    }

    fun setAutoFocusSound(autoFocusSoundEnabled: Boolean) {
        this.autoFocusSoundEnabled = autoFocusSoundEnabled
    }

    fun setShutterSound(shutterSoundEnabled: Boolean) {
        this.shutterSoundEnabled = shutterSoundEnabled
    }

    fun setCurrentFinderRectF(currentFinderRectF: List<PointF>) {
        // The list reference is stored as given and read later by saveImage.
        this.currentFinderRectF = currentFinderRectF
    }

    fun setIsCapturedAutomatically(isCapturedAutomatically: Boolean) {
        // The flag stays set for every later save until it is changed again.
        this.capturedAutomatically = isCapturedAutomatically
    }
}
