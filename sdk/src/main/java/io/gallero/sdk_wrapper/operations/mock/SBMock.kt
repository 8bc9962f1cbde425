/*
 * Switches the camera view to a mock source. The JSON arguments are parsed into
 * SBMockCameraArguments, and their image paths are wrapped in a MockCameraResourceProvider. That
 * provider is installed through GalleroCameraViewConfigurationProvider, and success is then
 * reported to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.operations.mock

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBMock {

    fun camera(licenseInfo: LicenseInfo,
               argsAsJson: JSONObject,
               resultDelegate: SBResultDelegate
    ) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val argsObj = SBWrapper.gson.fromJson(argsAsJson.toString(), SBMockCameraArguments::class.java)
            // Both paths are resolved here, once. An invalid URI therefore throws inside the
            // runFunction block, not later when the camera calls the provider.
            val frameImagePathResolved = argsObj.frameImagePath
            val captureImagePathResolved = argsObj.capturedImagePath
            GalleroCameraViewConfigurationProvider.setCameraViewType(
                CameraViewType.Mock(object : MockCameraResourceProvider {
                    override fun getFrameImagePath(): String {
                        return frameImagePathResolved
                    }

                    override fun getCapturedImagePath(): String {
                        // With no capture URI given, the captured image falls back to the frame
                        // image path.
                        return captureImagePathResolved ?: frameImagePathResolved
                    }
                }, argsObj.refreshOnEachFrame, true, false, true)
            )
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }

}
