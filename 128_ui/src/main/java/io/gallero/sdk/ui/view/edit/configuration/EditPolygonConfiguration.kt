package io.gallero.sdk.ui.view.edit.configuration

import android.os.Parcelable
import android.support.annotation.ColorInt
import io.gallero.sdk.persistance.Page
import io.gallero.sdk.ui.view.edit.configuration.EditPolygonConfigurationParams.*
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
class EditPolygonConfiguration : Parcelable {

    /**
     * Keyed by EditPolygonConfigurationParams keys. Each setter overwrites any value stored
     * earlier under the same key. Every value must be Serializable.
     */
    val editPolygonConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     *
     * @param page initial page that contains polygon related to the image
     */
    fun setPage(page: Page) {
        // Only one page is kept; a later call replaces it.
        editPolygonConfiguration[PAGE.key] = page
    }

    /**
     *
     * @param color polygon color
     */
    fun setPolygonColor(@ColorInt color: Int) {
        editPolygonConfiguration[POLYGON_COLOR.key] = color
    }

    /**
     *
     * @param color polygon color when magnetic lines are found
     */
    fun setPolygonColorMagnetic(@ColorInt color: Int) {
        editPolygonConfiguration[POLYGON_COLOR_MAGNETIC.key] = color
    }

    /**
     *
     * @param color brush stroke width for drawing edit polygon lines
     */
    fun setPolygonLineWidth(color: Int) {
        // Stores a stroke width as an Int, not a color. No range is checked, so zero or negative
        // widths are kept as given.
        editPolygonConfiguration[POLYGON_LINE_WIDTH.key] = color
    }

    /**
     *
     * @param color background color of top toolbar
     */
    fun setTopBarBackgroundColor(@ColorInt color: Int) {
        editPolygonConfiguration[TOP_BAR_BACKGROUND_COLOR.key] = color
    }

    /**
     *
     * @param color color of top toolbar buttons
     */
    fun setTopBarButtonsColor(@ColorInt color: Int) {
        editPolygonConfiguration[TOP_BAR_BUTTONS_COLOR.key] = color
    }

    /**
     *
     * @param color background color of bottom toolbar
     */
    fun setBottomBarBackgroundColor(@ColorInt color: Int) {
        editPolygonConfiguration[BOTTOM_BAR_BACKGROUND_COLOR.key] = color
    }

    /**
     *
     * @param color color of bottom toolbar buttons
     */
    fun setBottomBarButtonsColor(@ColorInt color: Int) {
        editPolygonConfiguration[BOTTOM_BAR_BUTTONS_COLOR.key] = color
    }

    /**
     *
     * @param color background color of edit polygon view
     */
    fun setBackgroundColor(@ColorInt color: Int) {
        editPolygonConfiguration[BACKGROUND_COLOR.key] = color
    }

    /**
     * text for cancel button
     *
     * @param text button text
     */
    fun textCancelButton(text: String) {
        // Text is stored as given; an empty string is accepted without a check.
        editPolygonConfiguration[TEXT_CANCEL_BUTTON.key] = text
    }

    /**
     * text for rotate button
     *
     * @param text button text
     */
    fun textRotateButton(text: String) {
        editPolygonConfiguration[TEXT_ROTATE_BUTTON.key] = text
    }

    /**
     * text for done button
     *
     * @param text button text
     */
    fun textDoneButton(text: String) {
        editPolygonConfiguration[TEXT_DONE_BUTTON.key] = text
    }
}
