package io.gallero.sdk.kmp.wrapped.common

import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.kmp.common.InvalidDataError
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toFilePathOrNull

object MockCameraModule {

    fun mockCamera(
        imageFileUri: String,
        captureFileUri: String?,
        refreshOnEachFrame: Boolean,
        requestPermission: Boolean,
    ): Result<Unit> {
        return try {
            // An unparsable URI turns into an InvalidDataError failure instead of reaching the
            // camera configuration.
            val frameImagePath = imageFileUri.toFilePathOrNull()
                ?: throw InvalidDataError("Parsed output URI is invalid.")
            // Without a capture URI the frame image is also used as the captured image
            val capturedImagePath = if (captureFileUri == null) {
                frameImagePath
            } else {
                captureFileUri.toFilePathOrNull()
                    ?: throw InvalidDataError("Parsed output URI is invalid.")
            }
            GalleroCameraViewConfigurationProvider.setCameraViewType(
                CameraViewType.Mock(
                    object : MockCameraResourceProvider {
                        // The paths are captured once here, so later changes to the input strings
                        // have no effect.
                        override fun getFrameImagePath() = frameImagePath
                        override fun getCapturedImagePath() = capturedImagePath
                    },
                    // The built mock camera re-reads its frame file when asked to; it has no editing,
                    // instruction or permission switches, so requestPermission has no effect here.
                    forceImageUploadOnSamePath = refreshOnEachFrame,
                )
            )
            Result.Success(Unit)
        } catch (error: Throwable) {
            Result.Failure(error)
        }
    }
}
