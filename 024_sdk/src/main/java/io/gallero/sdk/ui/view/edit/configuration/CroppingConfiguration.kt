/*
 * Builds the settings for a cropping screen as string-keyed entries in a single map, each setter
 * writing one value under a key from CroppingConfigurationParams. The map is the only state; it
 * starts empty by default and, through Parcelize, travels inside this Parcelable so the settings
 * can be passed along with it. Calling a setter twice overwrites the earlier value for that key,
 * and keys that were never set stay absent from the map.
 */
package io.gallero.sdk.ui.view.edit.configuration

import android.os.Parcelable
import android.support.annotation.ColorInt

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.view.base.configuration.OrientationMode

import java.io.Serializable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates writeToParcel and the CREATOR from the constructor property, so only
 * editPolygonConfiguration is written to the parcel.
 */
@Parcelize
class CroppingConfiguration(
    val editPolygonConfiguration: MutableMap<String, Serializable> = HashMap()
) : Parcelable {

    fun setPage(page: Page) {
        (editPolygonConfiguration as MutableMap<String, Any>)[CroppingConfigurationParams.PAGE.key] = page
    }
    fun setOrientationLockMode(orientationMode: OrientationMode) {
        editPolygonConfiguration[CroppingConfigurationParams.ORIENTATION_LOCK_MODE.key] = orientationMode
    }

    /**
     * Colour setters store the raw ARGB int marked by ColorInt, for example 0xFFFF0000.toInt() for
     * opaque red.
     */
    fun setPolygonColor(@ColorInt color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.POLYGON_COLOR.key] = color
    }

    fun setPolygonColorMagnetic(@ColorInt color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.POLYGON_COLOR_MAGNETIC.key] = color
    }

    fun setPolygonLineWidth(color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.POLYGON_LINE_WIDTH.key] = color
    }

    fun setTopBarBackgroundColor(@ColorInt color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = color
    }

    fun setTopBarButtonsColor(@ColorInt color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] = color
    }

    fun setBottomBarBackgroundColor(@ColorInt color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key] = color
    }

    fun setBottomBarButtonsColor(@ColorInt color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.key] = color
    }

    fun setBackgroundColor(@ColorInt color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.BACKGROUND_COLOR.key] = color
    }


    /**
     * Title setters store the text exactly as given; an empty string is stored like any other
     * value.
     */
    fun setCancelButtonTitle(text: String) {
        editPolygonConfiguration[CroppingConfigurationParams.CANCEL_BUTTON_TITLE.key] = text
    }

    fun setRotateButtonTitle(text: String) {
        editPolygonConfiguration[CroppingConfigurationParams.ROTATE_BUTTON_TITLE.key] = text
    }

    /**
     * Hidden flags are stored as Boolean values, not as strings.
     */
    fun setRotateButtonHidden(rotateButtonHidden: Boolean) {
        editPolygonConfiguration[CroppingConfigurationParams.ROTATE_BUTTON_HIDDEN.key] = rotateButtonHidden
    }

    fun setResetButtonTitle(text: String) {
        editPolygonConfiguration[CroppingConfigurationParams.RESET_BUTTON_TITLE.key] = text
    }

    fun setDetectButtonTitle(text: String) {
        editPolygonConfiguration[CroppingConfigurationParams.DETECT_BUTTON_TITLE.key] = text
    }

    fun setDetectResetButtonHidden(detectResetButtonHidden: Boolean) {
        editPolygonConfiguration[CroppingConfigurationParams.DETECT_RESET_BUTTON_HIDDEN.key] = detectResetButtonHidden
    }

    fun setDoneButtonTitle(text: String) {
        editPolygonConfiguration[CroppingConfigurationParams.DONE_BUTTON_TITLE.key] = text
    }

    /**
     * Zero tells Android that the parcel contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

}
