package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Defines a core Camera configuration.
 */
@Immutable
@Parcelize
data class CameraConfiguration(
    /**
     * Defines camera to be used in case there are multiple options (e.g. 2 back cameras: wide/ultrawide).
     */
    public var cameraModule: CameraModule = CameraModule.BACK,
    /**
     * Camera zoom steps.
     */
    public var zoomSteps: List<Double> = listOf<Double>(1.0, 2.0, 5.0),
    /**
     * Default camera zoom factor.
     */
    public var defaultZoomFactor: Double = 1.0,
    /**
     * Enable camera flash.
     */
    public var flashEnabled: Boolean = false,
    /**
     * Enable additional autofocus lock at the minimum focus distance.
     */
    public var minFocusDistanceLock: Boolean = false,
    /**
     * Enable touch to focus feature. When enabled, a tap by the user on the preview will temporarily enable focus and allow to manually change the points of interest until focused.
     */
    public var touchToFocusEnabled: Boolean = false,
    /**
     * Enable pinch to zoom. When enabled, user can pinch in/out to manually set the zoom camera factor.
     */
    public var pinchToZoomEnabled: Boolean = true,
    /**
     * Defines camera module orientation lock mode.
     */
    public var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
    /**
     * Defines mode of camera preview video.
     */
    public var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    /**
     * Defines camera preview mode FPS limit (maximum amount of live frames per second that are transferred to the device display).
     */
    public var fpsLimit: Int = 20,
) : Parcelable
{
    // Each key that is absent takes the same default as the primary constructor. A key that is
    // present must hold the expected type, so a null or mismatched value throws instead of falling
    // back. Numbers of any kind are accepted: a zoomSteps source of [1, 2.5] yields [1.0, 2.5].
    public constructor(source: Map<String, Any?>) : this(
        cameraModule =  if (source.containsKey("cameraModule")) {
                    CameraModule.fromJson(source["cameraModule"] as String)
                } else {
                    CameraModule.BACK
                },zoomSteps =  if (source.containsKey("zoomSteps")) {
                    (source["zoomSteps"] as List<*>).map { (it as Number).toDouble() }.toList()
                } else {
                    listOf<Double>(1.0, 2.0, 5.0)
                },defaultZoomFactor =  if (source.containsKey("defaultZoomFactor")) {
                    (source["defaultZoomFactor"] as Number).toDouble()
                } else {
                    1.0
                },flashEnabled =  if (source.containsKey("flashEnabled")) {
                    (source["flashEnabled"] as Boolean)
                } else {
                    false
                },minFocusDistanceLock =  if (source.containsKey("minFocusDistanceLock")) {
                    (source["minFocusDistanceLock"] as Boolean)
                } else {
                    false
                },touchToFocusEnabled =  if (source.containsKey("touchToFocusEnabled")) {
                    (source["touchToFocusEnabled"] as Boolean)
                } else {
                    false
                },pinchToZoomEnabled =  if (source.containsKey("pinchToZoomEnabled")) {
                    (source["pinchToZoomEnabled"] as Boolean)
                } else {
                    true
                },orientationLockMode =  if (source.containsKey("orientationLockMode")) {
                    OrientationLockMode.fromJson(source["orientationLockMode"] as String)
                } else {
                    OrientationLockMode.NONE
                },cameraPreviewMode =  if (source.containsKey("cameraPreviewMode")) {
                    CameraPreviewMode.fromJson(source["cameraPreviewMode"] as String)
                } else {
                    CameraPreviewMode.FILL_IN
                },fpsLimit =  if (source.containsKey("fpsLimit")) {
                    (source["fpsLimit"] as Number).toInt()
                } else {
                    // This default applies only when the key is absent. A present fpsLimit goes
                    // through toInt(), which truncates, so 29.9 becomes 29.
                    20
                },
    )

    // JSON input goes through toMap, so JSON and map input are parsed the same way. The key names
    // match those written by toJson.
    public constructor(json: JSONObject) : this(json.toMap())

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
                JSONObject().apply {
            // Enums are written as their toJson strings, which the map constructor reads back
            // through fromJson.
            put ("cameraModule", cameraModule.toJson())

            put ("zoomSteps", JSONArray().apply { zoomSteps.forEach { put(it) } })

            put ("defaultZoomFactor", defaultZoomFactor)

            put ("flashEnabled", flashEnabled)

            put ("minFocusDistanceLock", minFocusDistanceLock)

            put ("touchToFocusEnabled", touchToFocusEnabled)

            put ("pinchToZoomEnabled", pinchToZoomEnabled)

            put ("orientationLockMode", orientationLockMode.toJson())

            put ("cameraPreviewMode", cameraPreviewMode.toJson())

            put ("fpsLimit", fpsLimit)
        }

    // Builds a new list for zoomSteps so the copy and the source never share a list instance. The
    // other fields are primitives or enums and are passed on unchanged.
    public fun clone(): CameraConfiguration = CameraConfiguration(
                cameraModule = cameraModule, 
                    zoomSteps = zoomSteps.map { it }, 
                    defaultZoomFactor = defaultZoomFactor, 
                    flashEnabled = flashEnabled, 
                    minFocusDistanceLock = minFocusDistanceLock, 
                    touchToFocusEnabled = touchToFocusEnabled, 
                    pinchToZoomEnabled = pinchToZoomEnabled, 
                    orientationLockMode = orientationLockMode, 
                    cameraPreviewMode = cameraPreviewMode, 
                    fpsLimit = fpsLimit, 
            )

    public companion object {
        // JvmStatic lets Java callers use CameraConfiguration.default() without going through
        // Companion.
        @JvmStatic
        public fun default() = CameraConfiguration()
    }
}
