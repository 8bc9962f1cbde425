/*
 * Builds a fixed lookup table that turns each CameraConfigurationParams constant into a small case
 * number, so callers can branch on switchMap[param.ordinal] instead of on the enum itself. The
 * table is filled once when the object is first used, and is read-only by convention only, since
 * the array is public and mutable.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

// Maps each CameraConfigurationParams ordinal to its case index (1-based); unmapped entries stay 0.
object CameraConfigurationParamsMap {
    @JvmField
    val switchMap: IntArray = IntArray(CameraConfigurationParams.values().size)

    /**
     * Runs once on first access to the object, so any read of switchMap already sees every
     * assignment; the order of the assignments does not matter because each writes a distinct
     * ordinal.
     */
    init {
        // Example: IMAGE_FORMAT always reads 1, wherever it sits in the enum's declaration order,
        // because the slot is found through its ordinal.
        switchMap[CameraConfigurationParams.IMAGE_FORMAT.ordinal] = 1
        switchMap[CameraConfigurationParams.JPEG_IMAGE_COMPRESSION_RATE.ordinal] = 2
        switchMap[CameraConfigurationParams.AUTO_SNAPPING_ENABLED.ordinal] = 3
        switchMap[CameraConfigurationParams.FLASH_ENABLED.ordinal] = 4
        switchMap[CameraConfigurationParams.MULTI_PAGE_ENABLED.ordinal] = 5
        switchMap[CameraConfigurationParams.AUTO_SNAPPING_SENSITIVITY.ordinal] = 6
        switchMap[CameraConfigurationParams.IMAGE_SCALE.ordinal] = 7
        switchMap[CameraConfigurationParams.CAMERA_PREVIEW_MODE.ordinal] = 8
        switchMap[CameraConfigurationParams.ORIENTATION_MODE.ordinal] = 9
        switchMap[CameraConfigurationParams.IGNORE_BAD_ASPECT_RATIO.ordinal] = 10
        switchMap[CameraConfigurationParams.POLYGON_COLOR.ordinal] = 11
        switchMap[CameraConfigurationParams.POLYGON_COLOR_OK.ordinal] = 12
        switchMap[CameraConfigurationParams.POLYGON_LINE_WIDTH.ordinal] = 13
        switchMap[CameraConfigurationParams.POLYGON_BACKGROUND_COLOR.ordinal] = 14
        switchMap[CameraConfigurationParams.POLYGON_BACKGROUND_COLOR_OK.ordinal] = 15
        switchMap[CameraConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR.ordinal] = 16
        // From here to the end, the TEXT_ constants take case numbers 28 to 41, after the settings
        // and colours at 1 to 27.
        switchMap[CameraConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR.ordinal] = 17
        switchMap[CameraConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR.ordinal] = 18
        switchMap[CameraConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR.ordinal] = 19
        switchMap[CameraConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.ordinal] = 20
        switchMap[CameraConfigurationParams.USER_GUIDANCE_TEXT_COLOR.ordinal] = 21
        switchMap[CameraConfigurationParams.TOP_BAR_BACKGROUND_COLOR.ordinal] = 22
        switchMap[CameraConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.ordinal] = 23
        switchMap[CameraConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.ordinal] = 24
        switchMap[CameraConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.ordinal] = 25
        switchMap[CameraConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.ordinal] = 26
        switchMap[CameraConfigurationParams.CAMERA_BACKGROUND_COLOR.ordinal] = 27
        switchMap[CameraConfigurationParams.TEXT_CANCEL.ordinal] = 28
        switchMap[CameraConfigurationParams.TEXT_PAGE.ordinal] = 29
        switchMap[CameraConfigurationParams.TEXT_HINT_DONT_MOVE.ordinal] = 30
        switchMap[CameraConfigurationParams.TEXT_HINT_TOO_SMALL.ordinal] = 31
        switchMap[CameraConfigurationParams.TEXT_HINT_BAD_ANGLES.ordinal] = 32
        switchMap[CameraConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO.ordinal] = 33
        switchMap[CameraConfigurationParams.TEXT_HINT_NOTHING_DETECTED.ordinal] = 34
        switchMap[CameraConfigurationParams.TEXT_HINT_TOO_NOISY.ordinal] = 35
        switchMap[CameraConfigurationParams.TEXT_HINT_TOO_DARK.ordinal] = 36
        switchMap[CameraConfigurationParams.TEXT_MULTI_PAGE.ordinal] = 37
        switchMap[CameraConfigurationParams.TEXT_FLASH.ordinal] = 38
        switchMap[CameraConfigurationParams.TEXT_AUTO_SNAP.ordinal] = 39
        switchMap[CameraConfigurationParams.TEXT_PERMISSION_DESCRIPTION.ordinal] = 40
        // 41 is the highest case number, so every read returns a value from 0 to 41.
        switchMap[CameraConfigurationParams.TEXT_PERMISSION_BUTTON.ordinal] = 41
    }
}
