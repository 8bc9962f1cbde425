/*
 * Collects settings for a polygon-cropping screen in one mutable map of Serializable values keyed
 * by CroppingConfigurationParams keys. The page is stored when the object is built, and each
 * setter then adds or replaces one entry. modifyFromJsonConfiguration copies the non-null fields
 * of a parsed CroppingJsonConfiguration through those same setters, and fromJson chains parsing,
 * construction and that copy. Whatever reads the map sees only the keys that were set.
 */
package io.gallero.sdk.ui.view.edit.configuration

import androidx.annotation.ColorInt
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.configuration.json.toSdk as toCameraOrientationMode
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.toSdk
import java.io.Serializable

class CroppingConfiguration(page: Page) {

    /**
     * Values must be Serializable, so Int and Boolean arguments are stored boxed. A HashMap put
     * replaces any earlier value, so calling a setter twice keeps only the last value.
     */
    val editPolygonConfiguration: MutableMap<String, Serializable> = hashMapOf()

    /**
     * Puts the page entry in the map before any setter can run, so every instance has it from the
     * start.
     */
    init {
        editPolygonConfiguration.put(CroppingConfigurationParams.PAGE.key, page)
    }

    fun setOrientationLockMode(orientationMode: OrientationMode) {
        editPolygonConfiguration.put(CroppingConfigurationParams.ORIENTATION_LOCK_MODE.key, orientationMode)
    }

    fun setPolygonColor(@ColorInt color: Int) {
        editPolygonConfiguration.put(CroppingConfigurationParams.POLYGON_COLOR.key, color)
    }

    fun setAnchorPointColor(@ColorInt color: Int) {
        editPolygonConfiguration.put(CroppingConfigurationParams.ANCHOR_POINTS_COLOR.key, color)
    }

    fun setPolygonColorMagnetic(@ColorInt color: Int) {
        editPolygonConfiguration.put(CroppingConfigurationParams.POLYGON_COLOR_MAGNETIC.key, color)
    }

    /**
     * Stores the width as given. Nothing here checks the range, so zero or negative values go into
     * the map unchanged.
     */
    fun setPolygonLineWidth(width: Int) {
        editPolygonConfiguration.put(CroppingConfigurationParams.POLYGON_LINE_WIDTH.key, width)
    }

    fun setTopBarBackgroundColor(@ColorInt color: Int) {
        editPolygonConfiguration.put(CroppingConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key, color)
    }

    fun setTopBarButtonsColor(@ColorInt color: Int) {
        editPolygonConfiguration.put(CroppingConfigurationParams.TOP_BAR_BUTTONS_COLOR.key, color)
    }

    fun setBottomBarBackgroundColor(@ColorInt color: Int) {
        editPolygonConfiguration.put(CroppingConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key, color)
    }

    fun setBottomBarButtonsColor(@ColorInt color: Int) {
        editPolygonConfiguration.put(CroppingConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.key, color)
    }

    fun setBackgroundColor(@ColorInt color: Int) {
        editPolygonConfiguration.put(CroppingConfigurationParams.BACKGROUND_COLOR.key, color)
    }

    fun setCancelButtonTitle(text: String) {
        editPolygonConfiguration.put(CroppingConfigurationParams.CANCEL_BUTTON_TITLE.key, text)
    }

    fun setRotateButtonTitle(text: String) {
        editPolygonConfiguration.put(CroppingConfigurationParams.ROTATE_BUTTON_TITLE.key, text)
    }

    fun setRotateButtonHidden(rotateButtonHidden: Boolean) {
        editPolygonConfiguration.put(CroppingConfigurationParams.ROTATE_BUTTON_HIDDEN.key, rotateButtonHidden)
    }

    fun setResetButtonTitle(text: String) {
        editPolygonConfiguration.put(CroppingConfigurationParams.RESET_BUTTON_TITLE.key, text)
    }

    fun setDetectButtonTitle(text: String) {
        editPolygonConfiguration.put(CroppingConfigurationParams.DETECT_BUTTON_TITLE.key, text)
    }

    fun setDetectResetButtonHidden(detectResetButtonHidden: Boolean) {
        editPolygonConfiguration.put(CroppingConfigurationParams.DETECT_RESET_BUTTON_HIDDEN.key, detectResetButtonHidden)
    }

    fun setDoneButtonTitle(text: String) {
        editPolygonConfiguration.put(CroppingConfigurationParams.DONE_BUTTON_TITLE.key, text)
    }

    fun setHintTitle(text: String) {
        editPolygonConfiguration.put(CroppingConfigurationParams.HINT_TITLE.key, text)
    }

