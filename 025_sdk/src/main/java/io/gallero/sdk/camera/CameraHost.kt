/*
 * Supplies a base camera host with its capture settings: NV21 preview frames, preview and picture
 * sizes, which camera to open, full-bleed preview and shutter and autofocus sound toggles. Sizes
 * come from an explicit default when one is set, otherwise from the camera's own parameters.
 * Finder points and the auto-capture flag are stored through setters and read when a picture
 * arrives. saveImage hands the raw picture bytes, with those stored values, to every registered
 * callback. The setters should be called before taking a picture.
 */
package io.gallero.sdk.camera

import legacy.camera.host.core.BaseCameraHost
import legacy.camera.host.core.CaptureTransaction

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.PointF
import android.hardware.Camera

import com.commonsware.cwac.camera.CameraHost.RecordingHint

import io.gallero.sdk.exceptions.camera.CameraParametersException
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils

/**
 * CWAC camera host that provides all settings needed to create a [Camera].
 */
class CameraHost(context: Context) : BaseCameraHost(context) {

    /**
     * Add, remove and saveImage all lock on this set, so callbacks can be registered from another
     * thread during delivery; adding the same callback twice still delivers once.
     */
    private val pictureCallbacks = mutableSetOf<BasePictureCallback>()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * When null, getPictureSize falls back to the largest supported picture size.
     */
    private var defaultPictureSize: Camera.Size? = null

    /**
     * When null, getPreviewSize computes a size from the camera parameters.
     */
    private var defaultPreviewSize: Camera.Size? = null

    private var autoFocusSound = true
    private var shutterSound = true
    private var isCapturedAutomatically = false
    /**
     * Defaults to a no-op; getShutterCallback returns null only when the shutter sound is off.
     */
    private var shutterCallback: Camera.ShutterCallback = Camera.ShutterCallback { }

    /**
     * Passed unchanged with each picture and read at delivery time, so it must be set before the
     * capture.
     */
    private var currentFinderRectF: List<PointF> = listOf()
    var cameraModule = CameraModule.BACK
    var previewMode = CameraPreviewMode.FILL_IN

    override fun adjustPreviewParameters(parameters: Camera.Parameters): Camera.Parameters {
        logger.logMethod()
        // The base adjustment runs first, so the NV21 format set next replaces any format it
        // chose.
        super.adjustPreviewParameters(parameters)
        parameters.previewFormat = ImageFormat.NV21
        return parameters
    }

    override fun getPreviewSize(
        displayOrientation: Int,
        width: Int,
        height: Int,
        parameters: Camera.Parameters
    ): Camera.Size {
        logger.logMethod()
        return defaultPreviewSize ?: findPreviewSize(displayOrientation, width, height, parameters)
    }

    private fun findPreviewSize(displayOrientation: Int, width: Int, height: Int, parameters: Camera.Parameters): Camera.Size {
        logger.logMethod()
        // Return the size that has the same aspect ratio as the picture size and the largest area.
        val biggestPictureSize = Utils.getLargestPictureSize(parameters)

        val supportedPreviewSizes = parameters.supportedPreviewSizes

        if (supportedPreviewSizes != null && supportedPreviewSizes.isNotEmpty()) {
            // The ratio is computed in doubles: a 4000x3000 picture gives 1.333, where integer
            // division would give 1, and the largest 4:3 preview size is picked.
            return Utils.getLargestSizeWithAspectRatioMatch(
                supportedPreviewSizes,
                biggestPictureSize.width.toDouble() / biggestPictureSize.height
            )
        }
        // Reached when the camera reports a null or empty list of preview sizes.
        throw CameraParametersException("Could not get a list of camera preview sizes. Camera parameters are invalid.")
    }

    fun setShutterCallback(shutterCallback: Camera.ShutterCallback) {
        this.shutterCallback = shutterCallback
    }

    override fun getShutterCallback(): Camera.ShutterCallback? {
        // With sound off this returns null; with sound on it returns the stored callback, which is
        // the no-op one unless another was set.
        return if (shutterSound) shutterCallback else null
    }

    override fun getPictureSize(xact: CaptureTransaction?, parameters: Camera.Parameters): Camera.Size {
        logger.logMethod()
        return defaultPictureSize ?: Utils.getLargestPictureSize(parameters)
    }

    /**
     * The when is exhaustive over the enum, so a new preview mode will not compile until it gets a
     * branch here.
     */
    override fun useFullBleedPreview(): Boolean = when (previewMode) {
        CameraPreviewMode.FIT_IN -> false
        CameraPreviewMode.FILL_IN -> true
    }

    override fun useFrontFacingCamera(): Boolean = when (cameraModule) {
        CameraModule.BACK -> false
        CameraModule.FRONT -> true
        // Mirroring is not handled here; this only selects the front camera.
        CameraModule.FRONT_MIRRORED -> true
    }

    // Only still images are taken.
    override fun getRecordingHint(): RecordingHint = RecordingHint.STILL_ONLY

    override fun saveImage(xact: CaptureTransaction, image: ByteArray, imageOrientation: Int) {
        logger.logMethod()
        // Callbacks run while the lock is held, so add or remove calls from other threads wait
        // until delivery finishes.
        synchronized(pictureCallbacks) {
            for (callback in pictureCallbacks) {
                callback.onPictureTakenInternal(image, imageOrientation, currentFinderRectF, isCapturedAutomatically)
            }
        }
    }

    override fun onAutoFocus(success: Boolean, camera: Camera) {
        // When disabled, all of the base autofocus handling is skipped, not just the sound.
        if (autoFocusSound) {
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
        autoFocusSound = autoFocusSoundEnabled
    }

    fun setShutterSound(shutterSoundEnabled: Boolean) {
        shutterSound = shutterSoundEnabled
    }

    fun setCurrentFinderRectF(currentFinderRectF: List<PointF>) {
        this.currentFinderRectF = currentFinderRectF
    }

    /**
     * Read in saveImage, so it applies to the next picture only if it is set before that picture
     * is taken.
     */
    fun setIsCapturedAutomatically(isCapturedAutomatically: Boolean) {
        this.isCapturedAutomatically = isCapturedAutomatically
    }
}
