/*
 * Builds the settings for a cropping screen from a bundled JSON asset of defaults, which is parsed
 * into a map, serialized again and read back as a CroppingJsonConfiguration held in params. The
 * public constructor keeps those defaults unchanged. fromJson first merges a caller's JSON string
 * into the default map through updateParameters, then does the same round trip. Each setter writes
 * one field of params, converting colors with toJsonColor and mode objects with toJson, so values
 * set later replace both defaults and merged input.
 */
package io.gallero.sdk.ui.view.edit.configuration

import android.util.DisplayMetrics

import androidx.annotation.ColorInt

import com.google.gson.reflect.TypeToken

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.toJson
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

import kotlin.io.readText
import kotlin.io.use
import kotlin.math.roundToInt

/**
 * Cropping screen configuration.
 */
class CroppingConfiguration private constructor(
    val page: Page,
    val params: CroppingJsonConfiguration,
    val nativeParams: CroppingNativeConfiguration = CroppingNativeConfiguration().apply {
        /**
         * Inside apply, the right-hand page resolves to the constructor parameter, because a
         * parameter takes precedence over the receiver's member, so the native configuration
         * receives the same Page passed in.
         */
        this.page = page
    }
) {

    constructor(page: Page) : this(
        page,
        GsonHelper.prepareGson().run {
            // The asset is opened through SapSingleton.context, and use closes the reader even if
            // parsing throws.
            getJsonReader(SapSingleton.context, assetFileJson).use { reader ->
                val defaultJson = fromJson<Map<String, Any>>(
                    reader.readText(), object : TypeToken<Map<String, Any>>() {}.type
                )
                // Serializing the generic map and parsing it again as CroppingJsonConfiguration
                // turns the untyped defaults into typed fields without mapping each key by hand.
                val fullJson = toJson(defaultJson)
                fromJson(fullJson, CroppingJsonConfiguration::class.java)
            }
        }
    )

    /**
     * Orientation lock mode.
     * Defines orientation lock mode of the UI component.
     */
    fun setOrientationLockMode(orientationMode: OrientationMode) {
        params.orientationLockMode = orientationMode.toJson()
    }

    /**
     * Polygon color.
     */
    fun setPolygonColor(@ColorInt color: Int) {
        params.polygonColor = color.toJsonColor()
    }

    /**
     * Anchor point color.
     */
    fun setAnchorPointColor(@ColorInt color: Int) {
        params.anchorPointsColor = color.toJsonColor()
    }

    /**
     * Magnetic polygon color.
     */
    fun setPolygonColorMagnetic(@ColorInt color: Int) {
        params.polygonColorMagnetic = color.toJsonColor()
    }

    /**
     * Polygon line width.
     *
     * The given width in pixels is stored in DP.
     */
    @Suppress("unused")
    fun setPolygonLineWidth(width: Int) {
        // If there is no context, the width is stored as null. Otherwise pixels are divided by
        // xdpi / 160 and rounded, so 30 px at an xdpi of 320 gives 30 / 2.0 = 15.0. Because xdpi
        // is used rather than density, the result follows the screen's measured horizontal dpi.
        params.polygonLineWidth = SapSingleton.context?.let {
            val displayMetrics: DisplayMetrics = it.resources.displayMetrics
            (width / (displayMetrics.xdpi / 160)).roundToInt().toDouble()
        }
    }

    /**
     * Top bar background color.
     */
    @Suppress("unused")
    fun setTopBarBackgroundColor(@ColorInt color: Int) {
        params.topBarBackgroundColor = color.toJsonColor()
    }

    /**
     * Top bar buttons (cancel, etc) color
     */
    fun setTopBarButtonsColor(@ColorInt color: Int) {
        params.topBarButtonsActiveColor = color.toJsonColor()
    }

    /**
     * Bottom bar background color.
     */
    @Suppress("unused")
    fun setBottomBarBackgroundColor(@ColorInt color: Int) {
        params.bottomBarBackgroundColor = color.toJsonColor()
    }

    /**
     * Bottom bar buttons (rotate, etc) color
     */
    fun setBottomBarButtonsColor(@ColorInt color: Int) {
        params.bottomBarButtonsColor = color.toJsonColor()
    }

    /**
     * Background color.
     */
    fun setBackgroundColor(@ColorInt color: Int) {
        params.backgroundColor = color.toJsonColor()
    }

    /**
     * Cancel button title.
     */
    fun setCancelButtonTitle(text: String) {
        params.cancelButtonTitle = text
    }

    /**
     * Rotate button title.
     */
    fun setRotateButtonTitle(text: String) {
        params.rotateButtonTitle = text
    }

    /**
     * Hides or shows the rotate button.
     */
    @Suppress("unused")
    fun setRotateButtonHidden(rotateButtonHidden: Boolean) {
        params.rotateButtonHidden = rotateButtonHidden
    }

    /**
     * Reset button title.
     */
    fun setResetButtonTitle(text: String) {
        params.resetButtonTitle = text
    }

    /**
     * Detect button title.
     */
    fun setDetectButtonTitle(text: String) {
        params.detectButtonTitle = text
    }

    /**
     * Hides or shows detect & reset crop buttons at once.
     */
    fun setDetectResetButtonHidden(detectResetButtonHidden: Boolean) {
        params.detectResetButtonHidden = detectResetButtonHidden
    }

    /**
     * Done button title.
     */
    fun setDoneButtonTitle(text: String) {
        params.doneButtonTitle = text
    }

    /**
     * Hint title text.
     */
    @Suppress("unused")
    fun setHintTitle(text: String) {
        params.hintTitle = text
    }

    /**
     * Hint title color.
     */
    @Suppress("unused")
    fun setHintTitleColor(@ColorInt color: Int) {
        params.hintTitleColor = color.toJsonColor()
    }

    // Only stores whether button titles should use all caps; nothing else is adjusted here.
    fun setUseButtonsAllCaps(allCaps: Boolean){
        params.useButtonsAllCaps = allCaps
    }

    /**
     * Accessibility configuration.
     */
    @Suppress("unused")
    fun setAccessibilityConfiguration(accessibilityConfiguration: CroppingAccessibilityConfiguration){
        params.accessibilityConfiguration = accessibilityConfiguration.toJson()
    }

    /**
     * Swaps the top and bottom buttons.
     * */
    @Suppress("unused")
    fun setSwapTopBottomButtons(swap: Boolean){
        params.swapTopBottomButtons = swap
    }

    companion object {
        /**
         * Both creation paths read this asset each time a configuration is built, so it must be
         * present.
         */
        private const val assetFileJson = "CroppingScreen.json"

        /**
         * Returns a configuration whose params come from the asset defaults merged with the
         * caller's JSON, paired with a fresh nativeParams for the page.
         */
        fun fromJson(page: Page, input: String): CroppingConfiguration {
            val gson = GsonHelper.prepareGson()
            val jsonConfig = gson.run {
                getJsonReader(SapSingleton.context, assetFileJson).use { reader ->
                    val defaultJson =
                        fromJson<Map<String, Any>>(
                            reader.readText(),
                            object : TypeToken<Map<String, Any>>() {}.type
                        )

                    // The input must parse as a JSON object into a string-keyed map, or Gson
                    // throws before any merge happens.
                    val inputJsonMap: Map<String, Any> =
                        fromJson(input, object : TypeToken<Map<String, Any>>() {}.type)

                    // Only defaultJson is serialized afterwards, so the input affects the result
                    // only through what updateParameters writes into that map.
                    updateParameters(inputJsonMap, defaultJson)

                    // The merged map goes through the same typed round trip as the plain
                    // constructor.
                    val fullJson = toJson(defaultJson)
                    fromJson(fullJson, CroppingJsonConfiguration::class.java)
                }
            }
            // The private primary constructor is called directly so that the merged params are
            // used instead of the plain defaults.
            return CroppingConfiguration(page, jsonConfig)
        }
    }
}