    fun setHintTitleColor(@ColorInt color: Int) {
        editPolygonConfiguration.put(CroppingConfigurationParams.HINT_TITLE_COLOR.key, color)
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        editPolygonConfiguration.put(CroppingConfigurationParams.USE_BUTTONS_ALL_CAPS.key, allCaps)
    }

    /**
     * Stores the accessibility object itself under its key, not a copy of its fields.
     */
    fun setAccessibilityConfiguration(accessibilityConfiguration: CroppingAccessibilityConfiguration) {
        editPolygonConfiguration.put(CroppingConfigurationParams.ACCESSIBILITY_CONFIGURATION.key, accessibilityConfiguration)
    }

    fun setSwapTopBottomButtons(swap: Boolean) {
        editPolygonConfiguration.put(CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS.key, swap)
    }

    /**
     * Only non-null JSON fields are applied, so a missing field leaves the map as it was, and a
     * value set earlier by hand stays in place. Each field writes its own key, so the order of the
     * calls below does not change the result.
     */
    fun modifyFromJsonConfiguration(jsonConfig: CroppingJsonConfiguration) {
        // The JSON value is first converted to a CameraOrientationMode by the aliased toSdk. That
        // value is then turned into the OrientationMode that setOrientationLockMode accepts.
        jsonConfig.orientationLockMode?.toCameraOrientationMode()?.let { cameraOrientationMode ->
            val orientationMode = when (cameraOrientationMode) {
                CameraOrientationMode.PORTRAIT -> OrientationMode.PORTRAIT
                CameraOrientationMode.LANDSCAPE -> OrientationMode.LANDSCAPE
            }
            setOrientationLockMode(orientationMode)
        }
        // Each JSON color is turned into an Int by its toSdk before it is stored. For example, a
        // non-null polygonColor ends up as an Int under POLYGON_COLOR.
        jsonConfig.polygonColor?.let { setPolygonColor(it.toSdk()) }
        jsonConfig.anchorPointsColor?.let { setAnchorPointColor(it.toSdk()) }
        jsonConfig.polygonColorMagnetic?.let { setPolygonColorMagnetic(it.toSdk()) }
        // toInt converts the JSON width, so the stored value is an Int.
        jsonConfig.polygonLineWidth?.let { setPolygonLineWidth(it.toInt()) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        // The JSON field topBarButtonsActiveColor is stored under TOP_BAR_BUTTONS_COLOR.
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsColor(it.toSdk()) }
        jsonConfig.bottomBarBackgroundColor?.let { setBottomBarBackgroundColor(it.toSdk()) }
        jsonConfig.bottomBarButtonsColor?.let { setBottomBarButtonsColor(it.toSdk()) }
        jsonConfig.backgroundColor?.let { setBackgroundColor(it.toSdk()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.rotateButtonTitle?.let { setRotateButtonTitle(it) }
        jsonConfig.rotateButtonHidden?.let { setRotateButtonHidden(it) }
        jsonConfig.resetButtonTitle?.let { setResetButtonTitle(it) }
        jsonConfig.detectButtonTitle?.let { setDetectButtonTitle(it) }
        jsonConfig.detectResetButtonHidden?.let { setDetectResetButtonHidden(it) }
        jsonConfig.doneButtonTitle?.let { setDoneButtonTitle(it) }
        jsonConfig.hintTitle?.let { setHintTitle(it) }
        jsonConfig.hintTitleColor?.let { setHintTitleColor(it.toSdk()) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.swapTopBottomButtons?.let { setSwapTopBottomButtons(it) }
        // The JSON accessibility block is converted by its toSdk into the object that
        // setAccessibilityConfiguration expects.
        jsonConfig.accessibilityConfiguration?.let { setAccessibilityConfiguration(it.toSdk()) }
    }

    companion object {
        /**
         * Parses the string with the Gson instance from GsonHelper.prepareGson, builds a
         * configuration for the page, and then applies the parsed fields. Exceptions that Gson
         * throws on malformed JSON reach the caller.
         */
        fun fromJson(page: Page, input: String): CroppingConfiguration {
            val gson = GsonHelper.prepareGson()
            val jsonConfig = gson.fromJson(input, CroppingJsonConfiguration::class.java)
            // The page goes in first through the constructor. The JSON is applied after that, so
            // keys without a JSON value are simply absent from the map.
            val configuration = CroppingConfiguration(page)
            configuration.modifyFromJsonConfiguration(jsonConfig)
            return configuration
        }
    }
}
